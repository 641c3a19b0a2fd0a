/*
 * Timer task that calls ReportUploader.sendAllReports on each run, so the Timer schedule it is
 * given sets how often that happens.
 */
package com.dalrizo.sdnewew.service;

import com.dalrizo.sdnewew.report.ReportUploader;

import java.util.TimerTask;

final class CacheCleanTask extends TimerTask {

    final MyNotificationService service;

    CacheCleanTask(final MyNotificationService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ReportUploader.sendAllReports();
    }
}
