package com.dalrizo.sdnewew.vietnamese;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Engine is responsible for replacing Latin-spelling suffixes by Vietnamese.
 */
public final class MatchEngine {
	/**
	 * Rule groups, key and value are the length of a group and the group
	 * respectively.
	 */
	protected SparseArray<MatchGroup> groups;
	
	/**
	 * Comparator ordering groups by descending length.
	 */
	private MatchGroupComparator groupComparator;
	
	/**
	 * Maximum length of a suffix. Only this many trailing characters are
	 * searched for a tone mark.
	 */
	protected int maxSuffixLength;
	
	/**
	 * Initialize a new <code>MatchEngine</code> instance.
	 */
	protected MatchEngine() {
		groups = new SparseArray<MatchGroup>();
		groupComparator = new MatchGroupComparator(this);
	}
	
	/**
	 * Replace last Latin-spelling suffix by Vietnamese.
	 * @param str A string.
	 * @return Modified string, or an empty string if str is null.
	 */
	protected final String apply(final String str) {
		if (str == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder(str);
		int len = sb.length();
		// Only the last maxSuffixLength characters are searched, or the whole word if it is
		// shorter. maxSuffixLength stays 0 until a group is loaded, which leaves the search window
		// empty.
		int minlen = Math.min(len, maxSuffixLength);
		String s = sb.substring(len - minlen);
		Matcher mc = Pattern.compile("[\u0323\u0301\u0300\u0303\u0309]").matcher(s);
		int mcs = -1;
		char mch = '\0';
		boolean mcf = false;
		
		// Remember and remove the first tone mark found in the suffix, and
		// update pointers to characters.
		//
		
		if (mc.find()) {
			mch = mc.group().charAt(0);
			// Turn the offset in the window into an index in the whole string. For example, length
			// 6, window 4 and a match at 1 give 3.
			mcs = len - minlen + mc.start();
			sb.deleteCharAt(mcs);
			len -= 1;
			mcf = true;
		}
		
		// Group lengths are checked against the length after the mark is removed, so the substring
		// never starts before index 0. Groups come longest first, so the longest matching suffix
		// wins.
		for (MatchGroup mg : getGroups(len)) {
			s = sb.substring(len - mg.length, len);
			if (mg.hasMapping(s)) {
				String mgm = mg.lookup(s);
				sb = new StringBuilder((sb.substring(0, len - mg.length) + mgm));
				if (mcf) {
					// The mark goes back at its original index, counted from the start of the
					// word.
					sb.insert(mcs, mch);
				}
				
				return sb.toString();
			}
		}
		
		// When no group matches, the input is returned unchanged with its tone mark still in
		// place.
		return str;
	}
	
	/**
	 * Get list of groups having length less than or equal a specified value.
	 * @param maxLength Evaluated length of groups.
	 * @return A list of matched groups.
	 */
	private List<MatchGroup> getGroups(final int maxLength) {
		List<MatchGroup> list = new ArrayList<MatchGroup>();
		for (int i = 0; i < groups.size(); i ++) {
			int k = groups.keyAt(i);
			MatchGroup mg = groups.get(k);
			if (mg.length <= maxLength) {
				list.add(mg);
			}
		}
		Collections.sort(list, groupComparator);
		return list;
	}
}
