/*
 * Shows theme management as a tabbed ViewPager linked to a ScrollIndicatorView through
 * SelectorPagerBinder, with pages and tabs supplied by ThemePagerAdapter. onCreate binds
 * ThemeInstallService, and onDestroy unregisters serviceCallback and unbinds it. New intents and
 * back presses are forwarded to every LazyFragment in the adapter. showThemeDialog opens a
 * ThemeDownloadDialog backed by the service interface. Each onStart picks the starting tab from
 * the launch intent's extras.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.keyboard.theme.ThemeDownloadDialog;
import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.settings.ui.adapter.ThemePagerAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ColorBlock;
import com.dalrizo.sdnewew.settings.ui.widget.ScrollIndicatorView;
import com.dalrizo.sdnewew.settings.ui.widget.SelectorPagerBinder;
import com.dalrizo.sdnewew.settings.ui.widget.TabColorEvaluator;
import com.dalrizo.sdnewew.settings.ui.widget.TabTransitionListener;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 主题管理界面。
 */
public class SettingThemeActivity extends FragmentActivity {

    View progressBar;

    private ScrollIndicatorView scrollIndicator;

    private SelectorPagerBinder indicatorPager;

    private ViewPager viewPager;

    ThemePagerAdapter fragmentAdapter;

    /**
     * An 8-unit bar height scaled by ScreenScale's width factor, used for the tab indicator block.
     */
    private int scrollBarHeight = ScreenScale.getInstance().scaleWidth(8);

    /**
     * Message 1 is sent 300 ms after onCreate; onDestroy removes anything still pending.
     */
    private Handler handler = new ThemeHandler(this);

    /**
     * onDestroy unregisters serviceCallback from it only when it is non-null; showThemeDialog
     * passes it to the dialog as it stands, null included.
     */
    IThemeInstallService themeService;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_theme_tab_activity);
        progressBar = findViewById(R.id.progressBar);

        ((TextView) findViewById(R.id.title)).setText(R.string.setting_name_theme);
        ((RelativeLayout) findViewById(R.id.setting_title_back_ll)).setOnClickListener(new ThemeCloseListener(this));

        viewPager = (ViewPager) findViewById(R.id.theme_tab_viewPager);
        scrollIndicator = (ScrollIndicatorView) findViewById(R.id.theme_tab_indicator);
        scrollIndicator.setScrollBar(new ColorBlock(this, getResources()
                .getColor(R.color.tab_indicator_color), scrollBarHeight));
        TabTransitionListener transitionListener = new TabTransitionListener();
        transitionListener.colorEvaluator = new TabColorEvaluator(
                getResources().getColor(R.color.tab_text_unselect_color),
                getResources().getColor(R.color.tab_text_select_color));
        scrollIndicator.setOnTransitionListener(transitionListener);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // 创建圆点指示器与ViewPager间的关联
        indicatorPager = new SelectorPagerBinder(scrollIndicator, viewPager);
        fragmentAdapter = new ThemePagerAdapter(
                getSupportFragmentManager(), getApplicationContext());
        // 为圆点指示器与ViewPager设置PagerAdapter
        indicatorPager.host = fragmentAdapter;
        indicatorPager.pager.setAdapter(fragmentAdapter.getPagerAdapter());
        indicatorPager.selector.setAdapter(fragmentAdapter.getItemAdapter());
        // BIND_AUTO_CREATE creates the service if it is not running; whether the bind succeeded is
        // logged, and the connection is unbound in onDestroy.
        HitapLog.logInfo("SettingThemeActivity",
                "success = " + bindService(new Intent(this, ThemeInstallService.class), serviceConnection, BIND_AUTO_CREATE));
        handler.sendEmptyMessageDelayed(1, 300l);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragmentAdapter != null) {
            // setIntent is not called here, so onStart keeps reading the original launch intent.
            for (LazyFragment fragment : fragmentAdapter.fragments) {
                fragment.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        Intent intent = getIntent();
        String goToThemeKey = intent.getStringExtra("theme_key");
        String goWhere = intent.getStringExtra("goWhere");

        // Page 1 is chosen only when there is no theme_key and goWhere is "justGoThemeStore";
        // otherwise page 0. This runs on every onStart, before super.onStart().
        if (TextUtils.isEmpty(goToThemeKey) && "justGoThemeStore".equals(goWhere)) {
            HitapLog.logInfo("SettingThemeActivity.onCreate","justGoThemeStore");
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back action of finishing the activity does not
        // happen here.
        if (fragmentAdapter != null) {
            for (LazyFragment fragment : fragmentAdapter.fragments) {
                fragment.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the callback unregistered while the service link still
        // exists; only then is the service unbound.
        dismissThemeDialog();
        if (themeService != null) {
            try {
                themeService.unregisterCallback(serviceCallback);
            } catch (RemoteException e) {
                HitapLog.logException("SettingThemeActivity", "", e);
            }
        }
        unbindService(serviceConnection);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Registered with and unregistered from themeService.
     */
    CallbackStub serviceCallback = new ThemeResultCallback(this);

    private ThemeDownloadDialog dialog;

    public final void showThemeDialog(ThemeBean themeInfo, boolean noHide,
            boolean useApply) {
        // A new dialog is built on every call, tagged with RecommendThemeFragment's simple name; a
        // freshly constructed dialog is not yet showing, so show() runs.
        dialog = null;
        dialog = new ThemeDownloadDialog(this, themeService, themeInfo,
                RecommendThemeFragment.class.getSimpleName(), noHide, useApply);
        if (!dialog.isShowing())
            dialog.show();
    }

    public final void dismissThemeDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The same connection object is passed to both bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new ThemeServiceConnection(
            this);

}
