/*
 * Backs a two-page theme pager: page 0 is a LocalThemeFragment and page 1 a
 * RecommendThemeFragment, both created once in the constructor and also held, in that order, in
 * the public fragments list. getView builds each page's tab label from the theme_tap layout, whose
 * root must be a TextView, and getFragment returns the matching fragment.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.LazyFragment;
import com.dalrizo.sdnewew.settings.ui.LocalThemeFragment;
import com.dalrizo.sdnewew.settings.ui.RecommendThemeFragment;
import com.dalrizo.sdnewew.settings.ui.widget.FragmentItemPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ThemePagerAdapter extends FragmentItemPagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private LazyFragment localFragment;
    private LazyFragment recommendFragment;

    private int pageCount = 2;
    public List<LazyFragment> fragments;

    private int[] titleResIds = {
            R.string.setting_theme_local, R.string.setting_theme_recommend
    };

    public ThemePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        inflater = LayoutInflater.from(context);

        localFragment = new LocalThemeFragment();
        recommendFragment = new RecommendThemeFragment();

        fragments = new ArrayList<LazyFragment>();
        fragments.add(localFragment);
        fragments.add(recommendFragment);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // The title index wraps with position modulo 2, so position 2 would show the local title
        // again; recycled tab views are only relabelled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_tap, container, false);
        }

        ((TextView) convertView)
                .setText(context.getResources().getString(titleResIds[position % titleResIds.length]));
        return convertView;
    }

    @Override
    public Fragment getFragment(int position) {
        // Positions other than 0 and 1 get null.
        return position == 0 ? localFragment : position == 1 ? recommendFragment : null;
    }

    @Override
    public int getItemPosition() {
        // Takes no position, so every caller gets -2 whatever page is asked about.
        return -2;
    }

}
