/*
 * Draws one horizontal row of candidate words, with an up or down arrow at the right edge when the
 * words overflow, and turns touches into selections. update pulls text size, colors and paddings
 * from the candidate theme, and setCandidates supplies the list. drawBackground measures with
 * exceedsWidth, countFittingCandidates and computeSpacing, draws plain, emoji and contact-flagged
 * words, and records each hit box in candidateRects. onTouch hit-tests those boxes through
 * scrollBy: a press schedules a highlight via CandidateClickHandler, which calls showScrollbar,
 * and the release reports the word or arrow to the CandidateCallback.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiTextView;
import com.dalrizo.sdnewew.keyboard.layers.ScrollableView;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.IconUtils;
import com.dalrizo.sdnewew.ui.ThemeStyle;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.util2.EmojiCodeUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ScrollCandidateView extends ScrollableView implements Observer {
    /**
     * Shared by every instance. computeScrollRange loads it and reset drops it; drawBackground
     * reloads it when a contact-flagged word finds it null or recycled.
     */
    private static Bitmap contactIcon;

    private static final String TAG = ScrollCandidateView.class.getSimpleName();
    /**
     * Keyed by the converted emoji string, so each emoji view is added to the attached
     * RelativeLayout once and only moved on later draws. Cleared whenever a new candidate list is
     * set.
     */
    private HashMap<String, EmojiTextView> emojiViews;

    private FunnyIME ime;

    /**
     * 是否高光显示Candidate
     */
    private boolean highlightActive;

    /**
     * 显示Candidate的区域
     */
    public int availableHeight;

    protected int normalColor;

    private int baseMargin;

    protected int highlightColor;

    private int fontHeight;

    protected CandidateCallback candidateListener;

    /**
     * 第一个显示的Candidate的index
     */
    public int firstVisibleIndex;

    /**
     * 最后一个显示的Candidate的index
     */
    public int lastVisibleIndex;

    protected int lastIndex = -1;

    protected int pendingIndex = -1;

    protected Paint.FontMetricsInt fontMetrics;

    /**
     * Index drawn with the highlight background, and committed on a release that misses every box.
     * Starts at 0 and is set by showScrollbar.
     */
    protected int highlightIndex;

    /**
     * Minimum horizontal spacing on each side of a word; also the per-side padding counted when
     * checking whether the row overflows.
     */
    private static final float candidatePadding = ScreenScale.getInstance().scaleWidth(40);

    public boolean arrowDown = true;


    protected int candidateAreaWidth;

    protected int candidateHeight;


    private Drawable highlightBackground;
    protected Paint paint;

    /**
     * Hit boxes rebuilt on each draw: entry i is the box of candidate i, and the entry after the
     * last drawn word may hold the arrow box.
     */
    protected Vector<RectF> candidateRects;

    private Vector<Float> widthCacheA;
    private Vector<Float> widthCacheB;
    private Vector<Float> widthCacheC;
    protected Canvas canvas = null;


    /**
     * Null until setCandidates is called; while null, drawing and touch handling return at once.
     */
    protected CandidateList candidates;

    /**
     * Reacts only to CandidateManager notifications, and only when theme style 0 and its popup
     * text style exist. Text size is the style size plus the theme scale. With the wallpaper theme
     * preference on, the normal color keeps its RGB but gets alpha 175. The highlight color is the
     * shadow color, taken from the highlight style when there is one. fontHeight ends as the
     * font's bottom minus top. The candidate area is recomputed from the new paddings before a
     * redraw is requested.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CandidateManager) {
            CandidateManager.getInstance(context).getCandidateCache();
            ThemeStyle themeStyle = CandidateManager.getInstance(context).getCandidateView(0);
            if (themeStyle != null && themeStyle.popupTextStyle != null) {
                TextStyle popupStyle = themeStyle.textStyle;
                TextStyle popupTextHighlightStyle = themeStyle.textHighlightStyle;
                int size = (int) (popupStyle.size + themeStyle.scale);
                paint.setTextSize(size);
                if (ThemeEnv.isCompatibleModel) {
                    paint.setTypeface(popupStyle.typeface);
                }
                fontMetrics = paint.getFontMetricsInt();

                normalColor = popupStyle.color;
                AppPrefs.getInstance();
                boolean wallpaper = AppPrefs.getBooleanResPref(R.string.pref_wallpaper_theme_enable, false);
                if (wallpaper) {
                    normalColor = Color.argb(175, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
                }
                highlightColor = popupStyle.shadowColor;
                if (popupTextHighlightStyle != null) {
                    highlightColor = popupTextHighlightStyle.shadowColor;
                }
                baseMargin = themeStyle.height;

                fontHeight = baseMargin;

                fontHeight = fontMetrics.bottom - fontMetrics.top;

                Rect padding = themeStyle.paddings;
                setPadding(padding.left, padding.top, padding.right, padding.bottom);

                candidateAreaWidth = width - paddingLeft - paddingRight;
                candidateHeight = (height - paddingTop - paddingBottom);
                invalidateLater();
            }

        }
    }

    /**
     * Uses resource colors until update applies a theme. Touch slop is 35 density-scaled pixels,
     * the shared contact icon is loaded, and init derives the emoji text size once per view.
     */
    public ScrollCandidateView(Context context, View popupView, FunnyIME ime) {
        super(context, popupView);
        this.context = context;
        this.ime = ime;
        Resources r = context.getResources();
        emojiViews = new HashMap<>();
        normalColor = r.getColor(R.color.candidate_color);
        highlightColor = r.getColor(R.color.candidate_highlight_color);
        highlightBackground = context.getResources().getDrawable(R.drawable.symbol_bg);
        paint = new Paint();
        paint.setAntiAlias(true);
        candidateRects = new Vector<RectF>();

        widthCacheA = new Vector<Float>();
        widthCacheB = new Vector<Float>();
        widthCacheC = new Vector<Float>();

        touchSlop = (int) (35 * ThemeEnv.density);
        computeScrollRange();
        emojiTextSize = init(context);
    }


    /**
     * candidateAreaWidth is compared with the raw view width, so with nonzero horizontal padding
     * it is recomputed as width minus padding on every call; the same value becomes the maximum
     * horizontal offset. Once update has set fontHeight, candidate height follows availableHeight;
     * before that it follows the view height. The view is then sized to the full width and
     * availableHeight.
     */
    @Override
    public final void onContentChanged() {
        int viewWidth = width;
        int viewHeight = height;
        if (candidateAreaWidth != viewWidth) {
            candidateAreaWidth = viewWidth - paddingLeft - paddingRight;
            maxOffsetX = candidateAreaWidth;
        }
        if (fontHeight > 0) {
            candidateHeight = (availableHeight - paddingTop - paddingBottom);
        } else {
            if (candidateHeight != viewHeight) {
                candidateHeight = (viewHeight - paddingTop - paddingBottom);
            }
        }
        setViewSize(viewWidth, availableHeight);
    }

    /**
     * 加载联系人图标：主题图标文件存在且为通用主题时使用文件，否则使用内置资源。
     */
    public static void computeScrollRange() {
        if (contactIcon != null) {
            contactIcon = null;
        }
        // The icon file map is loaded lazily on first lookup. The name it returns is resolved
        // against the icons folder under the app's files directory.
        String iconFileName = IconUtils.iconFileMap.get(R.drawable.icon_contact);
        if (iconFileName == null) {
            IconUtils.loadIconFileMap();
            iconFileName = IconUtils.iconFileMap.get(R.drawable.icon_contact);
        }
        File iconFile = new File(HitapApp.getInstance().getFilesDir() + "/icons", iconFileName);
        if (iconFile.exists() && iconFile.isFile()) {
            AppPrefs.getInstance();
            if ("common_theme".equals(AppPrefs.getThemeType())) {
                contactIcon = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                return;
            }
        }
        contactIcon = BitmapFactory
                .decodeResource(HitapApp.getInstance().getResources(),
                        R.drawable.icon_contact);
    }

    public final void setCandidateListener(CandidateCallback listener) {
        this.candidateListener = listener;
    }

    /**
     * A null list is ignored and the current one stays. Otherwise all emoji child views and their
     * cache are removed, so the next draw creates emoji views for the new words.
     */
    public final void setCandidates(CandidateList cl) {
        if (cl == null) {
            return;
        }
        if (cl != null) {
            if (view != null) {
                ((RelativeLayout) view).removeAllViews();
            }
            emojiViews.clear();
            this.candidates = cl;
        }
        invalidateLater();
    }

    /**
     * Drops the attached layout, the overlay drawable, the shared contact icon and the three width
     * caches. The contact icon is reloaded on demand when a contact-flagged word is drawn.
     */
    @Override
    public final void reset() {

        if (view != null) {
            ((RelativeLayout) view).removeAllViews();
        }
        if (contactIcon != null) {
            contactIcon = null;
        }
        view = null;
        setOverlayDrawable(null);
        if (widthCacheA != null) {
            widthCacheA.clear();
        }

        if (widthCacheB != null) {
            widthCacheB.clear();
        }

        if (widthCacheC != null) {
            widthCacheC.clear();
        }

    }

    /**
     * 8 and 4 are the values of View.GONE and View.INVISIBLE. The emojiViews map is kept, so the
     * next drawBackground re-adds the cached views with updated margins rather than creating new
     * ones.
     */
    @Override
    public final void setScrollState(int visibility) {
        super.setScrollState(visibility);
        // 隐藏时移除表情视图
        if ((visibility == 8 || visibility == 4) && view != null) {
            ((RelativeLayout) view).removeAllViews();
        }
    }

    /**
     * Also drives the visibility of sibling views in the candidate container, even when no canvas
     * is passed. An empty list not marked dirty brings back the function bar. Any other list sets
     * each idle sibling to state 4 (the View.INVISIBLE value) and the word view, unless idle, to 0
     * (View.VISIBLE). Requires update to have run, since it reads fontMetrics.
     */
    @Override
    public final void drawBackground(Canvas canvas) {
        if (candidates == null) {
            return;
        }
        if (candidates.size() <= 0 && !candidates.dirty) {
            ime.showFunctionBar();
        } else {
            CandidateViewContainer cvc = ime.candidateView;
            if (cvc.functionScrollView.isIdle()) {
                cvc.functionScrollView.setScrollState(4);
            }
            if (!cvc.scrollCandidateWord.isIdle()) {
                cvc.scrollCandidateWord.setScrollState(0);
            }
            if (cvc.candidateLayoutA.isIdle()) {
                cvc.candidateLayoutA.setScrollState(4);
            }
            if (cvc.leftButtonView.isIdle()) {
                cvc.leftButtonView.setScrollState(4);
            }
            if (cvc.moreButtonView.isIdle()) {
                cvc.moreButtonView.setScrollState(4);
            }
            if (cvc.extraButtonView.isIdle()) {
                cvc.extraButtonView.setScrollState(4);
            }
            if (cvc.settingsButtonView.isIdle()) {
                cvc.settingsButtonView.setScrollState(4);
            }
        }

        if (canvas == null) {
            return;
        }
        candidateRects.clear();
        // step is the baseline offset that centers the text box vertically: middle, minus half the
        // font height, minus the negative top. With candidateHeight 100, top -40 and bottom 10,
        // step = 50 - 25 + 40 = 65, so the glyphs span 25 to 75. fontMetrics is the one captured
        // in update for the theme size, not for the size set below.
        float middle = (float) candidateHeight / 2;

        float step = middle - ((float) (fontMetrics.bottom - fontMetrics.top) / 2)
                - (float) fontMetrics.top;
        float top = paddingTop;

        // Same search as in CandidateListView: the smallest whole size from 2 up at which eight
        // 'a' glyphs reach a quarter of the screen width. It replaces the theme size set in
        // update, and runs on every draw.
        int minCandidateTextSize = ScreenScale.getInstance(context).screenWidth / 4;

        // 用8个字符'a'的宽度来确定候选字号
        StringBuilder bigTmp1 = new StringBuilder();
        for (int i = 0; i < 8; ++i) {
            bigTmp1.append('a');
        }
        String bigTmp1Str = bigTmp1.toString();

        Paint tmpPaint = new Paint();
        int ius = 1;
        while (true) {
            ++ius;
            tmpPaint.setTextSize(ius);
            if (tmpPaint.measureText(bigTmp1Str) >= minCandidateTextSize) {
                break;
            }
        }
        paint.setTextSize(ius);
        paint.setColor(normalColor);
        firstVisibleIndex = 0;
        float x = paddingLeft;
        // Number of words laid out. When the row overflows it is at least 1, so computeSpacing
        // never divides by zero.
        int fit = countFittingCandidates(candidates.items);
        int i = 0;
        //当前全部的候选词是否有剩余屏幕的右侧箭头
        boolean hasArrow = exceedsWidth(candidates.items);

        float spacing = computeSpacing(candidates.items, fit);
        float tailWidth;
        // tailWidth caps a single cell: the candidate area minus horizontal padding, minus the
        // arrow when shown, minus spacing on both sides.
        if (hasArrow) {
            tailWidth = (float) candidateAreaWidth - paddingLeft - paddingRight - arrowWidth - 2
                    * spacing;

        } else {
            tailWidth = (float) candidateAreaWidth - paddingLeft - paddingRight - 2 * spacing;
        }
        for (i = 0; i < fit; i++) {
            CharSequence suggestion = candidates.get(i);
            if (suggestion == null)
                continue;

            // A cell is the text plus spacing on both sides, or exactly tailWidth when the text
            // alone is wider. Example: text 120 and spacing 40 give a 200-wide cell.
            float textWidth = paint.measureText(suggestion, 0,
                    suggestion.length());

            // width of the suggestion currently being drawn
            float w = textWidth > tailWidth ? tailWidth
                    : textWidth + 2 * spacing;
            // Entry i becomes candidate i's hit box, spanning the full candidate height. scrollBy
            // reads these boxes.
            if (candidateRects.size() > i) {
                candidateRects.elementAt(i).set(x, top, x + w,
                        top + candidateHeight);
            } else {
                candidateRects.add(new RectF());
                candidateRects.elementAt(i).set(x, top, x + w,
                        top + candidateHeight);
            }

            if (suggestion == null)
                continue;
            // The press highlight set by showScrollbar is drawn 10 px inside the top and bottom
            // edges, with the ColorFilters filter applied.
            if (highlightActive && highlightIndex == i) {
                Drawable hbg = highlightBackground;
                hbg.setBounds((int) x, (int) (top + 10), (int) (x + w),
                        (int) (top + candidateHeight - 10));
                hbg = ColorFilters.applyFilter(hbg, true);
                hbg.draw(canvas);
            }

            paint.setColor(normalColor);
            float textX = x + spacing;

            boolean fakeBold = false;
            // The first candidate is drawn in the highlight color (when highlight is on). The
            // fakeBold flag only restores normalColor afterwards.
            if (i == 0 && HitapApp.getInstance().inputState.highlight.get()) {
                paint.setColor(highlightColor);
                fakeBold = true;
            }
            // 主题底图上的字体颜色处理
            if (FunnyIME.wallpaperThemeEnabled) {
                // The color taken from WallpaperConfig.offsetY overrides both the normal color and
                // the first-word color. Clearing fakeBold skips the color restore below.
                paint.setColor(WallpaperConfig.offsetY);
                fakeBold = false;
            }

            // Emoji words are not painted. The converted emoji text is shown by an EmojiTextView
            // in the attached RelativeLayout, placed at a left margin of textX and centered
            // vertically. A cached view is removed and re-added with its new margin. Any failure
            // is only logged, and the word still takes its cell width.
            if (isEmojiAt(i)) {
                try {
                    String key = EmojiCodeUtils.toEmoji(suggestion.toString());
                    EmojiTextView etv = emojiViews.get(key);

                    if (etv == null) {
                        etv = new EmojiTextView(context);
                        etv.setTextSize(emojiTextSize);
                        etv.setTextColor(Color.WHITE);
                        etv.setText(key);
                        etv.setGravity(Gravity.CENTER);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int)textX;
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        ((RelativeLayout) view).addView(etv, params);
                        emojiViews.put(key, etv);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etv.getLayoutParams();
                        params.leftMargin = (int) textX;
                        ((RelativeLayout) view).removeView(etv);
                        ((RelativeLayout) view).addView(etv, params);
                    }
                } catch (Exception e) {
                    HitapLog.logInfo(TAG, "draw emoji error : " + e.getLocalizedMessage());
                }

            } else if (ime.isCandidateFlagSet(i)) {
                // Words flagged by the IME are drawn with the contact icon after them. The clip is
                // widened by the icon width, and the icon sits 5 scaled units right of the text
                // and iconSize (20 scaled units) below the top.
                float txtWdth = paint.measureText(suggestion, 0, suggestion.length());
                // The shared icon may have been dropped by reset or recycled, so it is reloaded
                // before use.
                if (contactIcon == null || contactIcon.isRecycled()) {
                    ScrollCandidateView.computeScrollRange();
                }
                canvas.save();
                canvas.clipRect(textX, (int) top, (textX + w - spacing + contactIcon.getWidth()),
                        (int) (top + candidateHeight));
                canvas.drawText(suggestion, 0, suggestion.length(),
                        (int) textX, (int) (top + step),
                        paint);
                int iconSize = ScreenScale.getInstance().scaleHeight(20);
                canvas.drawBitmap(contactIcon, (int) (textX + txtWdth + ScreenScale.getInstance().scaleHeight(5)), (int) top + iconSize, paint);
                canvas.restore();
            } else {
                canvas.save();
                // The right edge textX + w - spacing equals the cell's right edge x + w, so text
                // wider than tailWidth is cut at its cell.
                canvas.clipRect(textX, (int) top, textX + w - spacing,
                        (int) (top + candidateHeight));
                canvas.drawText(suggestion, 0, suggestion.length(),
                        (int) textX, (int) (top + step),
                        paint);
                canvas.restore();
            }

            if (fakeBold) {
                paint.setFakeBoldText(false);
                paint.setColor(normalColor);
            }
            paint.setTextScaleX(1);
            // x advances by the cell width. Once it passes the area width, the remaining fitted
            // words are skipped, and lastVisibleIndex holds the last word drawn.
            x += w;
            lastVisibleIndex = i;
            if (x > candidateAreaWidth) {
                break;
            }
        }

        //如果是有剩余屏幕的右侧箭头时
        if (hasArrow) {
            // The drawn arrow is scaled by candidateHeight / arrowScaleBase, but its hit box below
            // uses the unscaled field width. The box is stored at i, which is fit after a full
            // loop, or the last drawn index after the break; in the second case it replaces that
            // word's box.
            float arrowWidth = this.arrowWidth * (float) candidateHeight / arrowScaleBase;

            boolean isArrowDown = arrowDown;
            float arrowLeft = candidateAreaWidth - arrowWidth;
            Drawable arrowDrawable;
            FunctionIconRegistry functionIconRegistry = CandidateManager.getInstance(context).getWordList();
            // The icon follows arrowDown, which onTouch flips on each arrow release.
            if (isArrowDown) {
                arrowDrawable = functionIconRegistry
                        .getImage("Candidate_Down");
            } else {
                arrowDrawable = functionIconRegistry
                        .getImage("Candidate_Up");
            }

            if (arrowDrawable != null) {
                arrowDrawable.setBounds((int) arrowLeft, (int) top,
                        (int) (arrowLeft + arrowWidth), (int) (top + candidateHeight));
                arrowDrawable.draw(canvas);
            }
            if (candidateRects.size() > i) {
                candidateRects.elementAt(i).set(candidateAreaWidth - this.arrowWidth, top,
                        candidateAreaWidth - this.arrowWidth + this.arrowWidth, top + candidateHeight);
            } else {
                candidateRects.add(new RectF());
                candidateRects.elementAt(i).set(candidateAreaWidth - this.arrowWidth, top,
                        candidateAreaWidth - this.arrowWidth + this.arrowWidth, top + candidateHeight);
            }
        }


    }

    @Override
    public final void onScrollEnd() {
        pendingIndex = -1;
    }

    /**
     * Width of the overflow arrow, and the candidate height at which the drawn arrow keeps exactly
     * that width.
     */
    private final int arrowWidth = ScreenScale.getInstance().scaleWidth(151);
    private final int arrowScaleBase = ScreenScale.getInstance().scaleWidth(135);

    /**
     * True when the running width of the words, each counted as text plus two candidatePadding,
     * passes the candidate area minus horizontal padding. An empty list or a single word gives
     * false. total is an int, so each addition drops the fraction. Example: boundary 1000, padding
     * 40 and widths 300, 350, 200 give totals 380, 810, 1090, so the result is true at the third
     * word.
     */
    private boolean exceedsWidth(List<String> words) {
        //减法操作在该作用域中永远只执行一次
        int swipeBoundary = candidateAreaWidth - paddingLeft - paddingRight;
        if (words.size() != 1) {
            int total = 0;
            for (int i = 0; i < words.size(); i++) {
                String word = words.get(i);
                //计算从第一个字到当前字的总宽度
                total += paint.measureText(word, 0, word.length()) + candidatePadding * 2;
                if (total > swipeBoundary) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 计算一行内能显示的候选词数量（有箭头时至少为1）
     */
    public final int countFittingCandidates(List<String> words) {
        int count = 0;
        //当前全部的候选词是否有剩余屏幕的右侧箭头
        boolean hasArrow = exceedsWidth(words);
        int tailWidth;
        if (hasArrow) {
            tailWidth = candidateAreaWidth - paddingLeft - paddingRight - arrowWidth;
        } else {
            tailWidth = candidateAreaWidth - paddingLeft - paddingRight;
        }

        // With the arrow, words are counted until the running width passes tailWidth. exceedsWidth
        // already saw the total pass the larger full-width boundary, so the loop stops before the
        // list ends. Example: tailWidth 600 and padded widths 250, 300, 200 give 250, 550, 750,
        // returning 2. Without the arrow every word counts.
        if (hasArrow) {
            int total = 0;
            while (words.size() > 0) {
                CharSequence word = words.get(count);
                total += paint.measureText(word, 0, word.length()) + 2 * candidatePadding;
                if (total > tailWidth) {
                    if (count == 0) {
                        count++;
                    }
                    return count;
                }
                count++;
            }
        } else {
            return words.size();
        }
        return count;
    }


    /**
     * 计算候选词上下左右之间距离
     *
     * @param words 全部候选词
     * @param count 在一行内能正常展示完的候选词数量
     */
    private float computeSpacing(List<String> words, int count) {
        float spacing;
        if (exceedsWidth(words)) {
            float tailWidth;
            tailWidth = candidateAreaWidth - paddingLeft - paddingRight - arrowWidth;

            float totalWidth = 0;
            for (int i = 0; i < count; i++) {
                CharSequence word = words.get(i);
                totalWidth += paint.measureText(word, 0, word.length());
            }

            // The room left in tailWidth after the fitted words is split evenly over both sides of
            // each word, and never drops below candidatePadding. Example: tailWidth 600, texts 170
            // and 220 and count 2 give (600 - 390) / 4 = 52.5.
            spacing = (tailWidth - totalWidth) / (count * 2);
        } else {
            spacing = candidatePadding;
        }
        return Math.max(spacing, candidatePadding);
    }

    private int emojiTextSize;

    /**
     * Finds the smallest TextView text size from 2 up (TextView.setTextSize takes sp) at which the
     * glyph bounds of "t" are at least 40 scaled width units tall. It becomes the emoji text size.
     */
    private static int init(Context context_) {

        int height = ScreenScale.getInstance().scaleWidth(40);
        Rect r = new Rect();
        TextView textView = new TextView(context_);

        int i = 1;
        String tmp = "t";
        while (true) {
            ++i;
            textView.setTextSize(i);
            textView.getPaint().getTextBounds(tmp, 0, tmp.length(), r);

            if (r.height() >= height) {
                break;
            }
        }

        return i;

    }

    /**
     * Delegates to the IME's selectCandidate. A true result makes candidate index drawn and
     * committed as an emoji.
     */
    private boolean isEmojiAt(int index) {
        return ime.selectCandidate(index);
    }

    /**
     * Returns the index of the visible candidate at the given point.
     *
     * @param x          int 要查询的x坐标
     * @param y          int 要查询的y坐标
     * @return position index of the candidate, 10000 for the arrow, or Integer.MAX_VALUE if none.
     */
    private int scrollBy(int x, int y) {
        // With no boxes recorded, every point misses.
        if (candidateRects.size() == 0) {
            return Integer.MAX_VALUE;
        }
        // The arrow area is tested first, so it wins over any word box that overlaps it; it uses
        // the unscaled arrow width.
        if (exceedsWidth(candidates.items)) {
            float top = paddingTop;
            if (new RectF(candidateAreaWidth - arrowWidth, top, candidateAreaWidth - arrowWidth + arrowWidth, top + candidateHeight).contains(x, y)) {
                return 10000;
            }
        }
        for (int i = this.firstVisibleIndex; i <= lastVisibleIndex; i++) {
            if (candidateRects.size() > i) {
                RectF d = candidateRects.elementAt(i);
                // Strict comparisons make a point on a box edge miss.
                if (d.left < x && d.right > x && d.top < y && d.bottom > y) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Owned by this view; its scheduleClick cancels a pending click through this field.
     */
    protected CandidateClickHandler clickHandler = new CandidateClickHandler(this);

    /**
     * Press position. The release is judged where the press began, not where the finger lifted.
     */
    private int downX2;
    private int downY2;

    @Override
    public final boolean onTouch(MotionEvent event) {
        if (candidates == null) {
            return true;
        }
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX2 = x;
                downY2 = y;
                // A press on a word schedules its highlight through the handler instead of drawing
                // at once. A press on the arrow or on empty space schedules nothing. Math.abs
                // leaves the non-negative results unchanged.
                int index1 = scrollBy(x, y);
                index1 = Math.abs(index1);
                if (index1 != Integer.MAX_VALUE && index1 != 10000) {
                    clickHandler.scheduleClick(index1);
                }
                break;
            case MotionEvent.ACTION_UP:
                highlightActive = false;
                HitapLog.logInfo(TAG, "pickCandidateWhenUp");
                // Uses the down position, so a finger that slides off a word still selects it.
                int index = scrollBy(downX2, downY2);
                index = Math.abs(index);
                if (index != Integer.MAX_VALUE) {
                    // The arrow reports index 10000 with the current arrowDown as text, then flips
                    // arrowDown and redraws so the other icon shows.
                    if (index == 10000) {
                        //箭头按钮
                        if (candidateListener != null) {
                            candidateListener.onKeyText(index, String.valueOf(arrowDown));
                        }
                        arrowDown = !arrowDown;
                        invalidateLater();
                        break;
                    } else {
                        // A hit word is sent as text, and an emoji code is converted first. If
                        // conversion throws, or the word is null, the raw text or an empty string
                        // is sent.
                        if (candidateListener != null) {
                            CharSequence s = candidates.get(index);
                            String str = null;
                            if (isEmojiAt(index)) {
                                try {
                                    str = EmojiCodeUtils.toEmoji(s.toString());
                                } catch (Exception e) {
                                    str = s == null ? "" : s.toString();

                                }
                            } else {
                                str = s == null ? "" : s.toString();
                            }
                            candidateListener.onKeyText(index, str);
                        }
                    }
                } else {
                    int count = candidates.size();
                    // A release that misses all boxes still commits the highlighted word if the
                    // press was not right of the last box. With no boxes, the press counts as
                    // outside.
                    if (highlightIndex >= 0 && highlightIndex < count) {
                        // 超出候选区域（自定义候选区上下区域）
                        int currentX = downX2;
                        boolean isOuter = true;
                        if (candidateRects != null && !candidateRects.isEmpty()) {
                            RectF f = candidateRects.lastElement();
                            isOuter = currentX > f.right ? true : false;
                        }
                        if (!isOuter) {
                            if (candidateListener != null) {
                                CharSequence word = candidates.get(highlightIndex);
                                String str = "";
                                try {
                                    // An emoji candidate is converted from its code string as on a
                                    // hit. If the conversion throws, the word is sent as plain text.
                                    str = isEmojiAt(highlightIndex)
                                            ? EmojiCodeUtils.toEmoji(word.toString()) : word.toString();
                                } catch (Exception e) {
                                    str = word.toString();
                                }

                                candidateListener.onKeyText(highlightIndex, str);
                                invalidateLater();
                            }
                        }
                    }
                }
                pendingIndex = -1;
                break;
        }
        return true;
    }

    /**
     * Run by CandidateClickHandler after a press. It turns the highlight on for index and requests
     * a redraw, which paints the highlight background behind that word.
     */
    public final void showScrollbar(int index) {
        highlightActive = true;
        highlightIndex = index;
        invalidateLater();
    }
}
