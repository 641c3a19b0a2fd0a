/*
 * Supplies item views for a list of ThemeBean entries. updateItemSizes must be called with the
 * available width before views are built; otherwise every item gets zero width and height. getView
 * reuses holders, gives the first position a narrower width, and picks the preview image by
 * themeType. In preview mode it also manages the "current theme" and "delete" markers. deleteMode
 * and selectedBean are package-visible state that ThemeCoverCallback reads when an asynchronous
 * image load finishes.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ThemeImageView;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.wallpaper.BitmapLoader;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	private static final String TAG = ThemeAdapter.class.getSimpleName();
	private Context context;
	private int itemHeight;
	private int itemWidth;
	private int firstItemWidth;
	private List<ThemeBean> themes;

	/**
	 * The margin is a width of 20 scaled through ScreenScale, and it is taken off the total width
	 * to get the item height.
	 */
	private int margin = ScreenScale.getInstance().scaleWidth(20);

	/**
	 * Changing this affects only views bound afterwards; callers must refresh the list to redraw
	 * markers.
	 */
	boolean deleteMode = false;
	private boolean previewMode;

	/**
	 * Compared with equals against each bound bean to decide where the delete icon appears.
	 */
	ThemeBean selectedBean;

	public ThemeAdapter(Context context, List<ThemeBean> data,
			boolean previewMode) {
		this.context = context;
		this.themes = data;
		this.previewMode = previewMode;
	}

	public final void updateItemSizes(final int totalWidth) {
		// Multiplying before dividing keeps integer precision. For example, totalWidth 400 with
		// margin 20 gives height 380, width 380*494/377 = 497, and first width 380*192/407 = 179.
		itemHeight = totalWidth - margin;
		itemWidth = itemHeight * 494 / 377;
		firstItemWidth = itemHeight * 192 / 407;

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return themes != null ? themes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTheme(position);
	}

	public ThemeBean getTheme(int position) {
		// Out-of-range positions or a null list yield null, which getView checks before binding.
		return themes != null && position >= 0 && position < themes.size() ? themes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HitapLog.logDebug(TAG, "getView() start -> position = " + position);
		ThemeItemHolder holder;
		View view = null;
		// New views get their markers' images set once, and reused views recover the holder from
		// their tag.
		if (convertView == null) {
			holder = new ThemeItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.theme_keyboard_list_item, parent, false);
			holder.previewView = (ThemeImageView) view.findViewById(R.id.theme_poster);
			holder.logoView = (ImageView) view.findViewById(R.id.theme_selected_icon);
			holder.logoView.setImageResource(R.drawable.theme_choosed);
			holder.iconView = (ImageView) view.findViewById(R.id.theme_delete_icon);
			holder.iconView.setImageResource(R.drawable.theme_del);
			view.setTag(holder);
		} else {
			holder = (ThemeItemHolder) convertView.getTag();
			view = convertView;
		}

		// Position 0 uses the narrower firstItemWidth; every other position uses itemWidth.
		if (position == 0) {
			view.setLayoutParams(new AbsListView.LayoutParams(firstItemWidth, itemHeight));
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		}
		ThemeBean themeBean = getTheme(position);
		holder.themeBean = themeBean;
		// Tag flags are reset on each bind so a reused view does not keep the previous theme's
		// labels until its load finishes.
		holder.previewView.setTags(0);
		if (previewMode) {
			if (themeBean != null) {
				// Both markers are hidden first and re-shown only by the branches below or the
				// cover callback, so a recycled view never shows stale markers.
				holder.logoView.setVisibility(View.INVISIBLE);
				holder.iconView.setVisibility(View.INVISIBLE);
				if (themeBean.themeType == 4) {
					holder.previewView.setImageResource(R.drawable.carame);
				} else if (themeBean.themeType == 3) {
					holder.previewView.setImageResource(R.drawable.theme_preview);
					// The selected marker appears on the current theme only outside delete mode.
					if (ThemeInstaller.isCurrentTheme(themeBean) && !deleteMode) {
						holder.logoView.setVisibility(View.VISIBLE);
					}
				} else if (themeBean.themeType == 2) {
					String path = WallpaperConfig.localDir + "wallpaper_bg_mother";
					try {
						// The local file is decoded scaled to two-thirds of the shortest screen
						// side. For example, 1080 gives 1080/3*2 = 720.
						Bitmap bitmap = BitmapLoader.decodeScaledPath(path, ThemeEnv.getMinScreenSide(context) / 3 * 2);
						if (bitmap != null) {
							holder.previewView.setImageBitmap(bitmap);
						} else {
							// A failed decode falls back to the default preview image.
							holder.previewView.setImageResource(R.drawable.theme_preview_image);
						}
						if (ThemeInstaller.isCurrentTheme(themeBean) && !deleteMode) {
							holder.logoView.setVisibility(View.VISIBLE);
						} else if (selectedBean != null && selectedBean.equals(themeBean) && deleteMode) {
							// In delete mode, only the bean equal to selectedBean shows the delete
							// icon.
							holder.iconView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// An exception shows the default image and leaves both markers hidden.
						holder.previewView.setImageResource(R.drawable.theme_preview_image);
					}
				} else {
					// Other types load asynchronously with the default image as placeholder, and
					// ThemeCoverCallback restores the markers when the bitmap arrives.
					ImageLoader.getInstance().displayImage(themeBean.previewUrl, holder.previewView,
							new ThemeCoverCallback(this, themeBean, holder), context.getResources().getDrawable(R.drawable.theme_preview_image));
				}
			}
		} else {
			if (themeBean != null) {
				if (themeBean.themeType == 4) {
					// In non-preview mode, only this type uses a fixed drawable; the rest load
					// from previewUrl with label flags set by ThemePreviewCallback.
					holder.previewView.setImageResource(R.drawable.more_theme);
				} else {
					ImageLoader.getInstance().displayImage(themeBean.previewUrl, holder.previewView,
							new ThemePreviewCallback(this, themeBean), context.getResources().getDrawable(R.drawable.theme_preview_image));
				}
			}
		}
		HitapLog.logDebug(TAG, "getView() end -> position = " + position);
		return view;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Passing null on to the base class's observable would throw, so a null observer is
		// ignored instead.
		if (null != observer) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
