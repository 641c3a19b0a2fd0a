/*
 * Feeds the quick-setting grid. Each CanSettingBean in the list it is given becomes one recycled
 * item view showing an icon, a name and an optional new-feature badge. Item size, text size and
 * colors come from package fields that the owning panel sets before attaching the adapter. A tap
 * on an item is routed back, through the bean stored on the view, to the CanSettingClickListener.
 */
package com.dalrizo.sdnewew.keyboard.cansetting;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean;

import java.util.ArrayList;

/**
 * Adapter of {@link CanSettingPanel}. Provides views for the GridView in the
 * setting panel.
 */
public final class CanSettingAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<CanSettingBean> beans;
    private LayoutInflater inflater;
    private FunnyIME activity;

    /**
     * Receives onSettingSelected for each item tap; while it is null, taps are ignored.
     */
    CanSettingClickListener listener;

    /**
     * Item size and text size are in pixels (the text size is applied with COMPLEX_UNIT_PX). They
     * are read on every bind, so they must be set before the grid first asks for views.
     */
    int itemWidth;
    int itemHeight;
    int textSize;
    ColorStateList textColors;

    public CanSettingAdapter(FunnyIME activity, ArrayList<CanSettingBean> beans) {
        this.activity = activity;
        this.beans = beans;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return beans.size();
    }

    @Override
    public final Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CanSettingViewHolder holder;
        // A new view gets a holder in its default tag, so recycled views skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.can_setting_item, parent, false);
            holder = new CanSettingViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.newFeatureIcon = (ImageView) convertView.findViewById(R.id.iv_new_feature);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CanSettingViewHolder) convertView.getTag();
        }

        CanSettingBean bean = this.beans.get(position);
        // The bean is kept under its own key, separate from the holder tag, so onClick can recover
        // it from the clicked view.
        convertView.setTag(R.id.can_setting_bean_key, bean);

        convertView.getLayoutParams().width = itemWidth;
        convertView.getLayoutParams().height = itemHeight;
        convertView.setOnClickListener(this);
        convertView.setSoundEffectsEnabled(false);

        holder.icon.setImageDrawable(bean.icon);
        // Reset to GONE first, because a recycled view may still show the badge of an earlier
        // bean.
        holder.newFeatureIcon.setVisibility(View.GONE);
        if (bean.hasNewFeature) {
            holder.newFeatureIcon.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(bean.nameID);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.nameText.setTextColor(textColors);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        // The bean was stored on this view during its last bind in getView.
        CanSettingBean bean = (CanSettingBean) view.getTag(R.id.can_setting_bean_key);
        if (listener != null) {
            listener.onSettingSelected(bean);
        }
    }
}
