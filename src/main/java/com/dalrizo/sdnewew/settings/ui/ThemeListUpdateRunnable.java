/*
 * Refills the fragment's themeList with the fetched themes that are not already saved locally. It
 * creates the grid adapter and click listener on the first run and hands the list to the existing
 * adapter afterwards. It touches views, so it must run on the main thread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.adapter.RecommendThemeAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeResult;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.ArrayList;
import java.util.List;

final class ThemeListUpdateRunnable implements Runnable {
    final RecommendThemeFragment fragment;
    final ThemeResult themeResult;

    ThemeListUpdateRunnable(RecommendThemeFragment fragment, ThemeResult // 更新
            // Theme
            // List
            themeResult) {
        this.fragment = fragment;
        this.themeResult = themeResult;
    }

    @Override
    public final void run() {
        if (fragment.themeList == null) {
            fragment.themeList = new ArrayList<ThemeBean>();
        }
        // Clearing and refilling the same list object keeps every reference to fragment.themeList
        // pointing at current data.
        fragment.themeList.clear();
        // 排除已选的主题
        List<ThemeBean> themes = DataManager.loadSelectedThemes();
        // excludeThemes removes the locally saved themes from the fetched list.
        List<ThemeBean> recommendThemes = DataManager.excludeThemes(themes, themeResult.themeList);
        fragment.themeList.addAll(recommendThemes);
        // The adapter and item click listener are attached only once, when no adapter exists yet.
        if (fragment.themeAdapter == null) {
            fragment.themeAdapter = new RecommendThemeAdapter(fragment.context3, fragment.themeList);
            fragment.themeGrid.setAdapter(fragment.themeAdapter);
            fragment.themeGrid.setOnItemClickListener(fragment.itemClickListener);
        } else {
            fragment.themeAdapter.setThemes(fragment.themeList);
        }
        Intent intent = fragment.settingActivity.getIntent();
        String themeKey = intent.getStringExtra("theme_key");
        String goWhere = intent.getStringExtra("goWhere");
        // Scrolling applies only when ThemeChooseActivity's More button sent justGoThemeStore and
        // no theme_key was given; the grid then jumps to position 7.
        if (TextUtils.isEmpty(themeKey) && "justGoThemeStore".equals(goWhere)) {
            HitapLog.logInfo("SettingThemeActivity.onCreate", "justGoThemeStore");
            fragment.themeGrid.setSelection(7);
        }
    }
}
