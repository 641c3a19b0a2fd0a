/*
 * Guides the user through enabling this input method in system settings and then picking it as the
 * default, using two RecommendButton steps. onCreate checks the current IME state and takes one of
 * three branches: not enabled opens the input-method settings, enabled but not default opens the
 * system picker, and already default marks both steps done. Button clicks repeat the same two
 * actions, and the close button cancels. Two static helpers route onward, either to the class
 * named in the "caller" extra or to the screen named by goWhere or themeKey.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.RecommendButton;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * Setting select class.
 */
public class SettingSelectActivity extends BaseActivity implements
        View.OnClickListener {

    private final int stateNone = 0;

    /**
     * These values are handed to RecommendButton through setInitStatus, setTargetStatus and
     * setSelectedStatus.
     */
    private final int stateSelected = 1;

    private final int stateDone = 2;

    /**
     * goWhere, noticeType and themeKey are all read once from the launch intent in onCreate.
     */
    String goWhere;

    String noticeType;

    private RelativeLayout selectRoot;

    RecommendButton firstButton;

    RecommendButton secondButton;

    TextView titleView;

    String themeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_select_activity);
        HitapLog.logInfo("SettingSelectActivity", "onCreate");
        Intent intent = getIntent();
        goWhere = intent.getStringExtra("goWhere");
        noticeType = intent.getStringExtra("noticeType");

        themeKey = intent.getStringExtra("theme_key");

        selectRoot = (RelativeLayout) findViewById(R.id.setting_select_rl);

        RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.setting_select_close_rl);

        titleView = (TextView) findViewById(R.id.setting_select_title_tv);

        closeButton.setOnClickListener(this);
        firstButton = (RecommendButton) findViewById(R.id.setting_select_btn1);
        firstButton.setPosition(0);
        // Both buttons use the same setup: position 0, an 800 width, and horizontal centering.
        firstButton.setLayoutWidth(800);
        firstButton.centerHorizontal();
        firstButton.setOnClickListener(this);

        secondButton = (RecommendButton) findViewById(R.id.setting_select_btn2);
        secondButton.setPosition(0);
        secondButton.setLayoutWidth(800);
        secondButton.centerHorizontal();
        secondButton.setOnClickListener(this);
        // Step one: nothing is enabled yet, so the first button animates, the second is shown done
        // but made unclickable, and the settings screen opens at once.
        if (!InputMethodUtils.hasEnabledInputMethod(getApplicationContext())) {
            firstButton.setInitStatus(stateSelected);
            firstButton.requestFocus();
            firstButton.startAnimation();
            secondButton.setInitStatus(stateDone);
            secondButton.setTargetStatus(stateDone);
            secondButton.setClickable(false);
            openInputMethodSettings();

        } else if (InputMethodUtils
                .hasEnabledInputMethod(getApplicationContext())
                && !InputMethodUtils
                        .isDefaultInputMethod(getApplicationContext())) {
            // Step two: the first button is fixed as selected and unclickable, and the picker
            // opens straight away.
            firstButton.setSelectedStatus(stateSelected);
            firstButton.setInitStatus(stateSelected);
            firstButton.setClickable(false);
            secondButton.setInitStatus(stateDone);
            secondButton.requestFocus();
            titleView.setText(R.string.select_inputmethod_title);
            secondButton.animationStarted = false;
            chooseInputMethod();
        } else if (InputMethodUtils
                .isDefaultInputMethod(getApplicationContext())) {
            // Both steps are already complete, so both buttons are shown in their final state and
            // made unclickable.
            firstButton.setSelectedStatus(stateSelected);
            firstButton.setInitStatus(stateSelected);
            firstButton.setClickable(false);
            secondButton.setSelectedStatus(stateDone);
            secondButton.setInitStatus(stateDone);
            secondButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_select_btn1:
            openInputMethodSettings();
            break;
        case R.id.setting_select_btn2:
            chooseInputMethod();
            break;
        case R.id.setting_select_close_rl:
            // A result code of 0 equals RESULT_CANCELED, returned with no data.
            setResult(0, null);
            finish();
            break;
        default:
            break;
        }
    }

    final void chooseInputMethod() {
        HitapLog.logInfo("SettingSelectActivity", "chooseInputmethod");
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showInputMethodPicker();
        // After the system picker is shown, CheckDefaultImeRunnable is queued on the UI thread.
        showPickerOnUiThread();

    }

    private void openInputMethodSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // The tips activity is started after the settings screen, and RestartSelectRunnable is
        // queued between the two launches.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);

        showTipsOnUiThread();
        startActivity(new Intent(this, ChooseInputMethodTips.class));
    }

    final void showTipsOnUiThread() {
        runOnUiThread(new RestartSelectRunnable(this));
    }

    final void showPickerOnUiThread() {
        runOnUiThread(new CheckDefaultImeRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is the SelectHandler declared at the bottom; field initializers run at
        // construction regardless of where they are declared.
        handler.removeCallbacksAndMessages(null);
    }

    // Opens the activity named by the "caller" extra, or SettingOneActivity by default.
    static void startCallerActivity(SettingSelectActivity activity) {
        // An empty caller, or a class that is not an Activity subclass, falls back to
        // SettingOneActivity. An unknown class name makes Class.forName throw
        // ClassNotFoundException, which is caught here, so nothing is started.
        try {
            String caller = activity.getIntent().getStringExtra("caller");
            Class<SettingOneActivity> defaultClass = SettingOneActivity.class;
            Class targetClass = !TextUtils.isEmpty(caller) && Activity.class.isAssignableFrom(Class.forName(caller))
                    ? Class.forName(caller) : defaultClass;
            activity.startActivity(new Intent(activity, targetClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null themeKey takes priority and opens the theme screen in a new task with that key.
     * Otherwise goWhere maps to a settings action, and a null or unknown goWhere starts nothing.
     * Only "justGoThemeStore" is passed on as an extra, which SettingThemeActivity.onStart uses to
     * open page 1.
     */
    static void openTarget(SettingSelectActivity activity, String goWhere, String themeKey) {
        Intent intent = null;
        if (themeKey != null) {
            Intent themeIntent = new Intent();
            themeIntent.setPackage(activity.getPackageName());
            themeIntent.putExtra("theme_key", themeKey);
            themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            themeIntent.setAction("com.dalrizo.sdnewew.action.SettingTheme");
            activity.startActivity(themeIntent);
        } else {
            if ("justGoThemeStore".equals(goWhere)) {
                intent = new Intent("com.dalrizo.sdnewew.action.SettingTheme");
                intent.putExtra("goWhere", "justGoThemeStore");
            } else if ("goToLocalThemeStore".equals(goWhere)) {
                intent = new Intent("com.dalrizo.sdnewew.action.SettingTheme");
            } else if ("goToLanActivity".equals(goWhere)) {
                intent = new Intent("com.dalrizo.sdnewew.action.SettingLan");
            } else if ("goToOneActivity".equals(goWhere)) {
                intent = new Intent("com.dalrizo.sdnewew.action.SettingOne");
            }
            if (intent != null) {
                intent.setPackage(activity.getPackageName());
                activity.startActivity(intent);
            }
        }
    }

    Handler handler = new SelectHandler(this);
}
