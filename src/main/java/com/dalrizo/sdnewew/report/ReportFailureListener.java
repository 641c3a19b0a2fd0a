/*
 * On a failed resend, keeps the saved file and drops its name from sentFiles so a later pass can
 * retry it, then clears uploading once pendingCount reaches zero.
 */
package com.dalrizo.sdnewew.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;

final class ReportFailureListener implements Response.ErrorListener {
	final StatisticsReporter owner;
	final File file;

	ReportFailureListener(StatisticsReporter statisticsreporter, File file1) {
		owner = statisticsreporter;
		file = file1;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		owner.sentFiles.remove(file.getName());
		if (owner.pendingCount.decrementAndGet() == 0)
			owner.uploading.set(false);
	}
}
