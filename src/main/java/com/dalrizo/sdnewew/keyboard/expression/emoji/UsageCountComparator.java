/*
 * Orders EmojiItems by useCount from highest to lowest, with equal counts comparing as zero;
 * recordUsage sorts recent emojis with it.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import java.util.Comparator;

public final class UsageCountComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {

		EmojiItem s1 = (EmojiItem) o1;
		EmojiItem s2 = (EmojiItem) o2;

		if (s1.useCount > s2.useCount)
			return -1;
		else if (s1.useCount < s2.useCount)
			return 1;
		else
			return 0;
	}
}
