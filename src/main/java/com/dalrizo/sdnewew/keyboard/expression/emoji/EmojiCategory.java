/*
 * Serializable expression-panel category that adds the list of emoji it contains to
 * ExpressionItem's fields.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import com.dalrizo.sdnewew.keyboard.expression.ExpressionItem;

import java.io.Serializable;
import java.util.List;

public final class EmojiCategory extends ExpressionItem implements
		Serializable {

	/** 分类下的所有表情 */
	public List<EmojiItem> emojis;
}
