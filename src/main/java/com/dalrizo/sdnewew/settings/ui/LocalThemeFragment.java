/*
 * Shows installed themes in a grid inside a SettingThemeActivity and reacts to theme requests and
 * their results. The layout is built once by initLayout, which is reached from either lazyLoad
 * variant or from onNewIntent, and refreshThemes rebuilds the list each later time the fragment
 * becomes visible. A theme passed in an intent's theme_key extra is applied on a ThemeApplyThread.
 * The outcome arrives through onParamsReceived, which hides the activity's progress and then
 * either opens the preview or deletes the theme. Grid taps, long presses and the complete button
 * are handled by listener classes that hold this fragment.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.adapter.ThemeListAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.wallpaper.WallpaperThemePreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalThemeFragment extends LazyFragment
{
    /**
     * Width in ScreenScale units, computed once when the class loads.
     */
    private static final int gridWidth = ScreenScale.getInstance().scaleWidth(1035);
    ThemeBean selectedTheme;
    /**
     * While true, the back key leaves edit mode instead of finishing the activity. It is cleared
     * in onBackPressed.
     */
    boolean isEditing = false;

    ThemeListAdapter themeAdapter;
    List<ThemeBean> themeList;
    private GridView gridView;
    
    private ThemeOrderComparator themeComparator;
    SettingThemeActivity activity;
    Context context2;
    TextView completeButton;
    private Handler handler;

    private boolean initialized = false;

    private View.OnClickListener completeClickListener = new ThemeDismissListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener3(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ThemeItemLongClickListener(this);

    @Override
    protected final void lazyLoad(Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        // The initialized flag makes later calls do nothing, so the list and listeners are set up
        // once per fragment instance even though several entry points call this.
        if (!initialized) {
            initialized = true;
            handler = new Handler();
            context2 = HitapApp.getInstance();
            // This cast requires the host to be a SettingThemeActivity. completeButton below is
            // looked up in that activity's layout, not in the fragment's view.
            activity = (SettingThemeActivity) getActivity();
            setContentView(R.layout.setting_local_theme_fragment);
            gridView = (GridView) findViewById(R.id.theme_gridview);

            if (gridView != null) {
                gridView.setOnItemClickListener(itemClickListener);
                gridView.setOnItemLongClickListener(itemLongClickListener);
                gridView.getLayoutParams().width = gridWidth;

                completeButton = (TextView) activity.findViewById(R.id.complete);
                completeButton.setOnClickListener(completeClickListener);

                themeList = new ArrayList<ThemeBean>();
                refreshThemes();

                if (handler == null) {
                    handler = new Handler();
                }
                // ThemeIntentRunnable is posted with a one-second delay. onDestroy removes every
                // pending callback on this handler, so it cannot run after the fragment is
                // destroyed.
                handler.postDelayed(new ThemeIntentRunnable(this), 1000);
            }
        } 
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    final void handleIntent(Intent intent) {
        // Re-read so that the apply thread receives the current host activity.
        activity = (SettingThemeActivity) getActivity();
        if (intent != null) {
            String theme = intent.getStringExtra("theme_key");
            boolean needApply = !TextUtils.isEmpty(theme);
            if (needApply) {
                // A limit of -1 keeps trailing empty fields, so "id::name::prev::path::pkg::"
                // yields six entries with an empty logoUrl. Fewer than six fields makes the
                // indexing below throw ArrayIndexOutOfBoundsException.
                String[] infos = theme.split("::", -1);
                ThemeBean themeBean = new ThemeBean();
                themeBean.themeId = infos[0];
                themeBean.showName = infos[1];
                themeBean.previewUrl = infos[2];
                themeBean.themePath = infos[3];
                themeBean.packageName = infos[4];
                themeBean.logoUrl = infos[5];
                // Themes supplied by an intent always get themeType 1 and state 5, whatever the
                // string contains.
                themeBean.themeType = 1;
                themeBean.state = 5;

                ThemeApplyThread themeApplyThread = new ThemeApplyThread(this, themeBean);
                themeApplyThread.start();
            }
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        // initLayout runs first, so the grid and list exist even if the intent arrives before the
        // fragment was shown.
        initLayout();
        handleIntent(intent);
    }

    @Override
    public final void onParamsReceived(Params params) {
        if (params != null) {
            // Handled only when params.requestTag equals this class's or WallpaperThemePreview's simple
            // name and params.requestId is 1.
            if (LocalThemeFragment.class.getSimpleName().equals(params.requestTag)
                    || WallpaperThemePreview.class.getSimpleName().equals(params.requestTag)) {
                if (params.requestId != 1) {
                    return;
                }
                // context2 is set only in initLayout, so results that arrive before the layout was
                // built are dropped.
                if (activity == null) {
                    activity = (SettingThemeActivity) getActivity();
                }
                if (activity == null || context2 == null) {
                    return;
                }
                if (activity != null) {
                    // The progress bar and dialog are hidden for every result value, before the
                    // switch runs.
                    activity.progressBar.setVisibility(View.GONE);
                    activity.dismissThemeDialog();

                }

                // params.result 1 refreshes the list and opens the preview. 2 deletes the theme whose
                // id is params.themeId and shows params.errorMessage.
                switch (params.result) {
                    case 1:
                        refreshThemes();
                        Intent intent = new Intent();
                        intent.setClass(context2, ThemePreviewActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context2.startActivity(intent);
                        if (activity != null) {
                            activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
                        }

                        break;
                    case 2:
                        String selectedThemeId = params.themeId;
                        // Only themeId is filled in, and it is the only field this bean carries
                        // into the delete.
                        ThemeBean theme = new ThemeBean();
                        theme.themeId = selectedThemeId;
                        ThemeDatabase.getInstance().deleteTheme(theme);
                        Toast.makeText(context2, params.errorMessage, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    protected final void lazyLoad() {
        super.lazyLoad();
        HitapLog.logInfo("LocalThemeFragment", "on fragment start lazy.");
        // The first visible start builds everything. Later starts reload the list, so themes
        // installed in the meantime appear.
        if (!initialized) {
            initLayout();
        } else {
            refreshThemes();
        }
        
    }


    /**
     * Rebuilds themeList in place. The optional wallpaper theme, the default theme and the saved
     * themes are sorted with ThemeOrderComparator, and only then is the entrance item inserted at
     * index 0, so it always leads the grid. For example, wallpaper W, default D and saved S1 and
     * S2 give the entrance followed by those four in comparator order.
     */
    private void refreshThemes() 
    {
        if (themeList == null) {
            themeList = new ArrayList<ThemeBean>();
        } else {
            themeList.clear();
        }

        ThemeBean entrance = ThemeInstaller.createEntranceTheme();
        ThemeBean wallpaperThemeBean = ThemeInstaller.createMotherWallpaperTheme();
        ThemeBean themeBean = ThemeInstaller.createDefaultTheme();
        List<ThemeBean> installedThemes = DataManager.loadSelectedThemes();

        if (wallpaperThemeBean != null) {
            themeList.add(wallpaperThemeBean);
        }

        themeList.add(themeBean);
        themeList.addAll(installedThemes);
        if(themeComparator==null)
        	themeComparator = new ThemeOrderComparator();
        Collections.sort(themeList, themeComparator);
        themeList.add(0, entrance);
        
        // The adapter is created once over this same list instance. Later refreshes pass the
        // rebuilt list to setThemes.
        if (themeAdapter == null) {
            themeAdapter = new ThemeListAdapter(context2, themeList);
            if(gridView!=null){
            	gridView.setAdapter(themeAdapter);
            }
            
        } 
        else 
        {
            themeAdapter.setThemes(themeList);
        }
     
    }
  

    @Override
    protected final void onBackPressed() {
        // Leaving edit mode hides the complete button and redraws the grid with inEditMode turned
        // off.
        if (isEditing) {
            isEditing = false;
            themeAdapter.inEditMode = false;
            completeButton.setVisibility(View.INVISIBLE);
            themeAdapter.notifyDataSetChanged();
        } else if (activity != null) {
            activity.finish();
        }
    }

}
