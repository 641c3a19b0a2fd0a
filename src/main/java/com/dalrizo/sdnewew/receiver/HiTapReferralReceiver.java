package com.dalrizo.sdnewew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dalrizo.sdnewew.report.MarketingStatistics;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the install referrer that the store broadcasts after installation
 * (com.android.vending.INSTALL_REFERRER) in SOURCE_FILE_PATH, where LaunchStatistics reads it as
 * the spread code, and reports it once as the marketing spread code (its group is not known here).
 */
public class HiTapReferralReceiver extends BroadcastReceiver {

    public static final String SOURCE_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/funny/source.txt";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        File file = new File(SOURCE_FILE_PATH);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(referrer.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            HitapLog.logException("HiTapReferralReceiver", "referrer not saved", e);
        }
        MarketingStatistics.getInstance(context.getApplicationContext()).reportMarketing(referrer, "none");
    }
}
