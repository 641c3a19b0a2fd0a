/*
 * Theme picker panel measured to exactly the keyboard view's size, with a local tab of installed
 * themes and a competitive tab of online ones. The constructor builds the layout and background
 * and opens the local tab; the tab listeners call showLocalTab or showCompetitiveTab, and both end
 * in refreshList. refreshList rebuilds the active tab's list, creates a new HorizontalListView
 * with a new ThemeAdapter and swaps it into container. The competitive tab also shows a progress
 * view and asks DataManager for screen themes through ThemeListCallback, and ThemeListHandler's
 * message 1 reruns refreshList.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.ThemeOrderComparator;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.HorizontalListView;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;
import com.dalrizo.sdnewew.wallpaper.ColorAverager;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主题界面，包括本地（已安装）tab和（热门）竞争力的tab
 */
public final class ThemeListView extends RelativeLayout  {

    /**
     * Replaced by a new HorizontalListView on every refreshList.
     */
    private HorizontalListView gridView;
    /**
     * Holds the current list and, while competitive themes load, the progress view; refreshList
     * removes all its children before adding the new list.
     */
    public RelativeLayout container;
    /**
     * 分割线距
     */
    private int dividerWidth;
    /**
     * 列表上面的与父控件的距离
     */
    private int listTopMargin;
    /**
     * 列表下面的与父控件的距离
     */
    private int listBottomMargin;
    /**
     * tab切换做间的高度
     */
    private int tabHeight;
    /**
     * List top margin on Mi builds, which have no tab bar.
     */
    private int noNetTopMargin;
    /**
     * 是否是本地tab
     */
    boolean localTab = true;

    public boolean visible = false;
    public List<Object> items;
    /**
     * 本地主题列表
     */
    public List<ThemeBean> localThemes;
    /**
     * 全部主题列表
     */
    public List<ThemeBean> allThemes;
    /**
     * 热门主题列表，根据本地主题列表进行过滤
     */
    public List<ThemeBean> competitiveThemes;
    public List<List<ThemeBean>> themeGroups;

    /**
     * 本地tab显示的主题列表
     */
    List<ThemeBean> themeList;

    ThemeBean selectedTheme;
    /**
     * Rebuilt with the active tab's list on every refreshList.
     */
    ThemeAdapter adapter;
    boolean loading;
    FunnyIME ime;
    private String themeDir;
    private LayoutInflater inflater;
    private LinearLayout tabLayout;
    private Button localButton;
    private Button competitiveButton;
    private ThemeOrderComparator sorter;
    /**
     * Text colors for the selected and unselected tab; when either is Integer.MIN_VALUE the tab
     * text colors are not changed.
     */
    private int pressColor;
    private int normalColor;
    private InputState appTheme = HitapApp.getInstance().inputState;
    LinearLayout noNetView;
    ImageView noNetImage;
    TextView noNetMessage;
    private BaseKeyboardView keyboardView;
    private Drawable background;
    /**
     * Inflated once without a parent; showCompetitiveTab adds it to container and the next
     * refreshList removes it.
     */
    View progressView;

