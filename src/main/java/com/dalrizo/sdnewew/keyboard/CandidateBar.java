/*
 * Draws the body of a keyboard candidate popup in one of two modes: mode 0 shows one text or icon
 * centred on a normal background, and mode 1 shows a comma-separated row of equal-width items on a
 * selected background, with a rounded highlight behind the active item. Styling arrives through
 * setCandidateLists and setCandidateData, and content through addCandidate, which fixes the mode,
 * item count, active index and item metrics. Sizes come after that through setWidth and setHeight,
 * so setWidth can lay out item rectangles from those metrics. setCandidateScale moves the
 * highlight from a horizontal finger offset, drawCandidates stores the item under it in
 * selectedPosition, and getSelectedText reads that back. Both backgrounds sit above an arrow
 * drawable centred at deltaX, and setHeight adds the arrow's height to the view height.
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
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.candidate.PopupStyle;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

/**
 * Used as the content view of CandidatePopupB, which forwards each CandidateView call to it.
 */
public final class CandidateBar extends CandidateView {
    /**
     * Horizontal centre of the arrow drawable in view coordinates; the arrow spans half its width
     * to each side of it.
     */
    private int deltaX;
    /**
     * Measured width: the requested width in mode 0, or the item row width computed by setWidth in
     * mode 1; onMeasure forces exactly this size.
     */
    private int width;

    /**
     * Requested height plus the arrow height minus the arrow's overlap offset, as computed by
     * setHeight.
     */
    private int height;

    // current selected mode
    private int mode;

    /**
     * Density scale from setCandidateData; addCandidate multiplies it into scaleX, so while it is
     * still 0 every item metric comes out 0.
     */
    private float scale;
    // text to display
    private String text;
    /**
     * Untrimmed candidate string, or empty when null was passed; getSelectedText splits it on
     * commas in mode 1.
     */
    private String fullText;
    /**
     * Comma-separated strings drawn in mode 1, possibly prefixed with the key label.
     */
    private String displayText;
    private Key2 candidateInfo;

    /**
     * padRect is a copy of the normal style's paddings from setCandidateLists; addCandidate sets
     * it to null whenever mode 1 is chosen, after which mode 0 text is centred in the whole
     * background.
     */
    private Rect padRect, iconBounds;
    private Context context;

    /**
     * Comparing the candidate string with this decides which branch of addCandidate runs.
     */
    private String defaultText;
    /**
     * Sub-mode within mode 1: values 0 to 7 choose the active index, and any other value drops
     * back to mode 0.
     */
    private int displayMode;

    // text metrics
    private Paint paint;
    // backgrounds
    private Drawable backgroundNormal;// 普通显示模式的候选背景图
    private Drawable arrowNormal;//普通显示模式的候选易笔图
    private Drawable backgroundSelected;// 拼写纠错或连打模式的候选背景图
    private Drawable arrowSelected;//拼写纠错或连打模式的候选易笔图
    /**
     * Pixels by which the background reaches below the arrow's top edge; 4 when an arrow drawable
     * exists, 0 otherwise, so without an arrow the background ends exactly at the view bottom.
     */
    private int normalOffset, selectedOffset;
    /**
     * Intrinsic sizes of the arrow drawables; each is 0 when the style has no arrow.
     */
    private int arrowNormalWidth;
    private int arrowNormalHeight;
    private int arrowSelectedWidth;
    private int arrowSelectedHeight;
    /**
     * When not null, mode 0 draws this icon instead of text and reports the icon's size as the
     * content size.
     */
    private Drawable iconDrawable;

    // saves the index of highlight candidate
    private int activeIndex;

    /**
     * Item index returned by getSelectedText; it is set from activeIndex in addCandidate and from
     * the highlighted item while drawing.
     */
    private int selectedPosition;

    /**
     * Last state passed to setCandidateScale; state 1 freezes both the highlight position and
     * selectedPosition.
     */
    private int touchState;
    // size of normal text in candidate bar
    private float textSize;
    // size of side text in candidate bar
    private float sideTextSize;
    // color of normal text
    private int textColor;
    // color of side text
    private int sideTextColor;
    // color of highlight background
    private int highlightColor;

    // width of each candidate item
    private int itemWidth;
    // padding of first/last item
    private int padding;
    // height of highlight background
    private int highlightHeight;
    // width of highlight background
    private int highlightInset;
    // number of candidate items
    private int itemCount;

