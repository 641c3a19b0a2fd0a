package com.dalrizo.sdnewew.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.Properties;

/**
 * Logs the error. For a first upload (given its payload) it saves the payload for a later resend,
 * then passes the error on if a listener was given.
 */
final class ErrorForwarder implements Response.ErrorListener {
	final StatisticsReporter owner;
	final Properties payload;
	final Response.ErrorListener listener;

	ErrorForwarder(StatisticsReporter statisticsreporter, Properties properties, Response.ErrorListener errorlistener) {
		owner = statisticsreporter;
		payload = properties;
		listener = errorlistener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		HitapLog.logInfo("AbstractStatistics", "error:"+volleyerror);
		if (payload != null)
			owner.saveReport(payload);
		if (listener != null) {
			listener.onErrorResponse(volleyerror);
		}
	}
}
