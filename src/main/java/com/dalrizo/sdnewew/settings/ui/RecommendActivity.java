/*
 * Guides the user through enabling this input method and making it the default, then hands off to
 * the settings home screen. onCreate either forwards returning users to SettingOneActivity or lays
 * out the two step buttons, registers an input-method-change receiver and opens the system input
 * settings if the method is not enabled yet. onResume re-checks the system state each time the
 * user comes back and picks the step: button1 for enabling, button2 for choosing through the
 * picker, or leaving once the method is the default. receiverRegistered ties onCreate to
 * onDestroy, deciding both whether the receiver is unregistered and whether a reminder
 * notification is posted.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.receiver.InputMethodChangeReceiver;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.RecommendButton;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.report.ActiveStatistics;
import com.dalrizo.sdnewew.report.NotificationReport;
import com.dalrizo.sdnewew.util2.NotificationHelper;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the most recent instance in onCreate and used as the Context for the toast in
     * showInputMethodPicker2; nothing in this class clears it.
     */
    public static RecommendActivity instance;
    static final String tag = RecommendActivity.class.getSimpleName();
    AppPaths holder;
    AppPrefs appSettings;
    RecommendButton button1;
    RecommendButton button2;
    Handler handler = new RecommendHandler(this);
    private InputMethodChangeReceiver inputMethodReceiver = new InputMethodChangedReceiver2(
            this);
    /**
     * Starts true because the normal path registers the receiver; the forwarding path in onCreate
     * sets it false before finishing, so onDestroy neither unregisters nor posts the notification.
     */
    private boolean receiverRegistered = true;
    /**
     * When true, showInputMethodPicker2 skips starting another ThemeAssetCopyThread; nothing in
     * this class sets it.
     */
    boolean copyingAssets = false;
    // 界面显示信息各个元素位置
    private static final int iconTopMargin = ScreenScale.getInstance().scaleHeight(480);
    private static final int titleTopMargin = ScreenScale.getInstance().scaleHeight(
            45);
    private static final int welcomeTopMargin = ScreenScale.getInstance()
            .scaleHeight(240);
    private static final int buttonTopMargin = ScreenScale.getInstance()
            .scaleHeight(90);

    /**
     * Static entry point that makes button2 the only clickable, animating button.
     */
    static void selectSecondButton(RecommendActivity activity) {
        activity.setSelectedButton(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = HitapApp.getInstance().appPaths;
        appSettings = AppPrefs.getInstance();

        // 获取通知打开参数
        Intent startIntent = getIntent();
        // A non-empty noticeType means the screen was opened with that extra, so the open is
        // reported with that id and the value "1".
        String noticeId = startIntent.getStringExtra("noticeType");
        if (!TextUtils.isEmpty(noticeId)) {
            NotificationReport.getInstance(this).report(noticeId, "1");
        }
        // Only the first launch shows this screen; the flag is cleared at once, so every later
        // launch takes the else branch.
        if (AppPrefs.getInstance().isFirstBeSelected()) {
            AppPrefs.getInstance().setFirstBeSelected(false);
        } else {
            // Cleared before finish() because the receiver is registered further down, which this
            // branch never reaches; the launch extras are passed on so SettingOneActivity can
            // route the user.
            receiverRegistered = false;
            Intent intent = new Intent();
            intent.setClass(RecommendActivity.this, SettingOneActivity.class);
            intent.putExtra("noticeType", noticeId);
            intent.putExtra("theme_key", startIntent.getStringExtra("theme_key"));
            intent.putExtra("goWhere", startIntent.getStringExtra("goWhere"));
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.recommend_activity);

        ImageView imageIcon = (ImageView) this.findViewById(R.id.icon);
        ((RelativeLayout.LayoutParams) imageIcon.getLayoutParams()).topMargin = iconTopMargin;
        TextView textViewTitle = (TextView) this.findViewById(R.id.title);
        ((RelativeLayout.LayoutParams) textViewTitle.getLayoutParams()).topMargin = titleTopMargin;

        TextView textViewWelcome = (TextView) this.findViewById(R.id.welcome);
        ((RelativeLayout.LayoutParams) textViewWelcome.getLayoutParams()).topMargin = welcomeTopMargin;

        // button1 takes titleTopMargin as its top margin, while button2 gets buttonTopMargin.
        button1 = (RecommendButton) this.findViewById(R.id.btn1);
        ((RelativeLayout.LayoutParams) button1.getLayoutParams()).topMargin = titleTopMargin;

        button2 = (RecommendButton) this.findViewById(R.id.btn2);
        ((RelativeLayout.LayoutParams) button2.getLayoutParams()).topMargin = buttonTopMargin;

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        // Both buttons start in their initial look, with 1 and 2 passed as the step number;
        // onResume then decides which one is active.
        button1.setInitStatus(1);
        button2.setInitStatus(2);
        // Listens for ACTION_INPUT_METHOD_CHANGED broadcasts through the
        // InputMethodChangedReceiver2 instance for as long as this screen lives; onDestroy
        // unregisters it.
        this.registerReceiver(inputMethodReceiver, new IntentFilter(
                Intent.ACTION_INPUT_METHOD_CHANGED));

        instance = this;
        // 准备工作
        new Thread(new EmojiLoadRunnable(this)).start();
        
        // pref_launch guards the first-step activation report, so reportStep(1) is sent only while
        // that stored flag is still false.
        if(!AppPrefs.getBooleanResPref(R.string.pref_launch, false)) {
            AppPrefs.setBooleanRes(R.string.pref_launch, true);
            ActiveStatistics.getInstance(getApplicationContext()).reportStep(1);    
        }
        
        // Opens the system input method settings right away when this method is not enabled yet,
        // so the user lands on step one without tapping.
        openInputMethodSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three outcomes: enabled and default means setup is done, so the settings home is opened
        // by its action, limited to this package, and this screen finishes; enabled but not
        // default marks button1 blue and sends message 1 to the handler; not enabled resets both
        // buttons and makes button1 active.
        if (InputMethodUtils.hasEnabledInputMethod(getApplicationContext())) {
            if (InputMethodUtils.isDefaultInputMethod(getApplicationContext())) {
                Intent intent = new Intent();
                intent.setAction("com.dalrizo.sdnewew.action.SettingOne");
                intent.setPackage(getPackageName());
                startActivity(intent);
                this.finish();
            } else {
                button1.setSelectedStatusBlue(1);
                handler.sendEmptyMessage(1);
            }
        } else {
            button1.setTargetStatus(1);
            button2.setInitStatus(2);
            this.setSelectedButton(1);
        }
    }

    /**
     * Afterwards one button is clickable, focused and animating, and the other's animationStarted
     * flag is cleared. Numbers other than 1 or 2 change nothing.
     */
    final void setSelectedButton(int num) {
        switch (num) {
            case 1:
                button1.setButtonClickable(true);
                button2.setButtonClickable(false);
                button1.requestFocus();
                button1.startAnimation();
                button2.animationStarted = false;
                break;
            case 2:
                button1.setButtonClickable(false);
                button2.setButtonClickable(true);
                button2.requestFocus();
                button2.startAnimation();
                button1.animationStarted = false;
                break;
        }
    }

    /**
     * Queues a RecommendRetryRunnable on the main thread; openInputMethodSettings calls it right
     * after launching the system settings.
     */
    final void postUiUpdate() {
        this.runOnUiThread(new RecommendRetryRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // Both animation flags are cleared first, so any click stops the animation before the next
        // screen opens.
        button1.animationStarted = false;
        button2.animationStarted = false;
        switch (v.getId()) {
            case R.id.btn1:
                openInputMethodSettings();
                break;
            case R.id.btn2:
                showInputMethodPicker2();
                break;
        }
    }

    /**
     * Step two: starts copying theme assets in the background unless copyingAssets is set, then
     * shows the system input method picker and a toast asking the user to pick this keyboard.
     */
    final void showInputMethodPicker2() {
        if (!copyingAssets) {
            Thread th = new ThemeAssetCopyThread(this);
            th.start();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
        ToastUtil.show(instance, R.string.please_select_mobi);
    }

    /**
     * Does nothing once this input method is enabled. Otherwise it opens the system input method
     * settings, posts the UI update, and then starts ChooseInputMethodTips, so the tips screen is
     * launched after the settings screen.
     */
    private void openInputMethodSettings() {
        if (!InputMethodUtils
                .hasEnabledInputMethod(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            postUiUpdate();
            Intent infoIntent = new Intent(this,
                    ChooseInputMethodTips.class);
            this.startActivity(infoIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks cover the case where the buttons were never bound from the layout.
        if (button1 != null) {
            button1.animationStarted = false;
        }
        if (button2 != null) {
            button2.animationStarted = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending handler messages so none are delivered to this activity after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (receiverRegistered) {
            this.unregisterReceiver(inputMethodReceiver);
        }

        // If the user leaves before this method becomes the default, a reminder notification with
        // id 6 is posted, but only on the path that showed this screen. Tapping it relaunches the
        // app's launcher activity with noticeType "1", and with goWhere set to goToLocalThemeStore
        // when this screen was opened with a theme_key extra, otherwise goToOneActivity.
        if (!InputMethodUtils.isDefaultInputMethod(getApplicationContext())) {
            if (receiverRegistered) {
                Intent notIntent = getIntent();
                String title = getString(R.string.hitap_not_enalbe);
                String ticker = getString(R.string.app_name);
                PendingIntent contentIntent = null;
                Intent intent2Main = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                intent2Main.putExtra("noticeType", "1");
                if (null != notIntent) {
                    if (null != notIntent.getStringExtra("theme_key")) {
                        intent2Main.putExtra("goWhere", "goToLocalThemeStore");
                        // Request code 6 with FLAG_UPDATE_CURRENT makes a later reminder replace
                        // the extras of an earlier matching pending intent instead of creating a
                        // second one.
                        contentIntent = PendingIntent.getActivity(this, 6,
                                intent2Main, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        intent2Main.putExtra("goWhere", "goToOneActivity");
                        contentIntent = PendingIntent.getActivity(this, 6,
                                intent2Main, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else {
                    intent2Main.putExtra("goWhere", "goToOneActivity");
                    contentIntent = PendingIntent.getActivity(this, 6,
                            intent2Main, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                NotificationHelper.showBigTextNotification(
                        RecommendActivity.this, 6, ticker, title,
                        contentIntent);

            }
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
