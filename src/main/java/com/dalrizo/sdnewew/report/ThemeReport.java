/*
 * Sends theme-bar click reports to the behavior URL with the device id hash and functionType 4;
 * send uploads with no flag check.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Theme bar usage statistics */
public final class ThemeReport extends StatisticsReporter {
	private static ThemeReport instance;

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored.
	 */
	public static ThemeReport getInstance(final Context context) {
		if (instance == null) {
			instance = new ThemeReport(context, ServerUrls.behaviorUseUrl);
		}
		return instance;
	}

	private ThemeReport(final Context context, final String reportUrl) {
		super(context, reportUrl);
	}

	@Override
	protected final JSONObject buildPayload() {
		final Map map = new HashMap();
		map.put("terminalId", DeviceUtils.getDeviceIdHash());
		map.put("functionType", 4);

		return new JSONObject(map);
	}

	@Override
	protected final String getFileExtension() {
		return ".theme";
	}

	public final void send() {
		upload();
	}
}
