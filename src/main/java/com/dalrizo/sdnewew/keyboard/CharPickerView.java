/*
 * Draws a key-press popup in one of two modes: mode 0 shows one candidate (an icon or a line of
 * text) over a top background with a pointer, and mode 1 shows a horizontal strip of letters with
 * a rounded highlight box that follows the finger's horizontal offset. The caller first supplies
 * drawables and paddings through setCandidateLists, and text styles and scale through
 * setCandidateData. Then addCandidate chooses the mode, the letters and the starting index, and
 * sizes the items. setWidth and setHeight derive the view size from those values, setDeltaX places
 * the pointer, and setCandidateScale moves the highlight during a drag. onDraw paints from this
 * shared state, and getSelectedText reads back the letter last drawn as selected.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.candidate.PopupStyle;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.DrawableUtils;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

public final class CharPickerView extends CandidateView {
	private int width;
	private int height;
	private int topPadding;// 上区域的偏移
	private int bottomPadding;// 下区域的偏移
	private int padding;// 两侧的水平边距

	private String text;// 备选内容中的text,即显示候选内容 的text
	private String expectedText;// 期望的字母
	private Drawable topBackground;// 背景
	private Drawable topIndicator;// 上区域的指示器
	private Drawable bottomBackground;
	private Drawable bottomIndicator;
	private int topWidth;// topindicator的大小
	private int topHeight;
	private int bottomWidth;
	private int bottomHeight;
	/**
	 * Size factor from setCandidateData; it multiplies the style text sizes and, through
	 * addCandidate, the item metrics.
	 */
	private float scale;

	private Paint paint;
	private Rect contentPadding;
	private int deltaX;
	private Drawable iconDrawable;
	private Rect iconRect;

	private int itemWidth;// 每个字母的宽度
	private int highlightWidth;// 选中框的宽高
	private int highlightHeight;
	/**
	 * Outside drawItems its left and right span a whole item; drawItems insets them only while
	 * painting.
	 */
	private Rect highlightRect;// 选中框的绘制区域
	private ShapeDrawable highlightDrawable; // 选中框的绘制
	private int highlightColor;// 选中框的颜色
	private float selectedTextSize;// 选中的候选文字大小
	private float unselectedTextSize;
	private int selectedTextColor;// 选中的候选文字颜色
	private int unselectedTextColor;
	private int itemCount;// 备选的数目
	private String selectableText;// 可以选择的字母
	/**
	 * Item slots keyed 0 to itemCount-1 and rebuilt by setWidth; only left and right are used, and
	 * top and bottom stay 0.
	 */
	private SparseArray<Rect> itemRects;

	/**
	 * In mode 1 this is the item drawn as selected; selection type 1 and setCandidateScale can set
	 * it to itemCount, one past the last item, where no slot matches.
	 */
	private int activeIndex; // 滑动后的偏移基数
	private int selectedCharIndex; // 表示选中的字母
	private int mode;// 显示模式: otherui = 0, charpicker = 1
	private int selectionType;// 选中的状态
	/**
	 * A value of 1 makes setCandidateScale ignore moves and stops drawItems from updating
	 * selectedCharIndex.
	 */
	private int scrollState;// 点击或滑动

	private Context context;

	public CharPickerView(Context context) {
		super(context);

		this.context = context;
		// Default 4-pixel overlap between background and pointer, replaced by setCandidateLists.
		topPadding = bottomPadding = 4;

		itemRects = new SparseArray<Rect>();
		highlightRect = new Rect();
		paint = new Paint();
		paint.setAntiAlias(true);
		// All eight corner radii are 4 pixels, giving the highlight box round corners; its colour
		// is set at draw time.
		float[] radius = new float[8];
		for (int i = 0; i < 8; i++) {
			radius[i] = 4.0f;
		}
		RoundRectShape rrs = new RoundRectShape(radius, null, null);
		highlightDrawable = new ShapeDrawable(rrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and forces the size computed by setWidth and setHeight;
		// setMeasuredDimension repeats it so the superclass measure cannot change it.
		final int height =
			View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY);
		final int width =
			View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY);
		super.onMeasure(width, height);
		setMeasuredDimension(this.width, this.height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect clipRect = null;

		if (mode == 1) {
			// The background ends bottomPadding pixels below the top of the pointer band, so the
			// pointer overlaps it; e.g. height 136, bottomHeight 20 and bottomPadding 4 give a
			// background from 0 to 120 and a pointer from 116 to 136.
			clipRect = new Rect(0, 0, width, height - bottomHeight + bottomPadding);
			if (bottomBackground != null) {
				bottomBackground.setBounds(clipRect);
				bottomBackground.draw(canvas);
			}
			// The pointer is centred on deltaX at the drawable's intrinsic size.
			clipRect.set(deltaX - bottomWidth / 2, height - bottomHeight, deltaX
				+ bottomWidth / 2, height);
			if (bottomIndicator != null) {
				bottomIndicator.setBounds(clipRect);
				bottomIndicator.draw(canvas);
			}
			drawItems(canvas);
		} else if (mode == 0) {
			clipRect = new Rect(0, 0, width, height - topHeight + topPadding);
			// Empty theme drawables are skipped in this mode only.
			if (topBackground != null
				&& !DrawableUtils.isEmptyDrawable(topBackground)) {
				topBackground.setBounds(clipRect);
				topBackground.draw(canvas);
			}
			clipRect.set(deltaX - topWidth / 2, height - topHeight, deltaX + topWidth / 2,
				height);
			if (topIndicator != null
				&& !DrawableUtils.isEmptyDrawable(topIndicator)) {
				topIndicator.setBounds(clipRect);
				topIndicator.draw(canvas);
			}
			if (iconDrawable != null) {
				// Bottom edge of the content area, where the pointer band begins after the
				// overlap.
				int top = height - topHeight + topPadding;
				int left;
				int clr;
				int clt;
				int crb;
				if (iconRect == null) {
					left = contentPadding.left;
					int right = width - contentPadding.right;
					int bottom = top - contentPadding.bottom;
					clipRect = new Rect(left, contentPadding.top, right, bottom);
				} else {
					clr = iconRect.right - iconRect.left;
					clt = iconRect.bottom - iconRect.top;
					left = (width - clr) / 2;
					crb = (top - clt) / 2;
					clipRect = new Rect(left, crb, width - left, top - crb);
				}
				// 保持图标比例,在区域内居中绘制
				Drawable drawable = iconDrawable;
				int[] states = DrawableStates.stateEnabled;
				if (drawable != null) {
					drawable.setState(states);
					int intrinsicWidth = drawable.getIntrinsicWidth();
					int intrinsicHeight = drawable.getIntrinsicHeight();
					int boundsWidth = clipRect.right - clipRect.left;
					int boundsHeight = clipRect.bottom - clipRect.top;
					// Shrinks the box along one axis to the icon's aspect ratio and centres it,
					// with the odd pixel going to the bottom or right. E.g. for a 100x60 box and a
					// 50x50 icon, 60*50 is not more than 100*50, so extra is 100 - 50*60/50 = 40
					// and the box becomes 60x60, spanning x 20 to 80.
					if (boundsHeight * intrinsicWidth > boundsWidth * intrinsicHeight) {
						int extra = boundsHeight - intrinsicHeight * boundsWidth / intrinsicWidth;
						clipRect.top += extra / 2;
						clipRect.bottom -= extra - extra / 2;
					} else {
						int extra = boundsWidth - intrinsicWidth * boundsHeight / intrinsicHeight;
						clipRect.left += extra / 2;
						clipRect.right -= extra - extra / 2;
					}
					drawable.setBounds(clipRect);
					drawable.draw(canvas);
				}
			} else {
				int centerY = height - topHeight + topPadding;
				paint.setTextSize(selectedTextSize);
				paint.setColor(selectedTextColor);
				int fontY = measureTextHeight(paint);
				float clrx = paint.measureText(text);
				// Centres the text inside the content area minus the theme paddings; adding 0.5f
				// rounds to the nearest pixel.
				if (contentPadding != null) {
					int xf = (int) (contentPadding.left
						+ ((width - contentPadding.left - contentPadding.right - clrx) / 2 + 0.5f));
					int yf = (int) (contentPadding.top
						+ ((centerY - contentPadding.top - contentPadding.bottom - fontY) / 2 + 0.5f));
					// yf is the top of the text box, and subtracting the negative font top turns
					// it into a baseline.
					canvas.drawText(text, xf, yf - paint.getFontMetricsInt().top, paint);
				} else {
					// Without paddings, the text is centred in the whole content area.
					int y = (centerY - fontY) / 2;
					canvas.drawText(text, (width - clrx) / 2,
						y - paint.getFontMetricsInt().top, paint);
				}
			}
		}
	}

	@Override
	public int getContentHeight() {
		// Reports -1 in mode 1 and for any mode other than 0.
		int h = -1;

		if (mode == 1)
			h = -1;
		else if (mode == 0) {
			if (iconDrawable != null) {
				if (iconRect != null)
					h = iconRect.bottom - iconRect.top;
				else
					h = iconDrawable.getIntrinsicHeight();
			} else {
				if (text != null && paint != null) {
					// Uses whatever text size the paint last had, unlike getContentWidth, which
					// sets the selected size first.
					h = measureTextHeight(paint);
				}
			}
		}

		return h;
	}

	@Override
	public int getContentWidth() {
		int w = -1;

		if (mode == 1) {
			w = -1;
		} else if (mode == 0) {
			if (iconDrawable != null) {
				if (iconRect != null)
					w = iconRect.right - iconRect.left;
				else
					w = iconDrawable.getIntrinsicWidth();
			} else {
				if (text != null) {
					paint.setTextSize(selectedTextSize);
					// Adds one pixel before truncating so a fractional width is not cut short.
					w = (int) (paint.measureText(text) + 1);
				}
			}
		}

		return w;
	}

	@Override
	public void setCandidateScale(float deltaX, int scrollState) {
		this.scrollState = scrollState;
		if (mode == 1) {
			// A scroll state of 1, or a drag left of the start, only records the state; the
			// highlight stays put.
			if (scrollState == 1 || deltaX < 0) {
				return;
			}

			// The highlight follows the finger exactly, while activeIndex snaps to the nearest
			// item.
			int xL = padding + (int) deltaX;
			int xR = xL + itemWidth;
			highlightRect.left = xL;
			highlightRect.right = xR;
			for (int i = 0; i < itemCount; i++) {
				// The first item whose right edge lies past deltaX decides, and past its halfway
				// point the next item wins. E.g. with itemWidth 100, deltaX 230 gives 2 and deltaX
				// 250 gives 3. A deltaX past the last item leaves activeIndex unchanged.
				if (deltaX < (i + 1) * itemWidth) {
					if ((deltaX - i * itemWidth) / itemWidth < 0.50f)
						activeIndex = i;
					else
						activeIndex = ++i;
					break;
				}
			}
			invalidate();
		}
	}

	@Override
	public int addCandidate(String text, String expectedLetters,
		String clickLetters, int mode, int selectionType, int step, boolean ifBtnCapsDown,
		int targetItemWidth, boolean isMobileContainer, Key2 lastKey,
		boolean isApproHit) {
		if (text != null) {
			// The field keeps a trimmed copy, but the local text used below stays untrimmed.
			this.text = text.trim();
		} else {
			this.text = "";
			text = "";
		}
		if (clickLetters == null)
			clickLetters = "";
		if (expectedLetters == null)
			expectedLetters = "";
		expectedText = expectedLetters;
		this.mode = mode;
		this.selectionType = selectionType;

		// Scales item metrics by the screen's short edge relative to 1080 pixels, times the theme
		// scale; e.g. a short edge of 1080 and scale 1 give 1.0.
		float candidateScale = ThemeEnv.getShortEdgePixels() * scale / 1080;
		float tabletRate = 1f;
		int curOri = context.getResources().getConfiguration().orientation;
		if (mode == 1 && ThemeEnv.isTablet
			&& curOri == Configuration.ORIENTATION_LANDSCAPE) {

			FunnyIME.service.isSpecialMode();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// On a landscape tablet the picker grows by 0.4 times the width-to-height ratio,
			// applied to text sizes here and to item widths below.
			float rate = ((dm.widthPixels) * 0.4f / dm.heightPixels);

			tabletRate = rate;
			selectedTextSize *= rate;
			unselectedTextSize *= rate;
		}

		if (mode == 1) {
			// When the candidate equals the expected letters, case follows the caps flag and the
			// selection type picks the start. Type 1 starts one past the end, 2 to 4 at the first
			// letter, 5 and 6 at the last, and 7 at the given step; other non-zero types fall back
			// to mode 0 with the unselected colour.
			if (text.equals(expectedLetters)) {
				if (ifBtnCapsDown) {
					selectableText = text.toUpperCase();
				} else {
					selectableText = text.toLowerCase();
				}
				activeIndex = 0;
				itemCount = text.length();

				if ((this.selectionType) != 0) {
					if (this.selectionType == 1) {
						activeIndex = text.length();
					} else if (this.selectionType == 2
						|| this.selectionType == 3
						|| this.selectionType == 4) {
						activeIndex = 0;
					} else if (this.selectionType == 5) {
						activeIndex = text.length() - 1;
					} else if (this.selectionType == 6) {
						activeIndex = text.length() - 1;
					} else if (this.selectionType == 7) {
						activeIndex = step;
					} else {
						this.mode = 0;
						selectableText = text;
						activeIndex = 0;
						selectedTextColor = unselectedTextColor;
					}
				}
			} else {
				selectableText = text;
				activeIndex = 0;
				itemCount = text.length();

				if (this.selectionType == 0
					|| this.selectionType == 1
					|| this.selectionType == 2
					|| this.selectionType == 3) {
					activeIndex = 0;
				} else if (this.selectionType == 4
					|| this.selectionType == 5
					|| this.selectionType == 6
					|| this.selectionType == 7) {
					// 删除无用内容！
					if (!isMobileContainer) {
						// Outside a mobile container with caps on, this drops each lowercase
						// letter and each character equal to clickLetters. replace removes every
						// copy of that character, and j-- rechecks the position that shifted into
						// j; e.g. "aBc" becomes "B".
						if (ifBtnCapsDown) {
							for (int j = 0; j < text.length(); ++j) {
								if (text.toUpperCase().toCharArray()[j] != text.toCharArray()[j]
									|| clickLetters.toString().equals(
										String.valueOf(text.toCharArray()[j]))) {
									String tmp = text.substring(j, j + 1);
									text = text.replace(tmp, "");
									j--;
								}
							}
						} else {
							// With caps off, the rule mirrors this: uppercase letters and
							// characters equal to expectedLetters are dropped.
							for (int j = 0; j < text.length(); ++j) {
								if (text.toLowerCase().toCharArray()[j] != text.toCharArray()[j]
									|| expectedLetters.toString().equals(
										String.valueOf(text.toCharArray()[j]))) {
									String tmp = text.substring(j, j + 1);
									text = text.replace(tmp, "");
									j--;
								}
							}
						}
					}
					selectableText = text;
					// After filtering, type 5 starts at the last letter, type 7 at step, and types
					// 4 and 6 at the first.
					if (this.selectionType == 5) {
						activeIndex = text.length() - 1;
					} else if (this.selectionType == 7) {
						activeIndex = step;
					} else {
						activeIndex = 0;
					}
					itemCount = selectableText.length();
				} else {
					// Types outside 0 to 7 fall back to mode 0.
					this.mode = 0;
					selectableText = text;
					activeIndex = 0;
					selectedTextColor = unselectedTextColor;
				}
			}
			if (selectableText.length() != 0) {
				// Wraps the start into range, so type 1's index equal to the length maps back to
				// 0; an empty letter set drops to mode 0.
				selectedCharIndex = activeIndex % selectableText.length();
			} else {
				this.mode = 0;
			}
		}
		if (this.mode == 1) {
			contentPadding = null;
		}
		// Nine or more items shrink every metric by a fifth; when mode is 0, itemCount may still
		// hold a previous call's value.
		if (itemCount >= 9) {
			candidateScale *= 0.8f;
		}
		if (targetItemWidth > 0) {
			// The highlight is 20 unscaled units narrower than the item; e.g. scale 1.0 and no
			// target width give itemWidth 106 and highlightWidth 82, or 84 and 65 with nine items.
			itemWidth = (int) (targetItemWidth * candidateScale);
			highlightWidth = (int) ((targetItemWidth - 20) * candidateScale);
		} else {
			itemWidth = (int) (106 * candidateScale);
			highlightWidth = (int) (82 * candidateScale);
		}
		// The compound assignment truncates the float product back to int.
		itemWidth *= tabletRate;
		highlightWidth *= tabletRate;
		padding = (int) (9 * candidateScale);
		highlightHeight = (int) (102 * candidateScale);
		// Returns itemCount, which a call in mode 0 leaves unchanged.
		return itemCount;
	}

	@Override
	public void setCandidateData(KeyMetrics ks, float notLeft) {
		// Stores the scale used by addCandidate. The label style drives the selected letter and
		// the mode 0 text, and the minor style drives the other letters; a missing style yields
		// size 0 and colour 0.
		this.scale = notLeft;
		if (ks.labelStyle != null) {
			selectedTextSize = ks.labelStyle.size * notLeft;
			selectedTextColor = ks.labelStyle.color;
			paint.setTypeface(ks.labelStyle.typeface);
		} else {
			selectedTextSize = 0.0f;
			selectedTextColor = 0;
		}
		if (ks.minorLabelStyle != null) {
			unselectedTextSize = ks.minorLabelStyle.size * notLeft;
			unselectedTextColor = ks.minorLabelStyle.color;
		} else {
			unselectedTextSize = 0.0f;
			unselectedTextColor = 0;
		}
		// The wallpaper theme replaces both colours with WallpaperConfig.offsetY.
		if (FunnyIME.wallpaperThemeEnabled) {
			selectedTextColor = WallpaperConfig.offsetY;
			unselectedTextColor = WallpaperConfig.offsetY;
		}
	}

	@Override
	public void setWidth(int w) {
		width = w;
		// In mode 1 the given width is ignored: the strip is itemCount items plus padding on both
		// sides, e.g. 5 * 106 + 2 * 9 = 548, so addCandidate must run first.
		if (mode == 1) {
			width = itemWidth * itemCount;
			width += padding * 2;

			int xL = padding;
			itemRects.clear();
			for (int i = 0; i < itemCount; i++) {
				Rect rect = new Rect();
				rect.left = itemWidth*i + xL;
				rect.top = 0;
				rect.right = rect.left + itemWidth;
				rect.bottom = 0;
				itemRects.put(i, rect);

				// Puts the highlight on the starting item; an activeIndex equal to itemCount
				// matches no slot and leaves the old edges.
				if (i == activeIndex) {
					highlightRect.left = rect.left;
					highlightRect.right = rect.right;
				}
			}
		}
	}

	@Override
	public void setHeight(int h) {
		// Adds the pointer band, minus its overlap, to the content height h: the bottom band in
		// mode 1 and the top band otherwise. setCandidateLists must run first.
		if (mode == 1)
			height = bottomHeight - bottomPadding + h;
		else
			height = topHeight - topPadding + h;
	}

	/**
	 * 设置指示器的横向位置
	 */
	@Override
	public void setDeltaX(int x) {
		deltaX = x;
	}

	/**
	 * 取文字的实际高度
	 */
	private static int measureTextHeight(Paint paint) {
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Font top is negative and bottom positive, so this is the font's full extent, the same
		// for every letter.
		return fontMetrics.bottom - fontMetrics.top;
	}

	@Override
	public void setCandidateLists(PopupStyle topCandListStyle,
		PopupStyle bottomCandListStyle) {
		// A theme without a pointer image gets zero pointer size and zero overlap, so the
		// background fills the view.
		topPadding = 4;
		topBackground = topCandListStyle.bgImage;
		if (topBackground != null) {
			topBackground.setState(DrawableStates.stateEnabled);
		}
		if (topCandListStyle.bgImage2 != null) {
			topIndicator = topCandListStyle.bgImage2;
			topIndicator.setState(DrawableStates.stateEnabled);
			topHeight = topIndicator.getIntrinsicHeight();
			topWidth = topIndicator.getIntrinsicWidth();
		} else {
			topPadding = 0;
			topIndicator = null;
			topHeight = 0;
			topWidth = 0;
		}
		// Copies the top style's paddings; addCandidate clears them again in mode 1.
		contentPadding = new Rect(topCandListStyle.paddings);

		bottomPadding = 4;
		bottomBackground = bottomCandListStyle.bgImage;
		if (bottomBackground != null) {
			bottomBackground.setState(DrawableStates.stateEnabled);
		}
		if (bottomCandListStyle.bgImage2 != null) {
			bottomIndicator = bottomCandListStyle.bgImage2;
			bottomIndicator.setState(DrawableStates.stateEnabled);
			bottomHeight = bottomIndicator.getIntrinsicHeight();
			bottomWidth = bottomIndicator.getIntrinsicWidth();
		} else {
			bottomPadding = 0;
			bottomIndicator = null;
			bottomHeight = 0;
			bottomWidth = 0;
		}
	}

	@Override
	public int getRealHeight() {
		return height;
	}

	@Override
	public int getRealWidth() {
		return width;
	}

	/**
	 * 绘制选中框及可选的字母
	 */
	private void drawItems(Canvas canvas) {
		if ((selectableText == null) || selectableText.length() == 0) {
			return;
		}
		int index;
		int x;
		int size = itemRects.size();

		// y is the top of the pointer band, and the letters and highlight are centred vertically
		// between 0 and y.
		int y = height - bottomHeight;
		int count = selectableText.length();

		int vOffset = (y - highlightHeight) / 2;
		// Insets the item-wide highlight edges to the highlight width for painting, then restores
		// them so setCandidateScale and setWidth keep working with item edges.
		int hOffset = (itemWidth - highlightWidth) / 2;
		highlightRect.top = vOffset;
		highlightRect.bottom = y - vOffset;
		highlightRect.left += hOffset;
		highlightRect.right -= hOffset;
		if (highlightDrawable != null) {
			if (!ThemeManager.getInstance().isDefaultSkin()) {
				// Custom skins tint the box with the selected text colour at alpha 0x1d; the
				// default skin uses a fixed colour.
				highlightColor = (selectedTextColor & 0xffffff) | 0x1d000000;
			} else {
				highlightColor = 0xff4997f5;
			}
			highlightDrawable.getPaint().setColor(highlightColor);
			highlightDrawable.setBounds(highlightRect);
			highlightDrawable.draw(canvas);
		}
		highlightRect.left -= hOffset;
		highlightRect.right += hOffset;

		// 获取当前active字母
		int activeIndex = getCurrentActiveIndex();
		for (int i = 0; i < size; i++) {
			index = itemRects.keyAt(i);
			x = itemRects.valueAt(i).left;
			int offset = i - activeIndex;
			offset = Math.abs(offset);
			int textColor;
			// Only the item at activeIndex gets the selected size and colour.
			if (offset == 0) {
				paint.setTextSize(selectedTextSize);
				textColor = selectedTextColor;
			} else {
				paint.setTextSize(unselectedTextSize);
				textColor = unselectedTextColor;
			}
			paint.setColor(textColor);

			int charIndex;
			// Maps a slot key to a letter by wrapping modulo the letter count, with negative keys
			// wrapping backwards; e.g. key -1 with 5 letters gives 4.
			if (index >= 0) {
				charIndex = index % count;
			} else {
				charIndex = -index % count;
				if (charIndex > 0) {
					charIndex = count - charIndex;
				}
			}

			// 微调y(bottompadding与y座标)
			float fontY =
				(y - measureTextHeight(paint)) / 2 - paint.getFontMetricsInt().top;
			String text = selectableText.substring(charIndex, charIndex + 1);
			// Records the selected letter only while scrollState is not 1, so getSelectedText
			// returns the letter last drawn as selected.
			if (offset == 0 && scrollState != 1) {
				selectedCharIndex = charIndex;
			}
			float w = paint.measureText(text);
			// Centres each letter within its item slot.
			float centerX = x + (itemWidth - w) / 2.0f;
			canvas.drawText(text, centerX, fontY, paint);
		}
	}

	@Override
	public int getCurrentActiveIndex() {
		// Returns -1 outside mode 1.
		return mode == 1 ? activeIndex : -1;
	}

	/**
	 * 获取当前选中的内容
	 */
	@Override
	public String getSelectedText() {
		String result;
		// In mode 1 this is the single letter at selectedCharIndex; otherwise it is the trimmed
		// candidate text.
		result =
			mode == 1 ? selectableText.substring(selectedCharIndex,
				selectedCharIndex + 1) : this.text;
		return result;
	}

	@Override
	public int getItemWidth() {
		return itemWidth;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public int getPaddingX() {
		return padding;
	}

	@Override
	public int getCurrentMode() {
		return mode;
	}
}