    public ThemeListView(FunnyIME context, BaseKeyboardView keyboardView) {
        super(context);
        // Spacings come from fixed design widths scaled by ScreenScale; refreshList later
        // overwrites the list margins for landscape and portrait.
        dividerWidth = ScreenScale.getInstance().scaleWidth(40);//单位间距
        listTopMargin = ScreenScale.getInstance().scaleWidth(80);
        listBottomMargin = ScreenScale.getInstance().scaleWidth(80);//添加主题上下间距
        tabHeight = ScreenScale.getInstance().scaleWidth(125);
        noNetTopMargin = ScreenScale.getInstance().scaleWidth(150);

        this.ime = context;
            this.inflater = LayoutInflater.from(context);
        if (themeDir == null) {
            themeDir = appTheme.themeSettings.getThemeDir();
        }
        this.keyboardView = keyboardView;
        this.pressColor = UserColorCache.getInstance().getColor("theme_text_press_color");
        this.normalColor = UserColorCache.getInstance().getColor("theme_text_normal_color");
        // With this as root, inflate attaches theme_view to this layout and returns the root, so
        // view is this ThemeListView.
        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.theme_view, this);
        int width = keyboardView.getWidth();
        int height = keyboardView.getHeight();
        View viewLayout = view.findViewById(R.id.layout);
        // The inner layout takes the keyboard's current size, which is 0 by 0 if the keyboard has
        // not been laid out yet.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                 height);
        layoutParams.leftMargin= KeyboardSizeState.getLandscapeWidth();
        layoutParams.rightMargin = KeyboardSizeState.getLandscapeHeight();
        viewLayout.setLayoutParams(layoutParams);
        // With the wallpaper theme, a color cached in prefs is used unless it is -1; otherwise the
        // wallpaper bitmap's average color is computed and cached, which needs the drawable to be
        // a BitmapDrawable.
        if(FunnyIME.wallpaperThemeEnabled){
            background = WallpaperBackground.getInstance(context).getBackgroundDrawable();
            int color = AppPrefs.getInstance().getIntPref("wallpaper_theme_calculation_color");
            if(color != -1){
                view.setBackgroundColor(color);
            } else if(background != null){
                color = ColorAverager.averageColor(((BitmapDrawable) background).getBitmap());
                view.setBackgroundColor(color);
                AppPrefs.getInstance().putInt("wallpaper_theme_calculation_color",color,true);
            }
        } else {
            // Otherwise the candidate bar's pressed background is reused, falling back to its
            // normal background.
            this.background = CandidateManager.getInstance(context).getPressedBackground();
            if (background == null) {
                background = CandidateManager.getInstance(context).getNormalBackground();
            }
            if (background != null) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(background);
                } else {
                    view.setBackgroundDrawable(background);
                }
            }
        }

        this.container  = (RelativeLayout) view.findViewById(R.id.theme_contains);

        RelativeLayout.LayoutParams containParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containParams.width = width;
        containParams.height = height;
        tabLayout = (LinearLayout) view.findViewById(R.id.theme_tab_layout);
        localButton = (Button) view.findViewById(R.id.theme_local_button);
        localButton.setSoundEffectsEnabled(false);
        competitiveButton = (Button) view.findViewById(R.id.theme_competitive_button);
        competitiveButton.setSoundEffectsEnabled(false);

        // Each button gets its own newDrawable copy, and so its own drawable state for pressed and
        // selected.
        Drawable background = CandidateManager.getInstance(context).getWordList()
                .getImage("Theme_Keyboard_Button");
        if (background !=  null) {
            localButton.setBackgroundDrawable(background.getConstantState().newDrawable());
            competitiveButton.setBackgroundDrawable(background.getConstantState().newDrawable());
        } else {
            localButton.setBackgroundDrawable(null);
            competitiveButton.setBackgroundDrawable(null);
        }
        // The no-network views start hidden; refreshList shows them only on an empty competitive
        // tab while offline.
        noNetView = (LinearLayout) view.findViewById(R.id.no_net_view);
        noNetView.setVisibility(View.INVISIBLE);
        noNetImage = (ImageView) view.findViewById(R.id.no_net_img);
        noNetImage.setVisibility(View.INVISIBLE);
        noNetMessage = (TextView) view.findViewById(R.id.no_net_message);
        noNetMessage.setVisibility(View.INVISIBLE);
        progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);

        // localTab starts true, so construction always opens the local tab, which runs
        // refreshList.
        if (localTab) {
            this.showLocalTab();
        } else {
            this.showCompetitiveTab();
        }

        // Mi builds hide the tab bar and drop the container's bottom margin, and the tab buttons
        // get no listeners.
        if (AppUtils.isMiBuild()) {
            tabLayout.setVisibility(GONE);
            containParams.bottomMargin = 0;
        } else {
            this.localButton.setOnClickListener(new LocalTabClickListener(this));
            this.competitiveButton.setOnClickListener(new CompetitiveTabClickListener(this));
        }

    }

    public void setVisiable(boolean v) {
        visible = v;
    }

    /**
     * Ignores the parent's measure specs and forces exactly the keyboard view's current width and
     * height.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(keyboardView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(keyboardView.getHeight(), MeasureSpec.EXACTLY));
    }

    final void showLocalTab() {
        localThemes = DataManager.loadSelectedThemes();
        localTab = true;
        competitiveButton.setSelected(false);
        localButton.setSelected(true);
        if (pressColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
            localButton.setTextColor(pressColor);
            competitiveButton.setTextColor(normalColor);
        }
        refreshList();
    }

    final void showCompetitiveTab() {
        localTab = false;
        competitiveButton.setSelected(true);
        localButton.setSelected(false);
        if (pressColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
            localButton.setTextColor(normalColor);
            competitiveButton.setTextColor(pressColor);
        }
        refreshList();
        // refreshList has just cleared container, so progressView has no parent and can be added;
        // -2 means WRAP_CONTENT, centered over the list.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(progressView, progressParams);
        // The fetch reports to ThemeListCallback; the progress view stays until the next
        // refreshList clears container.
        DataManager.fetchScreenThemes(new ThemeListCallback(this));

    }


    /**
     * 暴力刷新列表，每次都从将现在的视图list从新过滤一下加一遍，再进行刷新
     */
   final void refreshList() {

       if (container == null) {
            return;
        }
        localThemes = DataManager.loadSelectedThemes();
        noNetView.setVisibility(INVISIBLE);
        noNetImage.setVisibility(INVISIBLE);
        noNetMessage.setVisibility(INVISIBLE);
        if (localTab) {
            // Whatever its previous state, themeList ends here as a new empty ArrayList.
            if (themeList != null) {
                themeList.clear();
                themeList = null;
            }
            if (themeList == null) {
                themeList = new ArrayList<>();
            } else {
                themeList.clear();
            }

            // Example: 3 installed themes plus a wallpaper theme and the default give 5 entries
            // sorted by ThemeOrderComparator, then the entrance theme goes to index 0 for 6 items.
            ThemeBean entranceTheme = ThemeInstaller.createEntranceTheme();
            ThemeBean motherWallpaper = ThemeInstaller.createMotherWallpaperTheme();
            ThemeBean defaultTheme = ThemeInstaller.createDefaultTheme();
            List<ThemeBean> loadSelectedThemes = DataManager.loadSelectedThemes();
            themeList.addAll(loadSelectedThemes);
            if (motherWallpaper != null) {
                themeList.add(motherWallpaper);
            }
            themeList.add(defaultTheme);
            if (sorter == null) {
                sorter = new ThemeOrderComparator();
            }
            Collections.sort(themeList, sorter);
            themeList.add(0, entranceTheme);
        } else {
            // An empty competitive list shows the no-network views only when offline; online the
            // list is simply empty.
            if (competitiveThemes == null || competitiveThemes.isEmpty()) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    noNetView.setVisibility(VISIBLE);
                    noNetImage.setVisibility(VISIBLE);
                    noNetMessage.setVisibility(VISIBLE);
                }
            } else {
                // Rebuilt from allThemes on each call, not from the previous competitiveThemes:
                // installed themes are excluded, stored states merged in, the list cut to the
                // first 6, then the entrance theme put first, so at most 7 items.
                if (allThemes != null && localThemes != null) {
                    localThemes = DataManager.loadSelectedThemes();
                    competitiveThemes = DataManager.excludeThemes(localThemes, allThemes);
                    List<ThemeBean> loadAllThemes = DataManager.loadAllThemes();
                    DataManager.mergeThemeStates(competitiveThemes, loadAllThemes);
                    ThemeBean entranceTheme = ThemeInstaller.createEntranceTheme();
                    if (competitiveThemes.size() > 6) {
                        competitiveThemes = competitiveThemes.subList(0, 6);
                    }
                    competitiveThemes.add(0, entranceTheme);
                }
            }
        }

        gridView = new HorizontalListView(this.ime);
        gridView.setHorizontalScrollBarEnabled(true);
        gridView.setDividerWidth(dividerWidth);
        keyboardView.getWidth();
        int height = keyboardView.getHeight();
            int orientation = getResources().getConfiguration().orientation;

            // Other orientations keep the margins from the last refresh.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                listTopMargin = ScreenScale.getInstance().scaleWidth(5);
                listBottomMargin = ScreenScale.getInstance().scaleWidth(0);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                listTopMargin = ScreenScale.getInstance().scaleWidth(80);
                listBottomMargin = ScreenScale.getInstance().scaleWidth(80);
            }

            // Item height is what remains after margins and tabs, e.g. a 600 px keyboard with
            // scaled margins 80 and 80 and tab height 125 leaves 315 px.
            height = height - listTopMargin - listBottomMargin;
            height = height - tabHeight;
        if (localTab) {
            adapter = new ThemeAdapter(this.ime, themeList, true);
            adapter.updateItemSizes(height);
            gridView.setAdapter(adapter);
            // Each gridView is new, so only the local list on non-Mi builds gets an item
            // long-click listener.
            if (!AppUtils.isMiBuild()) {
                gridView.setOnItemLongClickListener(longClickListener);
            }
        } else {
            adapter = new ThemeAdapter(this.ime, competitiveThemes, false);
            adapter.updateItemSizes(height);
            gridView.setAdapter(adapter);
            gridView.setOnLongClickListener(null);
        }
        gridView.setOnItemClickListener(itemClickListener);
        HorizontalListView gridView = this.gridView;

        // Clearing drops the previous list and any progress view before the new list is added.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height; Mi builds use noNetTopMargin
        // and no bottom margin.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2, -1);

        if (AppUtils.isMiBuild()) {
            param.topMargin = noNetTopMargin;
        } else {
            param.topMargin = listTopMargin;
            param.bottomMargin = listBottomMargin;
        }

        gridView.setLayoutParams(param);
        container.addView(gridView, param);
    }

    /**
     * These field initializers run right after super(context), before the constructor body, so
     * itemClickListener and longClickListener exist when the constructor's first refreshList uses
     * them.
     */
    final Handler handler = new ThemeListHandler(this);

    private AdapterView.OnItemLongClickListener longClickListener = new ThemeLongClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ThemeClickListener(this);

}
