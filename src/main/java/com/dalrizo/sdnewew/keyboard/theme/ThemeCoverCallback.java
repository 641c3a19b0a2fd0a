/*
 * Completes an asynchronous cover load for a theme card in preview mode. It shows the placeholder
 * while loading, then sets the bitmap and the label flags from the bean's comma-separated tags,
 * where only "sound" counts. It then re-shows either the current-theme marker or the delete
 * marker, using the adapter's deleteMode and selectedBean, because getView hid both before the
 * load began.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ThemeImageView;
import com.dalrizo.sdnewew.theme.ThemeInstaller;

final class ThemeCoverCallback extends DisplayCallback{
	final ThemeAdapter adapter;
	final ThemeBean bean;
	final ThemeItemHolder holder;

	ThemeCoverCallback(ThemeAdapter adapter, ThemeBean bean, ThemeItemHolder holder) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public final void onLoadStarted(final View view) {
		final ImageView imageView = (ImageView) view;
		imageView.setImageResource(R.drawable.theme_preview_image);
	}

	@Override
	public final void onLoadFinished(final View view, final Bitmap bitmap, final com.lidroid.xutils.bitmap.callback.BitmapLoadFrom info) {
		final ThemeImageView imageView = (ThemeImageView) view;
		imageView.setImageBitmap(bitmap);

		// Only the "sound" tag is shown on covers
		int tag = 0;
		// Items are trimmed before comparison. For example, "new, sound" splits into "new" and "
		// sound", and the trimmed "sound" sets flag 8, for a result of 8.
		if (!TextUtils.isEmpty(bean.tags)) {
			String[] tags = bean.tags.split(",");
			for (String item : tags) {
				if (!TextUtils.isEmpty(item)) {
					item = item.trim();
					if ("sound".equals(item)) {
						tag |= 8;
					}
				}
			}
		}
		imageView.setTags(tag);
		// The check mirrors getView's local-wallpaper branch: the current theme is marked outside
		// delete mode, and the selected bean is marked inside it.
		if (ThemeInstaller.isCurrentTheme(bean) && ! adapter.deleteMode) {
			holder.logoView.setVisibility(View.VISIBLE);
		} else if (adapter.selectedBean != null && adapter.selectedBean.equals(bean) && adapter.deleteMode) {
			holder.iconView.setVisibility(View.VISIBLE);
		}
	}
}