    /**
     * Item rectangles keyed by item index and rebuilt by setWidth in mode 1; only left and right
     * carry values, since top and bottom are set to 0.
     */
    private SparseArray<Rect> itemRects;

    // initialize graphics, including candidate metrics
    public CandidateBar(Context context) {
        super(context);
        this.context = context;
        itemRects = new SparseArray<Rect>();
        // Created here because setWidth and setCandidateScale write into it before the first draw.
        highlightRect = new Rect();

        // create highlight paint and drawable
        paint = new Paint();
        paint.setAntiAlias(true);
        // Eight radii, an x and a y value for each of the four corners, all set to 4 px so every
        // corner of the highlight is rounded alike.
        float[] outR = new float[8];
        for (int i = 0; i < 8; i++) {
            outR[i] = 4;
        }

        // Without an inner rectangle the shape is a filled rounded rectangle.
        RoundRectShape rs = new RoundRectShape(outR, null, null);
        highlightDrawable = new ShapeDrawable(rs);

        // 正常模式默认偏移为4
        normalOffset = selectedOffset = 4;

    }

    @Override
    public final void setWidth(int w) {
        // In mode 0 the requested width is kept as it is; mode 1 replaces it below.
        this.width = w;
        if (mode == 1){
            // Example: itemWidth 106, itemCount 3 and padding 9 give 3*106 + 18 = 336 px, whatever
            // w was.
            width = itemWidth * itemCount;
            width += 2 * padding;
            itemRects.clear();
            int baseX = padding;
            // Each item starts at the padding plus i item widths; the active item's span is copied
            // into highlightRect so the first draw shows the highlight before any touch.
            for (int i = 0; i < itemCount; i++) {
                Rect rc = new Rect();
                rc.left = itemWidth * i + baseX;
                rc.top = 0;
                rc.right = rc.left + itemWidth;
                rc.bottom = 0;
                itemRects.put(i, rc);
                if (i == activeIndex) {
                    highlightRect.left = rc.left;
                    highlightRect.right = rc.right;
                }
            }
        }
    }

    @Override
    public final void setHeight(int h) {
        // 正常模式需要特殊处理
        h = (mode == 1 ? arrowSelectedHeight - selectedOffset :
                arrowNormalHeight - normalOffset) + h;
        this.height = h;
    }

    @Override
    public final int getRealWidth() {
        return this.width;
    }

    @Override
    public final int getRealHeight() {
        return this.height;
    }

    // returns content width
    @Override
    public final int getContentWidth() {
        // 只有正常显示模式才需要计算实际内容
        if (mode == 0) {
            // An icon takes precedence over text, and explicit iconBounds take precedence over the
            // drawable's intrinsic width.
            if (iconDrawable != null) {
                return iconBounds != null ? iconBounds.right - iconBounds.left :
                        iconDrawable.getIntrinsicWidth();
            } else if (text != null) {
                // The paint is shared with drawing, so the text size is set before measuring;
                // adding 1 before truncation turns a width of 52.3 into 53.
                paint.setTextSize(textSize);
                // 不知道准不准
                return (int) (paint.measureText(text) + 1);
            }
        }
        // Returning -1 (mode 1, or no icon and no text) makes setCandidateSize in CandidatePopupA
        // and CandidatePopupB use the requested or minimum size instead.
        return -1;
    }

    // returns content height
    @Override
    public final int getContentHeight() {
        // 只有正常显示模式才需要计算实际内容
        if (mode == 0) {
            if (iconDrawable != null) {
                return iconBounds != null ? iconBounds.bottom - iconBounds.top :
                        iconDrawable.getIntrinsicHeight();
            } else if (text != null && paint != null) {
                paint.setTextSize(textSize);
                // This is the font's full top-to-bottom extent, not the glyph bounds of this text,
                // so it is the same for any string at this size.
                return textHeight(paint);
            }
        }
        return -1;
    }

    /**
     * get the number of the candidate item
     *
     * @return number of the candidate item
     */
    @Override
    public final int getCount() {
        return itemCount;
    }

    /**
     * get the width of each candidate item
     *
     * @return width of each candidate item
     */
    @Override
    public final int getItemWidth() {
        return itemWidth;
    }

