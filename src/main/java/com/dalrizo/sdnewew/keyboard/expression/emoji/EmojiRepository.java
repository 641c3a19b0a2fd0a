/*
 * Singleton holding the emoji categories parsed from XML resources and the usage history. The
 * constructor seeds recentEmojis and emojiMap from an initial resource, then builds the category
 * list with a history category first. recordUsage keeps emojiMap (keyed by unified code) and
 * recentEmojis (sorted by descending count) in step. getCategories copies the current history into
 * category 0 before returning.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import android.content.res.XmlResourceParser;

import com.funny.dlibrary.ui.android.library.DLAndroidApplication;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.expression.ExpressionItem;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmojiRepository {
	private static final String TAG = EmojiRepository.class.getSimpleName();

	private List<ExpressionItem> categories;

	private static volatile EmojiRepository instance;
	private List<EmojiItem> digitEmojis;
	private String version;

	/** 表情的使用计数 */
	public Map<String, EmojiItem> emojiMap;
	/** 最常用的表情 */
	public List<EmojiItem> recentEmojis;

	public String historyFileName = "emoji_history.dat";
	public DLAndroidApplication app = (DLAndroidApplication) HitapApp.getInstance()
			.getApplicationContext();;
	private UsageCountComparator usageComparator;

	/**
	 * loadInitialEmojis must run first so the history category built by loadCategories starts with
	 * the seeded items.
	 */
	private EmojiRepository() {
		categories = new ArrayList<ExpressionItem>();
		emojiMap = new HashMap<String, EmojiItem>();
		recentEmojis = new ArrayList<EmojiItem>();
		usageComparator = new UsageCountComparator();

		loadInitialEmojis();
		loadCategories();
	}

	public static EmojiRepository getInstance() {

		if (instance == null) {

			synchronized (EmojiRepository.class) {

				if (instance == null) {

					instance = new EmojiRepository();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns a new list of at most the first 10 entries, which are the most used once recordUsage
	 * has sorted the list.
	 */
	public final List<EmojiItem> getRecentEmojis() {

		List<EmojiItem> result = new ArrayList<EmojiItem>();

		// 显示最近使用的10个表情
		if (recentEmojis.size() > 10) {
			result.addAll(recentEmojis.subList(0, 10));
		} else {
			result.addAll(recentEmojis);
		}

		return result;
	}

	/**
	 * Built once and cached: ten items of type 2 with codes "1" to "9", then "0".
	 */
	public final List<EmojiItem> getDigitEmojis() {

		if (digitEmojis == null) {

			digitEmojis = new ArrayList<EmojiItem>();
			for (int i = 1; i < 11; i++) {

				EmojiItem e = new EmojiItem();
				e.itemType = 2;

				if (i == 10) {
					e.unified = "0";
				} else {
					e.unified = String.valueOf(i);
				}

				digitEmojis.add(e);
			}
		}

		return digitEmojis;
	}

	/**
	 * Assumes loadCategories added the history category at index 0. That category is refreshed
	 * with a copy of recentEmojis on each call, and the same list object is returned.
	 */
	public final List<ExpressionItem> getCategories() {

		EmojiCategory ec = (EmojiCategory) categories.get(0);

		List<EmojiItem> list = new ArrayList<EmojiItem>();
		list.addAll(recentEmojis);
		ec.emojis = list;

		return categories;
	}

	/**
	 * An unseen code stores the given item itself after raising its count. The list is then
	 * rebuilt from the map and sorted. At 19 entries, the one at index 18 is dropped from both, so
	 * at most 18 remain. Example: 18 stored items plus a new one with count 1 gives 19, and the
	 * lowest count is removed, possibly the new item. Equal counts keep the map's iteration order.
	 */
	public final void recordUsage(EmojiItem item) {

		synchronized (recentEmojis) {

			EmojiItem existing = emojiMap.get(item.unified);
			if (existing == null) {
				item.useCount++;
				emojiMap.put(item.unified, item);
			} else {
				existing.useCount++;
			}

			recentEmojis.clear();
			recentEmojis.addAll(emojiMap.values());
			Collections.sort(recentEmojis, usageComparator);

			// 超出上限时移除使用次数最少的表情
			if (recentEmojis.size() >= 19) {
				EmojiItem remove = recentEmojis
						.remove(18);
				emojiMap.remove(remove.unified);
			}

		}

	}

	private void loadInitialEmojis() {

		// The app-wide emojiLoaded flag is set before parsing, so the seed list loads at most once
		// while that flag stays true. Items keep file order until recordUsage sorts them.
		boolean hasLoad = app.inputState.emojiLoaded.get();

		HitapLog.logInfo(TAG, "loadEmojiList hasLoad = " + hasLoad + "");

		if (!hasLoad) {

			app.inputState.emojiLoaded.set(true);

			XmlResourceParser parser = HitapApp.getInstance().getResources().getXml(
					R.xml.fast_input_init);

			if (parser != null) {

				try {

					int event = parser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {

						switch (event) {

						case XmlPullParser.START_TAG:

							String tagName = parser.getName();
							if ("exp".equals(tagName)) {

								EmojiItem expEmoji = new EmojiItem();
								expEmoji.itemType = 1;
								expEmoji.unified = parser.getAttributeValue(
										null, "unified");
								expEmoji.imageName = parser.getAttributeValue(
										null, "image");
								// A missing or non-numeric count throws NumberFormatException,
								// which the catches below do not handle.
								expEmoji.useCount = Integer
										.parseInt(parser.getAttributeValue(null,
												"count"));
								recentEmojis.add(expEmoji);
								emojiMap.put(expEmoji.unified, expEmoji);

							}

							break;
						case XmlPullParser.END_TAG:

							break;
						default:
							break;
						}

						event = parser.next();
					}

				} catch (XmlPullParserException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				} finally {
					parser.close();
				}
			}
		}
	}

	/**
	 * Category 0 is the history category. A Category start tag opens a new list. A closing tag
	 * just after an exp adds that item, and the next closing tag while inside a category stores
	 * its list and appends the category. A Version tag sets version. A parse error stops reading
	 * and keeps the categories already added.
	 */
	private void loadCategories() {
		XmlResourceParser parser = app.getResources().getXml(R.xml.emoji);

		if (parser != null) {

			try {

				EmojiCategory ec = new EmojiCategory();
				List<EmojiItem> emojis = new ArrayList<EmojiItem>();

				ec.title = "emoji_history";
				ec.iconKey = "emoji_history";

				// 加载最近使用表情
				emojis.addAll(recentEmojis);
				ec.emojis = emojis;
				categories.add(ec);

				int event = parser.getEventType();
				EmojiItem expEmoji = null;
				boolean isCategory = false;
				boolean isExp = false;
				while (event != XmlPullParser.END_DOCUMENT) {

					switch (event) {
					case XmlPullParser.START_TAG:

						String tagName = parser.getName();
						if ("Category".equals(tagName)) {
							isCategory = true;
							ec = new EmojiCategory();

							ec.title = parser.getAttributeValue(null, "name");
							ec.iconKey = parser.getAttributeValue(null, "icon");
							emojis = new ArrayList<EmojiItem>();

						} else if ("exp".equals(tagName)) {
							isExp = true;
							expEmoji = new EmojiItem();
							expEmoji.unified = parser.getAttributeValue(null,
									"unified");
							expEmoji.imageName = parser.getAttributeValue(null,
									"image");
							expEmoji.itemType = 1;
						} else if ("Version".equals(tagName)) {
							version = parser.getAttributeValue(null, "code");
						}
						break;
					case XmlPullParser.END_TAG:

						if (isExp) {
							emojis.add(expEmoji);
							isExp = false;
						} else if (isCategory) {
							ec.emojis = emojis;

							categories.add(ec);
							isCategory = false;
						}

						break;
					default:
						break;
					}

					event = parser.next();
				}
			} catch (XmlPullParserException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				parser.close();
			}
		}
	}
}
