/*
 * Sends symbol-bar usage as a behavior report. The payload holds only the device id hash and
 * functionType 6, the code that tells it apart from other reports posted to the same behavior URL,
 * such as ThemeReport's 4 and ThirdFaceReport's 2.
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

/** 符号栏使用统计 */
public final class SymbolReport extends StatisticsReporter {

	private static SymbolReport instance;
	public static SymbolReport getInstance(final Context context) {
		if (instance == null) {
			instance = new SymbolReport(context, ServerUrls.behaviorUseUrl);
		}
		return instance;
	}

	private SymbolReport(final Context context, final String reportUrl) {
		super(context, reportUrl);
	}

	@Override
	protected final JSONObject buildPayload() {
		final Map dataMap = new HashMap();
		dataMap.put("terminalId", DeviceUtils.getDeviceIdHash());
		dataMap.put("functionType", 6);
		return new JSONObject(dataMap);
	}

	@Override
	protected final String getFileExtension() {
		return ".symbol";
	}

	public final void sendIfEnabled() {
		// Uploads only when TaskFileMover.moveTaskFile returns true for the symbol report flag
		// kept in the app's input state.
		if (TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.symbolReportFlag)) {
			upload();
		}
	}

}