    /**
     * get the padding of first or last item
     *
     * @return padding of first or last item
     */
    @Override
    public final int getPaddingX() {
        return padding;
    }

    /**
     * update content based on the parameters.
     *
     * @return number of the candidate items
     */
    @Override
    public final int addCandidate(String str, String defaultStr, String strColor, int mode, int defaultMode, int defaultIndex, boolean bHighlightCandidate,
                                  int pointerWidth, boolean bUsingKeyLabel, Key2 key, boolean bColorStyle) {
        this.candidateInfo = key;
        if (str != null) {
            // The trimmed text is what mode 0 draws and measures, while fullText keeps the raw
            // string for selection.
            this.text = str.trim();
        } else {
            // Null becomes an empty string so the later equals, split and trim calls have a string
            // to work on.
            this.text = str = "";
        }
        fullText = str;

        if (defaultStr == null) {
            defaultStr = "";
        }
        defaultText = defaultStr;
        this.mode = mode;
        this.displayMode = defaultMode;

        // Scales design pixels to the device: a 1080 px short edge at scale 1 gives scaleX 1.0,
        // and so does a 720 px short edge at scale 1.5.
        float scaleX = ThemeEnv.getShortEdgePixels() * scale / 1080;

        float tabletRatio = 1f;
        int configOrientation = context.getResources().getConfiguration().orientation;
        // On landscape tablets in mode 1, the stored text sizes and the item widths are multiplied
        // by 0.4 times the display's width-to-height ratio; a 2560x1600 display gives 0.4*1.6 =
        // 0.64.
        if (this.mode == 1 && ThemeEnv.isTablet && configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            FunnyIME.isSpecialMode();
            float ratio = 0.4f * context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().heightPixels;
            tabletRatio = ratio;
            textSize *= ratio;
            sideTextSize *= ratio;
        }
        if (this.mode == 1) {
            // show the correction mode
            if (str.equals(defaultText)) {
                if (bHighlightCandidate) {
                    displayText = str.toUpperCase();
                } else {
                    displayText = str.toLowerCase();
                }
                activeIndex = 0;
                itemCount = countItems(str);

                if (displayMode == 0) {
                } else if (displayMode == 1) {
                    activeIndex = countItems(str);
                } else if (this.displayMode == 2) {
                } else if (this.displayMode == 3) {
                } else if (this.displayMode == 4) {
                } else if (this.displayMode == 5) {
                    activeIndex = countItems(str) - 1;
                } else if (this.displayMode == 6) {
                    activeIndex = countItems(str) - 1;
                } else if (this.displayMode == 7) {
                    activeIndex = defaultIndex;
                } else {
                    displayText = str;
                    activeIndex = 0;
                    // change to normal mode
                    this.mode = 0;

                    textColor = sideTextColor;
                }

                // When key labels are on and bColorStyle is set, each comma item gets the key
                // label as a prefix, so with label L the items x,y become Lx,Ly; without
                // bColorStyle the items stay unchanged.
                if (bUsingKeyLabel) {
                    if (key != null) {
                        if (key.label != null) {
                            // split drops trailing empty items, so "x,y," yields only two.
                            String[] items = str.split(",");
                            for (int i = 0; i < items.length; i++) {
                                String item = items[i];
                                if (bColorStyle) {
                                    items[i] = key.label + item;
                                } else {
                                    items[i] = item;
                                }
                            }
                            str = join(",", items);
                        }
                    }
                }
                displayText = str;
            } else {
                // A string that differs from the default starts on the first item; only
                // displayModes 4 to 7 rewrite the items below.
                displayText = str;
                activeIndex = 0;
                itemCount = countItems(str);

                if (this.displayMode == 0) {
                } else if (this.displayMode == 1) {
                } else if (this.displayMode == 2) {
                } else if (this.displayMode == 3) {
                } else if (this.displayMode == 4) {

                } else if (this.displayMode == 5) {
                } else if (this.displayMode == 6) {
                } else if (this.displayMode == 7) {
                } else {
                    displayText = str;
                    activeIndex = 0;
                    // change to normal mode
                    this.mode = 0;

                    textColor = sideTextColor;
                }
                if (this.displayMode == 4 || this.displayMode == 5
                        || this.displayMode == 6 || this.displayMode == 7) {

                    if (bUsingKeyLabel) {
                        if (key != null) {
                            if (key.label != null) {
                                String[] items = str.split(",");
                                for (int i = 0; i < items.length; i++) {
                                    String item = items[i];
                                    if (bColorStyle) {
                                        items[i] = key.label + item;
                                    } else {
                                        items[i] = item;
                                    }
                                }
                                str = join(",", items);
                            }
                        }
                    } else {
                        // Without key labels, every item except the one equal to the default
                        // string gets the label prefix when bColorStyle is set.
                        String[] items = str.split(",");
                        if (key != null) {
                            if (key.label != null) {
                                for (int i = 0; i < items.length; i++) {
                                    String item = items[i];
                                    if (defaultStr.toString().equals(item)) {

                                    } else {
                                        if (bColorStyle) {
                                            items[i] = key.label + item;
                                        } else {
                                            items[i] = item;
                                        }
                                    }
                                }
                            }
                        }
                        str = join(",", items);
                    }
                    displayText = str;
                    // Mode 5 points at the last item, 7 at defaultIndex, and 4 and 6 at the first;
                    // itemCount is then recounted on the rewritten string.
                    if (this.displayMode == 5) {
                        activeIndex = countItems(str) - 1;
                    } else if (this.displayMode == 7) {
                        activeIndex = defaultIndex;
                    } else {
                        activeIndex = 0;
                    }
                    itemCount = countItems(str);
                }
            }
            // The modulo keeps selectedPosition inside the list even when activeIndex is one past
            // the end, so 3 items with activeIndex 3 give 0; the guard avoids dividing by zero on
            // an empty list.
            if (countItems(displayText) != 0) {
                selectedPosition = activeIndex % countItems(displayText);
            }
        }

        // With padRect gone, a later mode 0 text draw centres in the full background until
        // setCandidateLists supplies the paddings again.
        if (this.mode == 1) {
            padRect = null;
        }


        // Nine or more items shrink every item metric to 80 percent.
        if (itemCount >= 9) {
            scaleX = 0.8f * scaleX;
        }

        // A positive pointerWidth sizes the items from the caller's width, with the highlight 20
        // design pixels narrower; otherwise the defaults 106 and 82 apply. With scaleX 1 and
        // pointerWidth 120 this gives itemWidth 120 and highlightInset 100.
        if (pointerWidth > 0) {
            itemWidth = (int) (pointerWidth * scaleX);
            highlightInset = (int) ((pointerWidth - 20) * scaleX);

        } else {
            itemWidth = (int) (106 * scaleX);// 106
            highlightInset = (int) (82 * scaleX);// 82

        }
        // The compound assignment multiplies in float and truncates back to int, so 106 * 0.64 =
        // 67.84 becomes 67.
        itemWidth *= tabletRatio;
        highlightInset *= tabletRatio;

        // Padding and highlight height are not scaled by tabletRatio; with scaleX 1 they are 9 and
        // 102 px.
        padding = (int) (9 * scaleX);// 9
        highlightHeight = (int) (102 * scaleX);// 102
        return itemCount;
    }

