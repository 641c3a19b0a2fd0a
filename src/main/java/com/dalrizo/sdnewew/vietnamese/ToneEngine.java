package com.dalrizo.sdnewew.vietnamese;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Engine is responsible for applying tone to a specified string.
 */
public final class ToneEngine {
	/**
	 * Pattern for a word ending in the base characters followed by one more
	 * character (the tone key).
	 */
	private String prefixPattern = ".*(%s).$";
	
	/**
	 * Pattern for a word ending in the base characters.
	 */
	private String suffixPattern = ".*(%s)$";
	
	/**
	 * Rules applied from a trailing tone key. Key is num * 10 + pos,
	 * corresponding value is rule to be applied.
	 */
	protected SparseArray<ToneRule> plainRules;
	
	/**
	 * Rules for repositioning an existing tone mark. Key is num * 10 + pos,
	 * corresponding value is rule to be applied.
	 */
	protected SparseArray<ToneRule> markedRules;
	
	/**
	 * Comparator ordering rules by descending priority.
	 */
	private ToneRuleComparator ruleComparator;
	
	/**
	 * Whether the trailing tone key repeats the tone mark already present.
	 */
	private boolean isTonedEnding;
	
	/**
	 * Initialize a new <code>ToneEngine</code> instance.
	 */
	protected ToneEngine() {
		plainRules = new SparseArray<ToneRule>();
		markedRules = new SparseArray<ToneRule>();
		ruleComparator = new ToneRuleComparator(this);
	}
	
	/**
	 * Apply tone marker to specified string.
	 * @param str A non-null string.
	 * @return The string with its tone mark applied or moved, or str itself
	 * if no rule applies.
	 */
	protected final String applyTone(final String str) {
		int len = str.length();
		
		// Move an existing tone mark to its position given by the marked rules.
		//
		
		for (ToneRule tr : getRules(len - 1, true)) {
			int index = -1;
			Matcher mc = Pattern.compile("[\u0323\u0301\u0300\u0303\u0309]").matcher(str);
			// Keeps the index of the last tone mark in the string.
			while (mc.find()) {
				index = mc.start();
			}
			// len - index is the mark's distance from the end. For example, a mark at 3 in a
			// 5-character word gives 2.
			if (index == -1 || len - index > tr.priority) {
				break;
			}
			String bchr = tr.baseChar;
			String k = String.format(Locale.US, suffixPattern, bchr);
			StringBuilder sb = new StringBuilder(str);
			char tc = sb.charAt(index);
			sb.deleteCharAt(index);
			// The base characters are matched in lower case at the end of the word with the mark
			// removed.
			if (sb.toString().toLowerCase(Locale.US).matches(k)) {
				// For example, len 5 and position 2 put the mark back at index 3 of the
				// 4-character stripped word.
				sb.insert(len - tr.position, tc);
				return sb.toString();
			}
		}
		
		// Tone is only applied when the word ends with a tone key.
		//
		
		if (TextUtils.isEmpty(str)) {
			return str;
		} else if (!str.matches(".*(j|s|f|x|r|J|S|F|X|R)$")) {
			return str;
		}
		
		// Remove a tone mark found in the last 4 characters before applying
		// tone again.
		//
		
		isTonedEnding = false;
		
		StringBuilder sb = new StringBuilder(str);
		int mct  = -1;
		int len2 = sb.length();
		// Only the last four characters are searched, so a mark further back is kept.
		int lmax = Math.min(len2, 4);
		String s = sb.substring(len2 - lmax);
		char tc = sb.charAt(len2 - 1);
		Matcher mc = Pattern.compile("[\u0323\u0301\u0300\u0303\u0309]").matcher(s);
		String stripped = str;
		
		if (mc.find()) {
			char c = mc.group().charAt(0);
			mct = mc.start();
			// Only lower-case keys are compared here, so an upper-case key always replaces the
			// present mark.
			if (((tc == 'j') && (c == '\u0323'))
					|| ((tc == 's') && (c == '\u0301'))
					|| ((tc == 'f') && (c == '\u0300'))
					|| ((tc == 'x') && (c == '\u0303'))
					|| ((tc == 'r') && (c == '\u0309'))) {
				isTonedEnding = true;
			}
			// Turn the window offset back into a whole-string index before deleting.
			sb.deleteCharAt(len2 - lmax + mct);
			stripped = sb.toString();
		}
		
		// Replace the trailing tone key by its tone mark at the rule's position.
		// Repeating the present tone only removes the mark.
		//
		
		if (!isTonedEnding) {
			for (ToneRule tr : getRules(len - 1, false)) {
				String bchr = tr.baseChar;
				String k = String.format(Locale.US, prefixPattern, bchr);
				if (stripped.toLowerCase(Locale.US).matches(k)) {
					int tsp = tr.position;
					int len3 = stripped.length();
					sb = new StringBuilder(stripped);
					tc = sb.charAt(len3 - 1);
					sb.deleteCharAt(len3 - 1);
					switch (Character.toLowerCase(tc)) {
					case 'j':
						// len3 - tsp is counted before the key is removed. For example, len3 6 and
						// position 2 put the mark at index 4 of the 5-character word.
						sb.insert(len3 - tsp, "\u0323");
						break;
					case 's':
						sb.insert(len3 - tsp, "\u0301");
						break;
					case 'f':
						sb.insert(len3 - tsp, "\u0300");
						break;
					case 'x':
						sb.insert(len3 - tsp, "\u0303");
						break;
					case 'r':
						sb.insert(len3 - tsp, "\u0309");
						break;
					}
					return sb.toString();
				}
			}
			// When no plain rule matches, the word is returned as typed, with any mark found
			// above.
			return str;
		}
		
		// Repeating the present tone returns the word with that mark removed and the key kept.
		return stripped;
	}
	
	/**
	 * Get list of all rules having priority number less than or equal a
	 * specified value.
	 * @param maxPriority Evaluated priority of rules.
	 * @param isMarked Flag to indicate which type of rules are collected.
	 * @return A list of collected rules.
	 */
	private List<ToneRule> getRules(final int maxPriority, final boolean isMarked) {
		List<ToneRule> list = new ArrayList<ToneRule>();
		SparseArray<ToneRule> sa = (isMarked) ? markedRules : plainRules;
		
		for (int i = 0; i < sa.size(); i ++) {
			int k = sa.keyAt(i);
			// The key is num * 10 + pos, so k / 10 recovers num only while pos stays below 10.
			if ((k / 10) <= maxPriority) {
				list.add(sa.get(k));
			}
		}
		
		Collections.sort(list, ruleComparator);
		
		return list;
	}
}
