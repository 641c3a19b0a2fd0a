/*
 * Binds ThemeBean items to grid cells of fixed scaled size, showing a poster and a title. The
 * poster depends on themeType. Type 4 shows a fixed image. Type 3 shows the preview image. Type 2
 * decodes the wallpaper file from the local directory. Any other type loads previewUrl
 * asynchronously through ImageLoader with a ThemeImageLoadCallback. The selection icon follows
 * selectedPosition for types 3 and other, and ThemeInstaller.isCurrentTheme for type 2.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.util.List;

public final class LocalThemeAdapter extends BaseAdapter {

	private Context context;
	
	private List<ThemeBean> themes;
	
    /**
     * -1 matches no position, so no cell is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
	
	/**
	 * These sizes are computed when the class first loads, so ScreenScale must already work at
	 * that point.
	 */
	private static final int itemWidth = ScreenScale.getInstance().scaleWidth(510);
	
	private static final int itemHeight = ScreenScale.getInstance().scaleHeight(507);
	
	private static final int posterHeight = ScreenScale.getInstance().scaleHeight(387);
	
	public LocalThemeAdapter(Context context, List<ThemeBean> themes){
		
		this.context = context;
		this.themes = themes;
	}
	
	@Override
	public int getCount() {
		return themes != null ? themes.size() : 0; 
	}
	
	public ThemeBean getTheme(int position){
		return themes != null ? themes.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getTheme(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * notifyDataSetChanged rebinds the visible cells, which clears the old mark and shows the new
	 * one.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		
		if(convertView == null){
			holder = new ThemeViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_local_theme_list_item, parent, false);
			// Sizes are forced after inflating with the parent, which supplies the layout params
			// being changed here.
			convertView.getLayoutParams().width = itemWidth;
			convertView.getLayoutParams().height = itemHeight;
			
			holder.poster = (ImageView) convertView.findViewById(R.id.poster);
			holder.poster.getLayoutParams().width = itemWidth;
			holder.poster.getLayoutParams().height = posterHeight;
			
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			holder.selectedIcon.setImageResource(R.drawable.theme_choosed);
			
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
			holder.deleteIcon.setImageResource(R.drawable.theme_del);
			
			holder.title = (TextView) convertView.findViewById(R.id.theme_title);
			holder.price = (TextView) convertView.findViewById(R.id.theme_price);
			
			convertView.setTag(holder);
		}else{
			holder = (ThemeViewHolder) convertView.getTag();
		}
		
		ThemeBean theme = getTheme(position);
		if(theme != null){
			// Both icons start hidden on each bind, because a recycled cell may still show the
			// mark of its previous theme.
			holder.selectedIcon.setVisibility(View.INVISIBLE);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
			holder.title.setText(theme.showName);
			
			if(theme.themeType == 4) { //DIY
				holder.poster.setImageResource(R.drawable.carame);
			}else if(theme.themeType == 3){
				holder.poster.setImageResource(R.drawable.theme_preview);
				if(selectedPosition == position){
					holder.selectedIcon.setVisibility(View.VISIBLE);
				}
			}else if(theme.themeType == 2) {//母版
				String mother = WallpaperConfig.localDir +"wallpaper_bg_mother";
				try{
					// decodeFile returns null for an unreadable file instead of throwing, so a
					// null result also falls back to the preview image.
					android.graphics.Bitmap bm = android.graphics.BitmapFactory.decodeFile(mother);
					if(bm != null){
						holder.poster.setImageBitmap(bm);
					}else{
						holder.poster.setImageResource(R.drawable.theme_preview);
					}
					// Type 2 is marked by comparing with the installed theme, not with
					// selectedPosition.
					if(ThemeInstaller.isCurrentTheme(theme)) {
						holder.selectedIcon.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){
					// Any exception while decoding or checking leaves the preview image in place,
					// and no selection mark is shown.
					holder.poster.setImageResource(R.drawable.theme_preview);
				}
			}else{
				// The placeholder image shows until the loader delivers the bitmap to the
				// callback.
				ImageLoader.getInstance().displayImage(theme.previewUrl, holder.poster, new ThemeImageLoadCallback(this), context.getResources().getDrawable(R.drawable.theme_preview_image));
				
				if(selectedPosition == position){
					holder.selectedIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return convertView;
	}
	
}
