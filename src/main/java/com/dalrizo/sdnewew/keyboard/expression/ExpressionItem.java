/*
 * A page of the expression panel: a title plus the theme key of its tab icon.
 */
package com.dalrizo.sdnewew.keyboard.expression;

public class ExpressionItem {
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 图标
	 */
	public String iconKey;

	@Override
	public String toString() {
		return " [ " + title + " ] ";
	}
}
