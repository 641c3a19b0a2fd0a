package com.dalrizo.sdnewew.vietnamese;

import java.util.HashMap;

/**
 * A group of rules for replacement.
 */
public final class MatchGroup {
	/**
	 * Length of one group.
	 */
	protected int length;
	
	/**
	 * Mapping combinations of Latin-spelling suffixes to Vietnamese.
	 */
	protected HashMap<String, String> replacements;
	
	/**
	 * Initialize a new <code>MatchGroup</code> instance.
	 */
	protected MatchGroup() {
		// Keys should be exactly length characters long, because MatchEngine only looks up
		// suffixes of that length.
		replacements = new HashMap<String, String>();
	}
	
	/**
	 * Determine whether a group of replacement has a particular mapping.
	 * @param key Mapping key.
	 * @return
	 * <code>true</code> if the group has a particular mapping, otherwise
	 * <code>false</code>.
	 */
	protected final boolean hasMapping(final String key) {
		return replacements.containsKey(key);
	}
	
	/**
	 * Look up key in mapping list.
	 * @param key Mapping key.
	 * @return Corresponding value if found, otherwise key itself.
	 */
	protected final String lookup(final String key) {
		// With no mapping the key itself is returned, so the suffix stays unchanged.
		return (replacements.containsKey(key)) ? replacements.get(key) : key;
	}
}
