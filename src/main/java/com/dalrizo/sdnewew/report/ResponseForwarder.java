/*
 * Logs every response body and passes it on to the wrapped listener, which is null for first
 * uploads and a ReportSentListener for resends of saved files.
 */
package com.dalrizo.sdnewew.report;

import com.android.volley.Response;
import com.dalrizo.sdnewew.util2.HitapLog;

final class ResponseForwarder implements Response.Listener<String> {
	final StatisticsReporter owner;
	final Response.Listener<String> listener;

	ResponseForwarder(StatisticsReporter statisticsreporter, Response.Listener<String> listener1) {
		owner = statisticsreporter;
		listener = listener1;
	}

	@Override
	public final void onResponse(String s) {
		HitapLog.logInfo("AbstractStatistics", "response:" + s);
		if (listener != null) {
			listener.onResponse(s);
		}
	}
}
