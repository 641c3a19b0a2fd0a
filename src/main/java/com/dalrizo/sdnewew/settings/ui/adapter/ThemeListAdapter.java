/*
 * Binds a private copy of a ThemeBean list to fixed-size grid cells with TagImageView posters.
 * setThemes replaces the copy and refreshes. Outside edit mode, the current theme gets the
 * selection icon; in edit mode, a theme equal to selectedTheme gets the delete badge instead.
 * Posters are chosen by themeType as in the local theme list, but network posters load through
 * TagPosterCallback.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.wallpaper.BitmapLoader;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.util.ArrayList;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {

	private Context context;
	
	private List<ThemeBean> themes;
	
	private final static int itemWidth = ScreenScale.getInstance().scaleWidth(510);
	
	/**
	 * All three sizes use the width factor, so each cell keeps the same 510:507 proportions on
	 * every screen.
	 */
	private final static int itemHeight = ScreenScale.getInstance().scaleWidth(507);
	
	private final static int posterHeight = ScreenScale.getInstance().scaleWidth(387);
	
	/**
	 * getView reads this only while binding, so after changing it the caller must refresh the
	 * adapter for cells to switch markers.
	 */
	public boolean inEditMode = false;
	
	/**
	 * Compared with equals, not by identity.
	 */
	public ThemeBean selectedTheme;
	
	public ThemeListAdapter(Context context, List<ThemeBean> themes){
		
		this.context = context;
		// Copying keeps later changes to the caller's list out of the adapter. A null argument
		// makes addAll throw, so themes is never null.
		this.themes = new ArrayList<ThemeBean>();
		this.themes.addAll(themes);
	}
	
	public void setThemes(List<ThemeBean> themes) {
		// Clearing first makes the new list replace the old one rather than extend it.
		this.themes.clear();
		this.themes.addAll(themes);
		
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagPosterHolder holder = null;		
		if(convertView == null){
			holder = new TagPosterHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_local_theme_list_item, parent, false);
			convertView.getLayoutParams().width = itemWidth;
			convertView.getLayoutParams().height = itemHeight;	
			
			holder.poster = (TagImageView) convertView.findViewById(R.id.poster);
			holder.poster.getLayoutParams().width = itemWidth;
			holder.poster.getLayoutParams().height = posterHeight;
			
			holder.icon = (ImageView) convertView.findViewById(R.id.selected_icon);
			holder.icon.setImageResource(R.drawable.theme_choosed);
			
			holder.badge = (ImageView) convertView.findViewById(R.id.delete_icon);
			holder.badge.setImageResource(R.drawable.theme_del);
			
			holder.title = (TextView) convertView.findViewById(R.id.theme_title);
			holder.price = (TextView) convertView.findViewById(R.id.theme_price);
			
			convertView.setTag(holder);
		}else{
			holder = (TagPosterHolder) convertView.getTag();
		}
		
		// parseFlags("") returns 0, so every bind clears the tags a recycled poster may still
		// carry.
		holder.poster.setTags(parseFlags(""));
		ThemeBean theme = getTheme(position);
		if(theme != null){
			holder.icon.setVisibility(View.INVISIBLE);
			holder.badge.setVisibility(View.INVISIBLE);
			holder.title.setText(theme.showName);
			if(theme.themeType == 4) { //DIY
				holder.poster.setImageResource(R.drawable.diy);
			}else if(theme.themeType == 3){
				holder.poster.setImageResource(R.drawable.theme_preview);
				// Type 3 can show the current-theme icon but never the delete badge.
				if(ThemeInstaller.isCurrentTheme(theme) && !inEditMode){
					holder.icon.setVisibility(View.VISIBLE);
				}
			}else if(theme.themeType == 2) {//母版
				String mother = WallpaperConfig.localDir +"wallpaper_bg_mother";
				try{
					// The decode target is half the shorter screen side; for example, a 1080 by
					// 1920 screen passes 540.
					Bitmap bm =	BitmapLoader.decodeScaledPath(mother, ThemeEnv.getMinScreenSide(context) / 2);
					if(bm != null){
						holder.poster.setImageBitmap(bm);
					}else{
						holder.poster.setImageResource(R.drawable.theme_preview);
					}
					// The icon appears only outside edit mode and the badge only inside it, so
					// both are never visible together.
					if(ThemeInstaller.isCurrentTheme(theme) && !inEditMode){
						holder.icon.setVisibility(View.VISIBLE);
					}else if(selectedTheme != null && selectedTheme.equals(theme) && inEditMode){
						holder.badge.setVisibility(View.VISIBLE);
					} 
				}catch(Exception e){
					holder.poster.setImageResource(R.drawable.theme_preview);
				}
			}else{
				ImageLoader.getInstance().displayImage(theme.previewUrl, holder.poster, new TagPosterCallback(this, theme), context.getResources().getDrawable(R.drawable.theme_preview_image));
				
				if(ThemeInstaller.isCurrentTheme(theme) && !inEditMode){
					holder.icon.setVisibility(View.VISIBLE);
				}else if(selectedTheme != null && selectedTheme.equals(theme) && inEditMode){
					holder.badge.setVisibility(View.VISIBLE);
				} 
			}
		}
		
		return convertView;
	}
	/**
	 * 将得到的标签，解析到标签图片的顺序实体里面
	 */
	static int parseFlags(String flags) {
		// Splits on commas and sets bit 8 for each piece equal to "sound" after trimming; other
		// pieces are ignored. For example, "sound, x" gives 8, and "" gives 0.
		int DEFAULT_FLAG = 0;
		int flag = DEFAULT_FLAG;

		if (!TextUtils.isEmpty(flags)) {
			String[] strs = flags.split(",");
			for(String key : strs){
				// Empty pieces, such as the one between ",,", are skipped before the trimmed
				// comparison.
				if(TextUtils.isEmpty(key)){
					continue;
				}else if("sound".equals(key.trim())){
					flag |= 8;
				}
			}
		}
		return flag;
	}
}
