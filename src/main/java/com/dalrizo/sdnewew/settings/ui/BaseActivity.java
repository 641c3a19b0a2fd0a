/*
 * Base activity whose resume and pause hooks notify the Adjust SDK. Every resume also uploads
 * pending reports and moves a launch file, reporting a launch through LaunchStatistics when the
 * move succeeds.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.download.TaskFileMover;
import com.dalrizo.sdnewew.report.LaunchStatistics;
import com.dalrizo.sdnewew.report.ReportUploader;

/**
 * Activity基类.
 */
@SuppressLint("SdCardPath")
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        Adjust.onResume();
        
        ReportUploader.sendAllReports();
        // When call_source is 1, launchTaskFile is moved and the launch is reported as (1, 1). Any
        // other value, including a missing extra read as 0, moves launchSettingFile and reports
        // (1, 0).
        if (1 == getIntent().getIntExtra("call_source", 0)) {
            if(TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.launchTaskFile)) {
                LaunchStatistics.getInstance().reportLaunch(1, 1);
            }
           
        } else {
            if(TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.launchSettingFile)) {
                LaunchStatistics.getInstance().reportLaunch(1, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Adjust.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
