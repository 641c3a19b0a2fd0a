/*
 * Completes an asynchronous preview load for a theme card outside preview mode. It shows the
 * placeholder while loading, then sets the bitmap and a label bit set built from the bean's
 * comma-separated tags.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ThemeImageView;

final class ThemePreviewCallback extends DisplayCallback {
	final ThemeAdapter adapter;
	final ThemeBean bean;

	ThemePreviewCallback(ThemeAdapter adapter, ThemeBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onLoadStarted(final View view) {
		final ThemeImageView imageView = (ThemeImageView) view;
		imageView.setImageResource(R.drawable.theme_preview_image);
	}

	@Override
	public final void onLoadFinished(final View view, final Bitmap bitmap, final com.lidroid.xutils.bitmap.callback.BitmapLoadFrom info) {
		final ThemeImageView imageView = (ThemeImageView) view;
		imageView.setImageBitmap(bitmap);

		// Tag flags: sound = 8, new = 2, hot = 4
		int tag = 0;
		if (!TextUtils.isEmpty(bean.tags)) {
			String[] tags = bean.tags.split(",");
			for (String item : tags) {
				// Empty items, as produced by ",," or a trailing comma, are skipped before
				// trimming.
				if (!TextUtils.isEmpty(item)) {
					item = item.trim();
					if ("sound".equals(item)) {
						tag |= 8;
					}
					// "new" and "hot" are exclusive within one item but can combine across items.
					// For example, "hot, sound" gives 4|8 = 12, and "new,hot" gives 2|4 = 6.
					if ("new".equals(item)) {
						tag |= 2;
					} else if ("hot".equals(item)) {
						tag |= 4;
					}
				}
			}
		}
		imageView.setTags(tag);
	}
}
