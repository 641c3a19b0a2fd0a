/*
 * Edits the fly-word preferences: a master switch plus Wi-Fi, mobile and all-networks options,
 * stored in the default SharedPreferences under string-resource keys. onCreate reads the stored
 * values, checks the boxes and greys out options that cannot apply; onCheckedChanged keeps that
 * greying consistent and writes each change with a synchronous commit.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;

public class SettingFlyWordActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private CheckBox enableCheck;
    private CheckBox wifiCheck;
    private CheckBox mobileCheck;
    private CheckBox allNetworksCheck;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_fly_word_activity);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView imageView = (ImageView) this
                .findViewById(R.id.iv_fly_word_preview);
        imageView.getLayoutParams();

        RelativeLayout headView = (RelativeLayout) this
                .findViewById(R.id.headview);

        TextView title = (TextView) headView.findViewById(R.id.title);
        title.setText(R.string.setting_name_fly_word);

        RelativeLayout backLayout = (RelativeLayout) headView
                .findViewById(R.id.setting_title_back_ll);
        // Tapping the back area in the header closes this screen.
        backLayout.setOnClickListener(new FlyWordFinishListener(this));

        enableCheck = (CheckBox) findViewById(R.id.cb_enable);
        wifiCheck = (CheckBox) findViewById(R.id.cb_enable_wifi);
        mobileCheck = (CheckBox) findViewById(R.id.cb_enable_3g4g);
        allNetworksCheck = (CheckBox) findViewById(R.id.cb_enable_all);

        // Listeners are attached before the boxes are checked, so each box that setChecked turns
        // on fires onCheckedChanged and writes its value back. If the stored all-networks flag is
        // true, its handler also checks and stores Wi-Fi and mobile as true.
        enableCheck.setOnCheckedChangeListener(this);
        wifiCheck.setOnCheckedChangeListener(this);
        mobileCheck.setOnCheckedChangeListener(this);
        allNetworksCheck.setOnCheckedChangeListener(this);

        // Defaults when nothing is stored: enabled and Wi-Fi on, mobile and all-networks off.
        boolean isFlyWordEnable = preferences.getBoolean(
                getString(R.string.is_fly_word_enable), true);
        boolean isAsistanceAvailableOnWifi = preferences.getBoolean(
                getString(R.string.is_fly_word_on_wifi_available), true);
        boolean isAsistanceAvailableOn3G4G = preferences.getBoolean(
                getString(R.string.is_fly_word_on_3g4g_available), false);
        boolean isAsistanceAvailableOnAllNetworks = preferences.getBoolean(
                getString(R.string.is_fly_word_on_all_available), false);

        enableCheck.setChecked(isFlyWordEnable);
        wifiCheck.setChecked(isAsistanceAvailableOnWifi);
        mobileCheck.setChecked(isAsistanceAvailableOn3G4G);
        allNetworksCheck.setChecked(isAsistanceAvailableOnAllNetworks);

        // Re-applied after checking because the master switch's handler ran before the
        // all-networks box was checked and left Wi-Fi and mobile enabled. The master-switch test
        // comes last, so a disabled master switch greys out all three options whatever the
        // all-networks state.
        if (isAsistanceAvailableOnAllNetworks) {
            wifiCheck.setEnabled(false);
            mobileCheck.setEnabled(false);
        }
        if (!isFlyWordEnable) {
            wifiCheck.setEnabled(false);
            mobileCheck.setEnabled(false);
            allNetworksCheck.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int id = buttonView.getId();
        switch (id) {
        case R.id.cb_enable:
            // Turning the master switch off greys out every option but leaves their checked states
            // and stored values as they are.
            if (!isChecked) {
                wifiCheck.setEnabled(false);
                mobileCheck.setEnabled(false);
                allNetworksCheck.setEnabled(false);
            } else if (allNetworksCheck.isChecked()) {
                // 若是网络已选，则WIFI及移动网络选择置灰
                wifiCheck.setEnabled(false);
                mobileCheck.setEnabled(false);
                allNetworksCheck.setEnabled(true);
            } else {
                wifiCheck.setEnabled(true);
                mobileCheck.setEnabled(true);
                allNetworksCheck.setEnabled(true);
            }
            preferences.edit()
                    .putBoolean(getString(R.string.is_fly_word_enable), isChecked)
                    .commit();
            break;
        case R.id.cb_enable_wifi:
            preferences
                    .edit()
                    .putBoolean(
                            getString(R.string.is_fly_word_on_wifi_available),
                            isChecked).commit();
            break;
        case R.id.cb_enable_3g4g:
            preferences
                    .edit()
                    .putBoolean(
                            getString(R.string.is_fly_word_on_3g4g_available),
                            isChecked).commit();
            break;
        case R.id.cb_enable_all:
            // Checking all networks also checks Wi-Fi and mobile, whose own handlers then store
            // true for them, and locks them. Unchecking only unlocks them; they stay checked.
            if (isChecked) {
                wifiCheck.setChecked(true);
                wifiCheck.setEnabled(false);

                mobileCheck.setChecked(true);
                mobileCheck.setEnabled(false);

            } else {
                wifiCheck.setEnabled(true);
                mobileCheck.setEnabled(true);
            }
            preferences
                    .edit()
                    .putBoolean(
                            getString(R.string.is_fly_word_on_all_available),
                            isChecked).commit();
            break;
        }

    }
}
