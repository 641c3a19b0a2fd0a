/*
 * On a successful resend, deletes the saved file and drops its name from sentFiles, then clears
 * uploading once the batch's pendingCount reaches zero.
 */
package com.dalrizo.sdnewew.report;

import com.android.volley.Response;

import java.io.File;

final class ReportSentListener implements Response.Listener {
	final StatisticsReporter owner;
	final File file;

	ReportSentListener(StatisticsReporter statisticsreporter, File file1) {
		owner = statisticsreporter;
		file = file1;
	}

	@Override
	public final void onResponse(Object obj) {
		owner.sentFiles.remove(file.getName());
		file.delete();
		if (owner.pendingCount.decrementAndGet() == 0)
			owner.uploading.set(false);
	}
}
