package com.dalrizo.sdnewew.vietnamese;

import java.util.Comparator;

/**
 * Engine's rules will be sorted in descending order by priority before
 * applying them to a specified string.
 */
public final class ToneRuleComparator implements Comparator {
	/**
	 * <code>ToneEngine</code> current instance.
	 */
	final ToneEngine engine;
	
	/**
	 * Initialize a new <code>ToneRuleComparator</code> instance.
	 * @param e <code>ToneEngine</code> related engine.
	 */
	protected ToneRuleComparator(final ToneEngine e) {
		engine = e;
	}
	
	@Override
	public final int compare(final Object o1, final Object o2) {
		ToneRule tr1 = (ToneRule)o1;
		ToneRule tr2 = (ToneRule)o2;
		// Higher priority sorts first, so rules covering more trailing characters are tried first.
		// The sort is stable, so ties keep the SparseArray's ascending key order.
		if (tr1.priority > tr2.priority) {
			return -1;
		} else if (tr1.priority < tr2.priority) {
			return 1;
		} else {
			return 0;
		}
	}
}
