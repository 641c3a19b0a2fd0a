package com.dalrizo.sdnewew.vietnamese;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Normalizes Vietnamese words typed with Latin letters and tone keys, using
 * the match, filter and tone rules loaded from <code>R.xml.vietnam_rule</code>.
 */
public final class VietnameseNormalizer {
	/**
	 * Engine replacing Latin-spelling suffixes by Vietnamese.
	 */
	private MatchEngine match;
	
	/**
	 * Engine for applying tone marks.
	 */
	private ToneEngine tone;
	
	/**
	 * Specific indexes for weeding out Vietnamese idioms/words.
	 */
	private FilterRules filter;
	
	/**
	 * Initialize a new <code>VietnameseNormalizer</code> instance.
	 */
	public VietnameseNormalizer() {
		// Rules are read once per instance. An engine whose section is missing from the resource
		// stays null.
		loadRules();
	}
	
	/**
	 * Normalize a Vietnamese string into a marked-tone one.
	 * @param str A non-null string.
	 * @param orl Original string.
	 * @return Normalized Vietnamese string.
	 */
	public final String normalize(final String str, final String orl) {
		// A trailing "z" removes the tone mark together with the "z" itself.
		//
		
		if (str.matches(".*(z|Z)$")) {
			// Every occurrence of the first tone mark found is removed, and the trailing z is
			// dropped. Without a mark, processing falls through.
			Matcher mc = Pattern.compile("[\u0323\u0301\u0300\u0303\u0309]").matcher(str);
			if (mc.find()) {
				String s = str.replace(mc.group(), "");
				return s.substring(0, s.length() - 1);
			}
		}
		
		// An original string ending in exactly two "w"/"W" is reduced to a
		// single "w" keeping the case of the character before it.
		//
		
		String str2 = "";
		// A null or empty original skips all processing and gives an empty string.
		if (TextUtils.isEmpty(orl)) {
			str2 = "";
		} else if (orl.matches(".*[wW]{2,}$")) {
			// The last two characters of str are read, so str needs at least two here.
			char p0 = str.charAt(str.length() - 2);
			char p1 = str.charAt(str.length() - 1);
			int ol1 = orl.length();
			String srl = orl.replaceAll("[wW]{2,}$", "");
			// h is where the trailing run of w starts. For example, "abcww" gives h 3 and ol2 2.
			int h = (!TextUtils.isEmpty(srl)) ? srl.length() : 0;
			int ol2 = orl.substring(h, ol1).length();
			StringBuilder sb = new StringBuilder(str);
			// Only a run of exactly two is shortened. Longer runs return str unchanged. str is cut
			// to the original length minus two.
			if (ol2 == 2) {
				sb.setLength(ol1 - 2);
				// The case follows the character before the last one in str.
				if (Character.isLowerCase(p0)) {
					sb.append("w");
				} else {
					sb.append("W");
				}
			}
			str2 = sb.toString();
		} else {
			// A change made by tone alone is returned at once, without suffix matching.
			str2 = tone.applyTone(str);
			if (!str2.equals(str)) {
				return str2;
			}
			// Words whose ending is listed in the filter skip suffix replacement and the second
			// tone pass.
			if (!filter.matchesSuffix(str)) {
				str2 = match.apply(str);
				// Tone is tried again because the replacement may supply base characters a rule
				// needs.
				str2 = tone.applyTone(str2);
			} else {
				str2 = str;
			}
		}
		
		return str2;
	}
	
	/**
	 * Load rules from <code>R.xml.vietnam_rule</code> for handling certain
	 * Vietnamese anomalies.
	 */
	private void loadRules() {
		XmlResourceParser p = HitapApp.getInstance().getResources().getXml(R.xml.vietnam_rule);
		
		if (p != null) {
			try {
				int eventType = p.getEventType();
				// Tracks which top-level section the following group tags belong to.
				String eventSection = "";
				MatchGroup mg = null;
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = p.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("matchs".equals(name)) {
							eventSection = "matchs";
							match = new MatchEngine();
						} else if ("filter".equals(name)) {
							eventSection = "filter";
							filter = new FilterRules();
						} else if ("tone".equals(name)) {
							eventSection = "tone";
							tone = new ToneEngine();
						} else if ("entry".equals(name)) {
							String str = p.getAttributeValue(null, "key");
							String bot = p.getAttributeValue(null, "value");
							// Entries outside a match group are dropped. Otherwise they go into
							// the latest group.
							if (mg != null) {
								mg.replacements.put(str, bot);
							}
						} else if ("group".equals(name)) {
							if ("matchs".equals(eventSection)) {
								int ln = Integer.parseInt(p.getAttributeValue(null, "num"));
								mg = new MatchGroup();
								mg.length = ln;
							} else if ("filter".equals(eventSection)) {
								String str = p.getAttributeValue(null, "str");
								String bot = p.getAttributeValue(null, "bchar");
								filter.suffixChars.put(str, bot);
							} else if ("tone".equals(eventSection)) {
								int ln = Integer.parseInt(p.getAttributeValue(null, "num"));
								int pos = Integer.parseInt(p.getAttributeValue(null, "pos"));
								String chr = p.getAttributeValue(null, "bchar");
								int tone = Integer.parseInt(p.getAttributeValue(null, "change"));
								ToneRule tr = new ToneRule();
								tr.priority = ln;
								tr.position = pos;
								tr.change = tone;
								tr.baseChar = chr;
								// A later rule with the same num and pos replaces the earlier one.
								int key = ln * 10 + pos;
								// Change values other than 0 and 1 are ignored.
								if (tone == 0) {
									this.tone.plainRules.put(key, tr);
								} else if (tone == 1) {
									this.tone.markedRules.put(key, tr);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("group".equals(name)) {
							if ("matchs".equals(eventSection)) {
								// Groups are stored on closing, once all their entries are in. The
								// same num replaces an earlier group, and maxSuffixLength follows
								// the longest group.
								match.groups.put(mg.length, mg);
								if (mg.length > match.maxSuffixLength) {
									match.maxSuffixLength = mg.length;
								}
							}
						}
						break;
					}
					eventType = p.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				p.close();
			}
		}
	}
}
