/*
 * Accepts names ending in the owner's file extension, so each reporter lists only its own saved
 * reports from the shared files dir.
 */
package com.dalrizo.sdnewew.report;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {
	final StatisticsReporter owner;

	ExtensionFilter(StatisticsReporter statisticsreporter) {
		owner = statisticsreporter;
	}

	@Override
	public final boolean accept(File file, String s) {
		return s.endsWith(owner.getFileExtension());
	}
}
