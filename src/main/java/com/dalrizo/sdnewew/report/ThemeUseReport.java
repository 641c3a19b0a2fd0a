/*
 * Reports which theme is in use to its own theme-use URL, sending the device id hash with an id
 * read from requestQueue.currentThemeId when the payload is built.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Theme's use statistics */
public final class ThemeUseReport extends StatisticsReporter {
	private static ThemeUseReport mInstance;

	public static ThemeUseReport getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new ThemeUseReport(context, ServerUrls.themeUseUrl);
		}
		return mInstance;
	}

	private ThemeUseReport(final Context context, final String reportUrl) {
		super(context, reportUrl);
	}

	@Override
	protected final JSONObject buildPayload() {
		final Map dataMap = new HashMap();
		dataMap.put("terminalId", DeviceUtils.getDeviceIdHash());

		// For example, "-1001" yields no payload at all, "-1000" is sent as "0", and any other id
		// such as "42" is sent unchanged; a null id matches neither check and goes into the map as
		// null.
		final String themeId = requestQueue.currentThemeId.get();
		// id为“-1001”时不返回数据
		if ("-1001".equals(themeId)) {
			return null;
		} else {
			dataMap.put("themeId", "-1000".equals(themeId) ? "0" : themeId);
		}

		return new JSONObject(dataMap);
	}

	@Override
	protected final String getFileExtension() {
		return ".themeuse";
	}

	public final void send() {
		upload();
	}
}
