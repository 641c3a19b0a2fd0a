/*
 * Caches a symbol cell's text and icon views, so the adapter looks them up once per inflated cell.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

	public TextView textView;
	final ExpressionSymbolAdapter adapter;
	public ImageView iconView;
	
	public ViewHolder(ExpressionSymbolAdapter expressionsymboladapter) {
		adapter = expressionsymboladapter;
	}
}
