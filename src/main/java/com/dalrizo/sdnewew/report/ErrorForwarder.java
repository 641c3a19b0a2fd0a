package com.dalrizo.sdnewew.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * Logs the error. For a first upload (retry true) it saves the payload for a later resend, then
 * passes the error on if a listener was given.
 */
final class ErrorForwarder implements Response.ErrorListener {
	final StatisticsReporter owner;
	final boolean retry;
	final Response.ErrorListener listener;

	ErrorForwarder(StatisticsReporter statisticsreporter, boolean flag, Response.ErrorListener errorlistener) {
		owner = statisticsreporter;
		retry = flag;
		listener = errorlistener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		HitapLog.logInfo("AbstractStatistics", "error:"+volleyerror);
		if (retry)
			owner.saveReport();
		if (listener != null) {
			listener.onErrorResponse(volleyerror);
		}
	}
}
