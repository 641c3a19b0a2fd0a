/*
 * Reports use of third-party faces to the behavior URL with the device id hash and functionType 2,
 * the value that separates it from the other behavior reports.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.download.TaskFileMover;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ThirdFaceReport extends StatisticsReporter {

	private static ThirdFaceReport instance;

	/**
	 * Lazily creates the single instance; a later call with another context still returns the
	 * first one.
	 */
	public static ThirdFaceReport getInstance(final Context context) {
		if (instance == null) {
			instance = new ThirdFaceReport(context, ServerUrls.behaviorUseUrl);
		}
		return instance;
	}

	private ThirdFaceReport(final Context context, final String reportUrl) {
		super(context, reportUrl);
	}

	@Override
	protected final JSONObject buildPayload() {
		final Map dataMap = new HashMap();
		dataMap.put("terminalId", DeviceUtils.getDeviceIdHash());
		dataMap.put("functionType", 2);
		return new JSONObject(dataMap);
	}

	@Override
	protected final String getFileExtension() {
		return ".thirdface";
	}

	public final void sendIfEnabled() {
		// The upload happens only if TaskFileMover.moveTaskFile returns true for the third-party
		// face flag from the app's input state.
		if (TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.thirdFaceReportFlag)) {
			upload();
		}
	}

}
