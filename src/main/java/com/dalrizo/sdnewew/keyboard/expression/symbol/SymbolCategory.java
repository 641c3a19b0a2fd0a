/*
 * One symbol tab: it inherits title and iconKey from ExpressionItem and holds that tab's symbol
 * list.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import com.dalrizo.sdnewew.keyboard.expression.ExpressionItem;

import java.io.Serializable;
import java.util.List;

public final class SymbolCategory extends ExpressionItem implements Serializable {

    public List<ExpressionSymbolBean> symbols;
}
