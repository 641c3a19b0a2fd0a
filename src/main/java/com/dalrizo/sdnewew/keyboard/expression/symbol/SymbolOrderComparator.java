/*
 * Orders symbol beans by sortOrder, highest first, for the comparator that SymbolManager creates.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import java.util.Comparator;

public final class SymbolOrderComparator implements Comparator {

	final SymbolManager manager;

	public SymbolOrderComparator(SymbolManager symbolmanager) {
		manager = symbolmanager;
	}

	// Higher sort order first
	public final int compare(Object o, Object o1) {
		// Arguments that are not beans throw ClassCastException. Equal sortOrder values return 0,
		// so a stable sort such as Collections.sort keeps their existing order.
		ExpressionSymbolBean expressionsymbolbean = (ExpressionSymbolBean) o;
		ExpressionSymbolBean expressionsymbolbean1 = (ExpressionSymbolBean) o1;
		int j;
		if (expressionsymbolbean.sortOrder > expressionsymbolbean1.sortOrder)
			j = -1;
		else if (expressionsymbolbean.sortOrder < expressionsymbolbean1.sortOrder)
			j = 1;
		else
			j = 0;
		return j;
	}
}
