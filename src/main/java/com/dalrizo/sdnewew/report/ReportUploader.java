/*
 * Uploads every kind of pending statistics report, at most once per five minutes, and then posts
 * any stored crash reports. Each reporter singleton is fetched with the application context and
 * asked to upload its pending reports in a fixed order. Crash files are listed from the crash
 * handler's own files directory. The last run time lives in the app's shared input state, so every
 * caller shares one window.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.crash.CrashHandler;
import com.dalrizo.sdnewew.crash.CrashReportFilter;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/** Sends all the reports.*/
public final class ReportUploader {
	public static void sendAllReports() {

		final InputState inputState = HitapApp.getInstance().inputState;
		final long lastTime = inputState.lastReportTime.get();
		final long currentTime = System.currentTimeMillis();
		// A stored -1 means there was no earlier run; otherwise 5 * 60 * 1000 = 300000 ms must
		// pass, so a call 299999 ms after the last run does nothing and a call at 300000 ms runs.
		if (lastTime == -1 || currentTime - lastTime >= 5 * 60 * 1000 /* 5 minutes */) {
			// The time is stored before any upload starts, so a run that throws partway still
			// opens a new five-minute window.
			inputState.lastReportTime.set(currentTime);
			
			final Context context = HitapApp.getInstance().getApplicationContext();
			LaunchStatistics.getInstance().uploadPendingReports();                                      // 启动数据
			ActiveStatistics.getInstance(context).uploadPendingReports();                               // 活跃数据
			KeyboardStatistics.getInstance(context).uploadPendingReports();                             // 被动（内容）数据
			MliStatistics.getInstance(context).uploadPendingReports();                                  // 主动（书写）数据
			LexiconStatistics.getInstance(context).uploadPendingReports();                              // 词库数据
			NotificationReport.getInstance(context).uploadPendingReports();                             // 通知栏数据
			FaceBarStatistics.getInstance(context).uploadPendingReports();                              // 表情栏数据
			ThirdFaceReport.getInstance(context).uploadPendingReports();                                // 使用第三方表情数据
			ThirdThemeStatistics.getInstance(context).uploadPendingReports();                           // 第三方主题数据
			ThemeReport.getInstance(context).uploadPendingReports();                                    // 主题栏点击数据
			SymbolReport.getInstance(context).uploadPendingReports();                                   // 符号栏符号统计数据
			EmojiStatistics.getInstance(context).uploadPendingReports();                                // 表情功能数据
			MarketingStatistics.getInstance(context).uploadPendingReports();                            // 营销功能数据
			ThemeUseReport.getInstance(context).uploadPendingReports();                                 // 皮肤使用情况统计
			CustomSoundStatistics.getInstance(context).uploadPendingReports();                          // 自定义键音统计
			final CrashHandler crashHandler = CrashHandler.getInstance();                               // 崩溃数据
			final Context context2 = crashHandler.context;
			// File.list returns null when the directory can't be read, hence the null check; the
			// filter decides which names count as crash reports.
			final String[] files = context2.getFilesDir().list(new CrashReportFilter(crashHandler));
			if (files != null && files.length > 0) {
				// The TreeSet orders names in natural String order, so crash files are posted in
				// ascending name order.
				final TreeSet sortedFiles = new TreeSet(); 
				sortedFiles.addAll(Arrays.asList(files));
				final Iterator i = sortedFiles.iterator();
				while (i.hasNext()) {
					crashHandler.postReport(new File(context2.getFilesDir(), (String) i.next()));
				}
			}
		}
	}
}
