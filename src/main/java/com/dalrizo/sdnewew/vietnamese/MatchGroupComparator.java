package com.dalrizo.sdnewew.vietnamese;

import java.util.Comparator;

/**
 * Engine's groups will be sorted in descending order by length before starting
 * matching, so the longest matching group is tried first.
 */
public final class MatchGroupComparator implements Comparator {
	/**
	 * <code>MatchEngine</code> current instance.
	 */
	final MatchEngine engine;
	
	/**
	 * Initialize a new <code>MatchGroupComparator</code> instance.
	 * @param e <code>MatchEngine</code> related engine.
	 */
	protected MatchGroupComparator(final MatchEngine e) {
		engine = e;
	}
	
	@Override
	public final int compare(final Object o1, final Object o2) {
		MatchGroup mg1 = (MatchGroup)o1;
		MatchGroup mg2 = (MatchGroup)o2;
		// Longer groups sort first, so MatchEngine tries the longest suffix before shorter ones.
		// Equal lengths compare as 0.
		if (mg1.length > mg2.length) {
			return -1;
		} else if (mg1.length < mg2.length) {
			return 1;
		} else {
			return 0;
		}
	}
}
