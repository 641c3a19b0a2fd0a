/*
 * Builds and sends one notification report: report stores the notice type and step on the shared
 * instance, then upload runs the inherited sending, which reads those fields back through
 * buildPayload.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Reports the user action on a notification. */
public final class NotificationReport extends StatisticsReporter {
	/**
	 * Lazily creates the single instance bound to the push URL; later calls return it and ignore
	 * their context argument.
	 */
	public static NotificationReport getInstance(final Context context) {
		if (instance == null) {
			instance = new NotificationReport(context, ServerUrls.transformPushUrl);
		}
		return instance;
	}
	private static NotificationReport instance;

	private NotificationReport(final Context context, final String reportUrl) {
		super(context, reportUrl);
	}

	@Override
	protected final JSONObject buildPayload() {
		final Map map = new HashMap();
		// The time is sent as text in the given pattern, alongside the device id hash and the last
		// stored notice type and step.
		map.put("statTime",   DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		map.put("terminalId", DeviceUtils.getDeviceIdHash());
		map.put("noticeType", this.noticeType);
		map.put("step",       this.step);

		return new JSONObject(map);
	}

	@Override
	protected final String getFileExtension() {
		return ".notification";
	}

	/** Stores the notice type and step, then uploads the report. */
	public final void report(final String noticeType, final String step) {
		// Both fields must be set before upload, because buildPayload reads them when the report
		// is built.
		this.noticeType = noticeType;
		this.step = step;
		this.upload();
	}

	private String noticeType;
	private String step;
}
