/*
 * Shows a private copy of a ThemeBean list as fixed-size poster cards with a title and a price
 * label. getView sizes a new card and its poster once and caches the child views in a
 * RecommendThemeHolder. Each bind clears the badges, then asks ImageLoader for the preview with a
 * RecommendPosterCallback that sets the bitmap and the parseTags badges when loading ends.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;

import java.util.ArrayList;
import java.util.List;

public final class RecommendThemeAdapter extends BaseAdapter {

    private Context context;
    private List<ThemeBean> themes;

	/**
	 * Sizes come from design values 510, 507 and 387 passed through ScreenScale.scaleWidth once at
	 * class load; the card is as wide as its poster, leaving 507 minus 387, or 120, design units
	 * below it for title and price.
	 */
	private static final int posterWidth; 
    private static final int itemHeight;
    private static final int posterHeight;
	
    static {
		posterWidth = ScreenScale.getInstance().scaleWidth(510);
		itemHeight = ScreenScale.getInstance().scaleWidth(507);
		posterHeight = ScreenScale.getInstance().scaleWidth(387);
    }
	
    public RecommendThemeAdapter(Context context, List<ThemeBean> themes) {
        this.context = context;

        // The list is copied, so later changes to the caller's list are not seen until setThemes;
        // a null argument makes addAll throw.
        this.themes = new ArrayList<ThemeBean>();
        this.themes.addAll(themes);
    }

    /**
     * 设置新的theme list
     */
    public void setThemes(List<ThemeBean> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    public ThemeBean getTheme(int position) {
        return themes != null ? themes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendThemeHolder holder;
        if (convertView == null) {
            holder = new RecommendThemeHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_recommend_theme_list_item, parent,
                    false);
			
			convertView.getLayoutParams().width = posterWidth;
			convertView.getLayoutParams().height = itemHeight;
			
			holder.poster = (TagImageView) convertView.findViewById(R.id.poster);
			holder.poster.getLayoutParams().width = posterWidth;
			holder.poster.getLayoutParams().height = posterHeight;
			
			holder.title = (TextView) convertView.findViewById(R.id.theme_title);
			holder.price = (TextView) convertView.findViewById(R.id.theme_price);
            convertView.setTag(holder);
        } else {
            holder = (RecommendThemeHolder) convertView.getTag();
        }

		// Resets badges to none (parseTags of an empty string is 0) before loading, so a recycled
		// card does not show the previous theme's badges while the new poster loads.
		holder.poster.setTags(parseTags(""));
		
        ThemeBean bean = getTheme(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.previewUrl, holder.poster, 
				new RecommendPosterCallback(this, bean), context.getResources().getDrawable(R.drawable.theme_preview_image));
        }

		holder.title.setText(bean.showName);
		holder.price.setText("Free");

        return convertView;
    }
	
	// Turns a comma-separated tag list into badge bit flags
	static int parseTags(String tags) {
    	int ret = 0;
    	if (!TextUtils.isEmpty(tags)) {
	    	// Each comma-separated piece is trimmed and matched exactly: "sound" adds 8, "new"
	    	// adds 2, "hot" adds 4, anything else adds nothing. For " hot, sound" the result is 4
	    	// | 8 = 12; a repeated tag sets the same bit again, so "new,new" stays 2.
	    	String[] strs = tags.split(",");
	    	for (String str : strs) {
	    		if (!TextUtils.isEmpty(str)) {
		    		String tag = str.trim();

					if ("sound".equals(tag)) {
						ret |= 8;
					}

					if ("new".equals(tag)) {
						ret |= 2;
					} else if ("hot".equals(tag)) {
						ret |= 4;
					}
	    		}
	    	}
    	}

		return ret;
	}
}
