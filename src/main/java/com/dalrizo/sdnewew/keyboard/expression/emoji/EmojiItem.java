/*
 * Serializable data for one emoji, with equality based on its text form.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import java.io.Serializable;

public final class EmojiItem implements Serializable {

	/**
	 * 表情类型
	 */
	public int itemType;

	/**
	 * unified编码用"::"来分割
	 */
	public String unified;

	/**
	 * 图片文件名，不带路径
	 */
	public String imageName;

	/**
	 * 使用计数
	 */
	public int useCount;

	/**
	 * Compares toString results, which hold only unified and imageName, so items that differ only
	 * in itemType or useCount are equal.
	 */
	@Override
	public final boolean equals(final Object other) {

		if (other != null) {

			if (other == this) {
				return true;
			}

			return other instanceof EmojiItem
					&& ((EmojiItem) other).toString().equals(this.toString());
		}

		return false;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExpressionEmojiBean{")//
				.append("unified=").append(unified)//
				.append(" , image=").append(imageName)//
				.append("}");
		return builder.toString();
	}
}
