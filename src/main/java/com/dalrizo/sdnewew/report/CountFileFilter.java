/*
 * Accepts file names ending in .count, letting DailyCountStore list its daily count files in the
 * app files dir.
 */
package com.dalrizo.sdnewew.report;

import java.io.File;
import java.io.FilenameFilter;

final class CountFileFilter implements FilenameFilter {
	final DailyCountStore owner;

	CountFileFilter(DailyCountStore dailycountstore) {
		owner = dailycountstore;
	}

	@Override
	public final boolean accept(File file, String s) {
		return s.endsWith(".count");
	}
}
