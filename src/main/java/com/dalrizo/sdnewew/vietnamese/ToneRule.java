package com.dalrizo.sdnewew.vietnamese;

/**
 * Rule for applying tone in a word.
 */
public final class ToneRule {
	/**
	 * Number of trailing characters the rule covers. Rules are tried in
	 * descending order of this value.
	 */
	protected int priority;
	
	/**
	 * Offset from the end of the word at which the tone mark is inserted.
	 */
	protected int position;
	
	/**
	 * Rule kind: 0 for a trailing tone key, 1 for an existing tone mark.
	 */
	protected int change;
	
	/**
	 * Base-character list as regular-expression string.
	 */
	protected String baseChar;
	
	/**
	 * Initialize a new <code>ToneRule</code> instance.
	 */
	protected ToneRule() {
	}
}
