package com.dalrizo.sdnewew.vietnamese;

import java.util.HashMap;
import java.util.Locale;

/**
 * Filter rules for suppressing Vietnamese idioms/words.
 */
public final class FilterRules {
	/**
	 * List of forbidden suffixes, managed as key-value pairs. Key is the
	 * lower-case two-character ending of a word. Value is a list of letters
	 * which cannot precede that ending.
	 */
	protected HashMap<String, String> suffixChars;
	
	/**
	 * Initialize a new <code>FilterRules</code> instance.
	 */
	protected FilterRules() {
		suffixChars = new HashMap<String, String>();
	}
	
	/**
	 * Determine whether the specified string ends with a filtered suffix
	 * preceded by one of the letters listed for it.
	 * @param str The specified string.
	 * @return
	 * <code>true</code> if str ends with a filtered suffix, otherwise
	 * <code>false</code>.
	 */
	protected final boolean matchesSuffix(final String str) {
		boolean result = false;
		
		if (str != null) {
			int len = str.length();
			// Three characters are needed: the two-character ending plus the letter before it.
			// Shorter strings never match.
			if (len >= 3) {
				String k = str.substring(len - 2);
				// Only the looked-up ending is lower-cased, so keys must be stored in lower case.
				// The preceding letter is lowered too, so the listed letters must be lower case.
				if (suffixChars.containsKey(k.toLowerCase(Locale.US))) {
					String v = suffixChars.get(k.toLowerCase(Locale.US));
					if (v.indexOf(Character.toLowerCase(str.charAt(len - 3))) != -1) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
}