    /**
     * Null tokens are skipped without leaving a delimiter for them; split never yields null
     * elements, so here every item is joined.
     */
    private static String join(CharSequence delimiter, Object[] tokens) {
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (Object token : tokens) {
            if (token != null) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    sb.append(delimiter);
                }
                sb.append(token);
            }
        }
        return sb.toString();
    }

    // count the number of items.
    private static int countItems(String str) {
        // Null or empty gives 0; otherwise the count is the comma-split length with trailing empty
        // items dropped, so "a,b," counts as 2.
        int nLength = 0;
        if (!TextUtils.isEmpty(str)) {
            String[] strs = str.split(",");
            nLength = strs.length;
        }
        return nLength;
    }

    @Override
    public final void setCandidateData(KeyMetrics km, float scale) {
        // Kept for the item metrics in addCandidate, so this call must come before addCandidate.
        this.scale = scale;

        // A missing label style zeroes the size and the color, and a color of 0 is fully
        // transparent.
        if (km.labelStyle != null) {
            textSize = km.labelStyle.size * scale;
            textColor = km.labelStyle.color;
            paint.setTypeface(km.labelStyle.typeface);
        } else {
            textSize = 0;
            textColor = 0;
        }

        if (km.minorLabelStyle != null) {
            sideTextSize = km.minorLabelStyle.size * scale;
            sideTextColor = km.minorLabelStyle.color;
        } else {
            sideTextSize = 0;
            sideTextColor = 0;
        }

        //是否处于背景启用模式
        if (FunnyIME.wallpaperThemeEnabled) {
            // With the wallpaper theme on, both text colors are replaced by
            // WallpaperConfig.offsetY, overriding the style colors set above.
            textColor = WallpaperConfig.offsetY;
            sideTextColor = WallpaperConfig.offsetY;
        }
    }

    // states for highlight item
    @Override
    public final void setCandidateLists(PopupStyle normal,
                                        PopupStyle select) {
        //正常模式候选
        normalOffset = 4;
        // background
        backgroundNormal = normal.bgImage;
        // setState is called on the background directly, so the style's bgImage must not be null.
        backgroundNormal.setState(DrawableStates.stateEnabled);

        // arrow
        if (normal.bgImage2 != null) {
            arrowNormal = normal.bgImage2;
            arrowNormal.setState(DrawableStates.stateEnabled);
            arrowNormalHeight = arrowNormal.getIntrinsicHeight();
            arrowNormalWidth = arrowNormal.getIntrinsicWidth();
        } else {
            // Without an arrow the offset drops to 0, so the background reaches the bottom of the
            // view.
            normalOffset = 0;
            arrowNormal = null;
            arrowNormalHeight = 0;
            arrowNormalWidth = 0;
        }

        // Copied, so later changes to the style's paddings do not reach this view.
        padRect = new Rect(normal.paddings);

        //拼写纠错和连打模式的候选
        selectedOffset = 4;
        backgroundSelected = select.bgImage;
        backgroundSelected.setState(DrawableStates.stateEnabled);

        // arrow
        if (select.bgImage2 != null) {
            arrowSelected = select.bgImage2;
            arrowSelected.setState(DrawableStates.stateEnabled);
            arrowSelectedHeight = arrowSelected.getIntrinsicHeight();
            arrowSelectedWidth = arrowSelected.getIntrinsicWidth();
        } else {
            selectedOffset = 0;
            arrowSelected = null;
            arrowSelectedHeight = 0;
            arrowSelectedWidth = 0;
        }
    }

    // sets the delta x for arrow
    @Override
    public final void setDeltaX(int deltaX) {
        this.deltaX = deltaX;
    }

    // returns text height for paint
    private static int textHeight(Paint p) {
        // bottom minus top spans the font's deepest descent and tallest ascent, so centring with
        // it does not depend on the string.
        Paint.FontMetricsInt metrics = p.getFontMetricsInt();// 获取字体度量对象
        return metrics.bottom - metrics.top;
    }

    // rectangle for highlight background
    private Rect highlightRect;

    // drawable for highlight background
    private ShapeDrawable highlightDrawable;
    @Override
    public final void setCandidateScale(float f, int state) {
        // The state is stored before the guards, so state 1 also stops drawCandidates from
        // updating selectedPosition.
        touchState = state;

        // Only mode 1 moves the highlight; touch state 1 and negative offsets leave it where it
        // is.
        if (mode != 1)
            return;
        if (touchState == 1)
            return;
        if(f < 0)
            return;
        int x = padding;
        // 当状态为1或模式不为1（拼写纠错），光标不动

        // // 候选字的hightlightRect
        highlightRect.left = x + (int) f;
        // The highlight follows f continuously from the left padding rather than snapping to an
        // item.
        highlightRect.right = highlightRect.left + itemWidth;

        // // set selected candidate index
        for (int i = 0; i < itemCount; i++) {
            // The active index snaps to the nearest item start: with itemWidth 100, f = 130 gives
            // item 1 with ratio 0.3, and f = 170 gives ratio 0.7 and so item 2. Offsets past the
            // last item leave activeIndex unchanged.
            if (f < (i + 1) * itemWidth) {
                float radio = (f - i * itemWidth) / itemWidth;
                if (radio < 0.5f) {
                    activeIndex = i;
                } else {
                    activeIndex = i + 1;
                }
                break;
            }
        }

        // The redraw repaints the highlight and recomputes selectedPosition in drawCandidates.
        invalidate();// invoke onDraw(Canvas canvas)
    }

    // returns currently selected text
    @Override
    public final String getSelectedText() {
        String text = "";
        if (this.mode == 1) {
            // selectedPosition is clamped to the last item before indexing, so position 4 with
            // three items returns the third item and stores 2.
            if (!TextUtils.isEmpty(fullText)) {
                String[] itemString = fullText.split(",");
                if (selectedPosition > itemString.length - 1) {
                    selectedPosition = itemString.length - 1;
                }
                text = itemString[selectedPosition];
            }
        } else {
            // Mode 0 returns the trimmed text.
            text = this.text;
        }
        return text;
    }

    @Override
    public final int getCurrentMode() {
        return mode;
    }

    @Override
    public final int getCurrentActiveIndex() {
        // Returns -1 outside mode 1.
        return this.mode == 1 ? this.activeIndex : -1;
    }

    // draw the content of the candidate bar according to its state
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Mode 1: the background runs from the top to selectedOffset pixels below the arrow's top,
        // the arrow sits at the bottom centred on deltaX, and the items are drawn over both.
        if (this.mode == 1) {
            // selected mode
            Rect r = new Rect(0, 0, this.width, this.height - arrowSelectedHeight
                    + selectedOffset);
            backgroundSelected.setBounds(r);
            backgroundSelected.draw(canvas);

            // draw arrow
            r.set((deltaX - arrowSelectedWidth / 2), this.height
                    - arrowSelectedHeight, (deltaX + arrowSelectedWidth / 2), this.height);
            if (arrowSelected != null) {
                arrowSelected.setBounds(r);
                arrowSelected.draw(canvas);
            }
            drawCandidates(canvas);
        } else if (this.mode == 0) {
            // normal mode
            Rect r = new Rect(0, 0, this.width, this.height - arrowNormalHeight
                    + normalOffset);
            // Mode 0 uses the same layout with the normal drawables.
            backgroundNormal.setBounds(r);// 设置区域
            backgroundNormal.draw(canvas);// 绘制图片

            // draw arrow
            r.set((deltaX - arrowNormalWidth / 2), this.height
                    - arrowNormalHeight, (deltaX + arrowNormalWidth / 2), this.height);
            if (arrowNormal != null) {
                arrowNormal.setBounds(r);
                arrowNormal.draw(canvas);
            }
            // The icon fits into the padded background, or into a box of the iconBounds size
            // centred in the background when iconBounds is set.
            if (iconDrawable != null) {
                int bgHeight = this.height - arrowNormalHeight + normalOffset;// 背景的高度
                Rect r1;
                // Centring example: width 200 and bounds 40 wide give l = 80 and a right edge at
                // 120.
                if (iconBounds == null) {
                    r1 = new Rect(padRect.left, padRect.top, this.width
                            - padRect.right, bgHeight - padRect.bottom);
                } else {
                    int w = iconBounds.right - iconBounds.left;
                    int h = iconBounds.bottom - iconBounds.top;

                    int l = (this.width - w) / 2;
                    int t = (bgHeight - h) / 2;

                    r1 = new Rect(l, t, this.width - l, bgHeight - t);
                }
                Drawable d = iconDrawable;
                int[] s = DrawableStates.stateEnabled;
                if (d != null) {
                    d.setState(s);

                    int w2 = d.getIntrinsicWidth();
                    int h2 = d.getIntrinsicHeight();

                    int w = r1.right - r1.left;
                    int h = r1.bottom - r1.top;
                    // Aspect fit: the side with spare room is trimmed evenly, and an odd pixel
                    // comes off the bottom or right. Example: box 100x60 and drawable 50x50 give
                    // 3000 < 5000, so deltai = 100 - 50*60/50 = 40 and the box becomes 60x60.
                    if (h * w2 > w * h2) {
                        // extra height
                        int deltai = h - h2 * w / w2;
                        r1.top += deltai / 2;
                        r1.bottom -= deltai - deltai / 2;
                    } else {
                        // extra width
                        int deltai = w - w2 * h / h2;
                        r1.left += deltai / 2;
                        r1.right -= deltai - deltai / 2;
                    }
                    d.setBounds(r1);
                    d.draw(canvas);
                }
            } else {
                // y is the background height: the arrow is excluded except for its overlap.
                int y = this.height - arrowNormalHeight + normalOffset;
                // pre-draw text
                paint.setTextSize(textSize);
                int color = textColor;
                paint.setColor(color);
                // 普通模式
                int h = textHeight(paint);
                float w = paint.measureText(text);
                // With paddings, the text is centred in the padded box and rounded to the nearest
                // pixel; drawText takes a baseline, so the font's negative top is subtracted from
                // the top edge.
                if (padRect != null) {
                    int x = (int) (padRect.left + (this.width - padRect.left
                            - padRect.right - w) / 2 + 0.5f);
                    // 居中
                    int begin = (int) (padRect.top + (y - padRect.top - padRect.bottom
                            - h) / 2 + 0.5f);// begin为文字顶部在padRect内居中的位置
                    canvas.drawText(text, x, begin - paint.getFontMetricsInt().top,
                            paint);// text
                    // 纵坐标是基线

                } else {
                    // Without paddings, h becomes the top of the text centred in the background; a
                    // background of 100 and a text height of 40 give 30.
                    h = (y - h) / 2;
                    canvas.drawText(text,
                            (this.width - w) / 2, h - paint.getFontMetricsInt().top,
                            paint);
                }
            }
        }
    }

    // draws candidates and the highlight background
    private void drawCandidates(Canvas canvas) {
        // Nothing is drawn when there are no items.
        if (this.displayText == null || countItems(displayText) == 0)
            return;
        int size = itemRects.size();
        // row is the view height above the arrow; the highlight and the text are centred within
        // it.
        int row = this.height - arrowSelectedHeight;
        String[] strs = displayText.split(",");
        int count = strs.length;
        String str;
        int x, y;
        float w;
        int color;

        // Example: row 120 and highlightHeight 102 give a top of 9 and a bottom of 111; itemWidth
        // 106 and inset 82 give 12 px of margin on each side.
        int yIndex = (row - highlightHeight) / 2;
        int xIndex = (itemWidth - highlightInset) / 2;

        highlightRect.top = yIndex;
        highlightRect.bottom = row - yIndex;
        Rect drawRect = new Rect(highlightRect.left + xIndex, highlightRect.top,
                highlightRect.right - xIndex, highlightRect.bottom);

        if (highlightDrawable != null) {
            // Custom skins reuse the RGB of the text color with an alpha of 0x1d, giving a light
            // tint of it; the default skin uses a fixed opaque color.
            if (!ThemeManager.getInstance().isDefaultSkin()) {
                highlightColor = (textColor & 0x00ffffff) | 0x1d000000;
            } else {
                highlightColor = 0xff4997f5;
            }
            ShapeDrawable dr = highlightDrawable;
            dr.getPaint().setColor(highlightColor);
            dr.setBounds(drawRect);
            dr.draw(canvas);
        }

        // draw candidate strings
        int currentActiveIndex = getCurrentActiveIndex();


        // Items are drawn in itemRects order, so positions come from the last setWidth call made
        // in mode 1.
        for (int i = 0; i < size; i++) {

            int index = itemRects.keyAt(i);
            x = itemRects.valueAt(i).left;
            // The distance from the active item decides the style: the active item gets the main
            // text size and color, all others the side size and color.
            int t = Math.abs(i - currentActiveIndex);

            if (t == 0) {
                paint.setTextSize(textSize);
                color = textColor;
            } else {
                paint.setTextSize(sideTextSize);
                color = sideTextColor;
            }
            paint.setColor(color);

            // Wraps the key into 0..count-1 for either sign: -1 with 3 items gives 2, and 4 gives
            // 1.
            if (index >= 0) {
                index = index % count;
            } else {
                int record = -index % count;
                if (record > 0) {
                    index = count - record;
                } else {
                    index = record;
                }
            }

            // Centres the font's extent in row, then converts the top edge to a baseline.
            y = (row - textHeight(paint)) / 2;
            y -= paint.getFontMetricsInt().top;

            str = strs[i];
            // Unless touch state 1 froze the selection, drawing the active item records its
            // wrapped index as the selection.
            if (t == 0 && touchState != 1) {
                selectedPosition = index;
            }
            w = paint.measureText(str);
            // Centres the text horizontally in its item cell.
            canvas.drawText(str, x + (itemWidth - w) / 2, y, paint);
        }
    }

    // use to measure its own size
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and forces the sizes from setWidth and setHeight; the popups
        // call measure right after those setters.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);// 设置View组件的宽度和高度
    }
}
