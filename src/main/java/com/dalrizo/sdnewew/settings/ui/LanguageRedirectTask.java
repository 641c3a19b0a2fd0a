/*
 * As an InitJob, onInit closes the TipDialog, opens SettingLanActivity with the lanSetting extra,
 * and finishes the activity held by its InputMethodChangedReceiver2. The pref_launch_choose flag
 * is set the first time, so ActiveStatistics step 3 is reported at most once while that pref stays
 * true.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.jobs.InitJob;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.TipDialog;
import com.dalrizo.sdnewew.report.ActiveStatistics;
import com.dalrizo.sdnewew.util2.HitapLog;

final class LanguageRedirectTask extends InitJob {
    final TipDialog dialog;
    final InputMethodChangedReceiver2 activityHolder;

    LanguageRedirectTask(InputMethodChangedReceiver2 activityHolder, TipDialog dialog) {
        this.activityHolder = activityHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onInit() {
        HitapLog.logInfo(RecommendActivity.tag, "loadTheme activity2 runing start");

        // RecommendActivity.instance is read here and used as the Intent context below, so it must
        // be set before this job runs. The dialog is dismissed only while it is showing.
        if (dialog.isShowing() && !RecommendActivity.instance.isFinishing()) {
            dialog.dismiss();
        }

        Intent intent = new Intent(RecommendActivity.instance, SettingLanActivity.class);
        // setPackage makes the intent resolve only within this app's own package.
        intent.setPackage(activityHolder.activity.getPackageName());
        intent.putExtra("lanSetting", true);
        activityHolder.activity.startActivity(intent);
        if (!AppPrefs.getBooleanResPref(R.string.pref_launch_choose, false)) {
            AppPrefs.setBooleanRes(R.string.pref_launch_choose, true);
            ActiveStatistics.getInstance(getApplicationContext()).reportStep(3);
        }
        activityHolder.activity.finish();
        HitapLog.logInfo(RecommendActivity.tag, "loadTheme activity runing end");
    }
}
