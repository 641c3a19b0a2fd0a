/*
 * Shows a grid of downloadable themes inside SettingThemeActivity and reacts to download results.
 * The lazyLoad that takes a Bundle inflates the layout and binds the views; the no-argument
 * lazyLoad shows the spinner and asks DataManager for the theme list, and a result passed to
 * updateThemeList is applied on the UI thread. onParamsReceived handles only results tagged with
 * this class's simple name: result 1 drops the theme from the list and opens the preview, result 2
 * deletes its database record and shows the error.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.adapter.RecommendThemeAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeResult;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.ArrayList;
import java.util.List;

public class RecommendThemeFragment extends LazyFragment {
    /**
     * Grid width in pixels, scaled from 1035 design units once at class load.
     */
    private static final int gridWidth = ScreenScale.getInstance().scaleWidth(1035);
    Context context3;
    GridView themeGrid;
    SettingThemeActivity settingActivity;
    RecommendThemeAdapter themeAdapter;
    AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener(this);
    List<ThemeBean> themeList;
    View progressView;
    View networkTipsView;

    /**
     * Null results, or results arriving after the fragment has lost its activity, are dropped
     * silently.
     */
    final void updateThemeList(ThemeResult result) {
        RecommendThemeFragment fragment = this;
        Activity activity = fragment.getActivity();
        if (result != null && activity != null) {
            activity.runOnUiThread(new ThemeListUpdateRunnable(fragment, result));
        }
    }

    @Override
    protected final void lazyLoad(Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        setContentView(R.layout.setting_recommend_theme_fragment);
        settingActivity = (SettingThemeActivity) this.getActivity();
        context3 = this.context;
        themeGrid = (GridView) this.findViewById(R.id.theme_gridview);
        themeGrid.getLayoutParams().width = gridWidth;
        progressView = findViewById(R.id.progressBar);
        networkTipsView = findViewById(R.id.network_tips);
    }

    @Override
    protected final void lazyLoad() {
        HitapLog.logInfo("RecommendThemeFragment", "onFragmentStartLazy");
        // The list is created only once, so a repeated lazy load keeps the existing list object.
        if (null == themeList) {
            themeList = new ArrayList<>();
        }
        progressView.setVisibility(View.VISIBLE);
        networkTipsView.setVisibility(View.GONE);
        // Progress is shown and the network tip hidden before the fetch; ThemeLoadCallback
        // receives the outcome.
        DataManager.fetchScreenThemes(new ThemeLoadCallback(this));
    }

    @Override
    public final void onParamsReceived(Params params) {
        // Only results whose requestTag equals this class's simple name are handled; the theme
        // dialog is dismissed for every such result code.
        if (RecommendThemeFragment.class.getSimpleName().equals(params.requestTag)) {
            if (null != settingActivity) {
                settingActivity.dismissThemeDialog();
            }
            // Result 1 updates the list and opens the preview, result 2 deletes the record and
            // shows params.errorMessage, and any other code only dismisses the dialog.
            switch (params.result) {
                case 1:
                    if (null != themeAdapter) {
                        String theme = params.themeId;
                        if (null != themeList) {
                            // The probe bean carries only the id, and themeList.remove relies on
                            // ThemeBean.equals, so it matches an entry only if that equality
                            // compares themeId.
                            ThemeBean themeBean = new ThemeBean();
                            themeBean.themeId = theme;
                            // 从未下载主题列表中将已经下载的主题删除
                            themeList.remove(themeBean);
                        }
                        themeAdapter.setThemes(themeList);
                        Intent intent = new Intent();
                        intent.setClass(context3, ThemePreviewActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets context3 start the activity even when it is
                        // not an Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context3.startActivity(intent);
                        this.getActivity().overridePendingTransition(
                                R.anim.dialog_enter_anim,
                                R.anim.dialog_exit_anim);
                    }
                    break;
                case 2:
                    String theme = params.themeId;
                    ThemeBean themeBean = new ThemeBean();
                    themeBean.themeId = theme;
                    ThemeDatabase.getInstance().deleteTheme(themeBean);
                    if (context3 == null) {
                        // Falls back to the application context so the toast can still be shown
                        // when the lazy load never set context3.
                        context3 = HitapApp.getInstance();
                    }

                    Toast.makeText(context3, params.errorMessage, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected final void onBackPressed() {
        // Back on this fragment closes the whole hosting activity.
        if (settingActivity != null) {
            settingActivity.finish();
        }
    }
}
