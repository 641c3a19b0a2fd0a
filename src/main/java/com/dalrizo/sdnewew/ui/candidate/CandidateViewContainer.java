/*
 * Lays out and paints the candidate bar above the keyboard: a row of button views plus two
 * scrolling strips, sized from theme styles that CandidateManager supplies per candidate id.
 * setKeyboardResizeInfo fixes the heights: the keyboard style gives the content band, the bar
 * style gives the full height, loadThemeBackground may derive that height from a skin image, and
 * KeyboardSizeState resize values then rescale both. update relies on those heights, as
 * updateLayout shows by calling the two in that order. It turns the heights and theme margins into
 * padding, content bounds and child positions: some children are placed right to left, the rest
 * left to right. drawBackground paints the shared normal background and then this bar's own
 * background. One static PopupWindow is shared by every instance and closed through dismissPopup.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.CandidateButton;
import com.dalrizo.sdnewew.keyboard.layers.DrawableScrollView;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.keyboard.ScrollCandidateView;
import com.dalrizo.sdnewew.keyboard.LogoButtonView;
import com.dalrizo.sdnewew.keyboard.layers.OverlayLayout;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.ButtonIcons;
import com.dalrizo.sdnewew.ui.ButtonIds;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.IconUtils;
import com.dalrizo.sdnewew.ui.ThemeStyle;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Observable;
import java.util.Observer;

public final class CandidateViewContainer extends OverlayLayout implements Observer {
    public DrawableScrollView moreButtonView;
    public CandidateButton candidateLayoutA;
    public ScrollCandidateView scrollCandidateWord;
    /**
     * 弹出窗口
     */
    public static PopupWindow popupWindow;

    public LogoButtonView leftButtonView;
    public LogoButtonView rightButtonView;
    public LogoButtonView settingsButtonView;
    public LogoButtonView extraButtonView;

    /**
     * Top and bottom of the content band in view coordinates, set by update as realHeight minus
     * the bottom margin, and that minus candidateHeight.
     */
    public int contentTop;
    public int contentBottom;
    /**
     * Left edge where scrollCandidateWord starts and right edge where the right-hand children end;
     * both are set by update.
     */
    public int contentStartX;
    public int contentEndX;

    /**
     * Filled by loadIconBitmap and dropped again by onUpdate.
     */
    public Bitmap iconBitmap;
    
    /**
     * Full height of the view, margins included; onMeasure forces it as the exact height.
     */
    private int realHeight;

    /**
     * Full display width in pixels, read in setKeyboardResizeInfo; onMeasure forces it as the
     * exact width.
     */
    private int viewWidth;

    public FunctionCandidateView functionScrollView = null;

    public FunnyIME service;

    private boolean qwertyMode = false;
    /**
     * Theme margins, created on the first update, replaced from the style by loadThemeBackground
     * and rescaled in update when the phone-skin scale is not 1.
     */
    private Rect margins;

    /**
     * Height of the content band, taken from the keyboard style (candidate view 0) and possibly
     * changed by the resize rules in setKeyboardResizeInfo.
     */
    private int candidateHeight;

    /**
     * Horizontal padding computed in update; the getters report 0 until margins exist.
     */
    private int popupPaddingLeft;

    private int popupPaddingRight;

    public Drawable backgroundDrawable = null;

    private Drawable cloudBgDrawable = null;

    private boolean isDefaultSkin = false;

    /**
     * When true, loadThemeBackground doubles the band height and drawBackground skips this bar's
     * own background; update and resetKeyboardState clear it.
     */
    private boolean expanded = false;

    /**
     * Background mode from the style; 1 means the height is derived from the skin image size.
     */
    private int bgStyle = -1;
    /**
     * Height computed by loadThemeBackground; update uses it as the divisor of its scale, and 0
     * skips that scaling.
     */
    private int baseHeight;
    private float bgHeightScale = 1.0f;

    /**
     * Popup vertical offset scaled from the style's value to the current height; update sets it.
     */
    private int popupOffsetVertical;

    private float popupOffsetScale = 1.0f;

    private String languageTag = null;

    public int candidateId;

    public float density;

    public boolean isCandidateVisible = false;

    private InputState inputState = HitapApp.getInstance().inputState;

    public CandidateViewContainer(Context context) {
        super(context);
        // The buttons' widths are given for the 1080 px wide design, as the screen scale has it.
        density = ScreenScale.getInstance(context).scaleX;
        loadIconBitmap();
    }

    /**
     * Space above the content band. Example: realHeight 180, candidateHeight 120 and bottom margin
     * 20 give 40; before margins exist the margin is not subtracted.
     */
    public final int getPopupBias() {
        return null == margins ? realHeight - candidateHeight : realHeight - candidateHeight - margins.bottom;
    }

    public final int getMarginBottom() {
        // -1 tells callers that no margins have been set yet.
        return null != margins ? margins.bottom : -1;
    }

    public final int getCandidateViewHeight() {
        return candidateHeight;
    }

    public final Drawable getCandidateBgDrawable() {
        return backgroundDrawable;
    }

    public final Drawable getCloudBgDrawable() {
        return cloudBgDrawable;
    }

    public final int getPopupPaddingLeft() {
        return margins == null ? 0 : popupPaddingLeft;
    }

    public final int getPopupPaddingRight() {
        return (margins == null ? 0 : popupPaddingRight);
    }

    /**
     * 设置候选条的ID，每个ID号对应着xml中一个候选条。
     * @param candidateId
     */
    public final void setCandidateId(int candidateId) {
        this.candidateId = candidateId;
    }

    public final int getCandidateId() {
        return candidateId;
    }

    /**
     * Picks the contact icon from a downloaded file or from the bundled resource.
     */
    public final void loadIconBitmap() {
        if (iconBitmap != null) {
            iconBitmap = null;
        }
        // The icon file map is loaded on demand when it has no entry for this resource, and then
        // queried again.
        String fileName = IconUtils.iconFileMap.get(R.drawable.icon_contact);
        if (null == fileName) {
            IconUtils.loadIconFileMap();
            fileName = IconUtils.iconFileMap.get(R.drawable.icon_contact);
        }
        File icon = new File(HitapApp.getInstance().getFilesDir() + "/icons", fileName);

        // The downloaded file is used only when it exists as a regular file and the theme type is
        // "common_theme"; otherwise the bundled resource is decoded.
        if (icon.exists() && icon.isFile() && "common_theme".equals(AppPrefs.getInstance().getThemeType())) {
            iconBitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
        } else {
            iconBitmap = BitmapFactory.decodeResource(HitapApp.getInstance().getResources(), R.drawable.icon_contact);
        }
    }

    /**
     * 弹出框是否显示
     * @return 是否显示
     */
    public static boolean isPopupShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    /**
     * 关闭弹出框
     */
    public static void dismissPopup() {
        // Clearing the static reference after dismiss makes later isPopupShowing calls return
        // false until a new popup is assigned.
        if (isPopupShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 画出View的背景
     */
    @Override
    public final void drawBackground(Canvas canvas) {
        // The shared normal background covers the full view width between this view's top and
        // bottom, and is skipped under wallpaper or typewriter themes.
        Drawable bgDrawable = CandidateManager.getInstance(context).getNormalBackground();
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, getTop(), viewWidth, getBottom());
            if (!FunnyIME.wallpaperThemeEnabled && !ThemeConfig.isTypeWriterTheme()) {
                // The cast throws for a drawable that is not a BitmapDrawable, and the bitmap call
                // throws if it is null; the catch then draws anyway, so only a recycled bitmap is
                // left undrawn.
                try {
                    if (!((BitmapDrawable) bgDrawable).getBitmap().isRecycled()) {
                        bgDrawable.draw(canvas);
                        new StringBuilder("drawAlways  bgDrawable = ").append(bgDrawable.getBounds());
                    }
                } catch (Exception e) {
                    bgDrawable.draw(canvas);
                    new StringBuilder("drawAlways  bgDrawable = ").append(bgDrawable.getBounds());
                }
            }
        }

        // 绘制自己的背景
        if (null != backgroundDrawable && !expanded) {
            if (backgroundDrawable instanceof StateListDrawable) {
                backgroundDrawable.setState(DrawableStates.stateEnabled);
            }
            // For the default skin or a wallpaper theme, the bar's background is inset on the left
            // and right by the KeyboardSizeState values instead of spanning the full width.
            if (!isDefaultSkin && !FunnyIME.wallpaperThemeEnabled) {
                backgroundDrawable.setBounds(0, getTop(), viewWidth, getBottom());
                new StringBuilder("drawAlways  mBackgroundDrawable = ").append(backgroundDrawable.getBounds());
            } else {
                backgroundDrawable.setBounds(KeyboardSizeState.getLandscapeWidth(), getTop(), viewWidth - KeyboardSizeState.getLandscapeHeight(), getBottom());
            }
            // The filter is cleared on every draw so the wallpaper filter is not left on the
            // drawable once the wallpaper theme is off.
            backgroundDrawable.clearColorFilter();
            if (FunnyIME.wallpaperThemeEnabled) {
                ColorFilters.applyDefaultFilter(backgroundDrawable);
            }
            try {
                if (!((BitmapDrawable) backgroundDrawable).getBitmap().isRecycled()) {
                    backgroundDrawable.draw(canvas);
                }
            } catch (Exception e) {
                backgroundDrawable.draw(canvas);
            }
        }
        // super runs last, so anything it paints lands on top of both backgrounds.
        super.drawBackground(canvas);
    }

    @Override
    public final void onUpdate() {
        // Drops the icon and resets every child view and the background.
        if (iconBitmap != null) {
            iconBitmap = null;
        }
        rightButtonView.reset();
        settingsButtonView.reset();
        leftButtonView.reset();
        candidateLayoutA.reset();
        moreButtonView.reset();
        extraButtonView.reset();
        setBackgroundDrawable(null);
        scrollCandidateWord.reset();
    }

    @Override
    public final void update(Observable observable, Object data) {
        HitapLog.logInfo("NewCandidateViewContainer", "update-keyboardManager:" + (observable == CandidateManager.getInstance(HitapApp.getInstance())));
        CandidateManager keyboardManager;
        // updateLayout passes a null observable, so the CandidateManager singleton is used
        // instead.
        if (observable instanceof CandidateManager) {
            keyboardManager = (CandidateManager) observable;
        } else {
            keyboardManager = CandidateManager.getInstance(HitapApp.getInstance());
        }
        ButtonIcons data2 = keyboardManager.getCandidateCache();
        ThemeStyle candidateView = keyboardManager.getCandidateView(candidateId);
        // The style's offset is scaled from its design height to realHeight and rounded. Example:
        // offset 10, style height 150 and realHeight 180 give 10 * 180 / 150 + 0.5 = 12.5, so 12;
        // the default skin and candidate id 7 use 1.
        if (!ThemeManager.getInstance().isDefaultSkin() && candidateId != 7) {
            popupOffsetVertical = (int) (candidateView.popupOffsetVertical * realHeight * 1.0f / candidateView.height + 0.5f);
        } else {
            popupOffsetVertical = 1;
        }
        expanded = false;

        int shortEdgePixels = ThemeEnv.getShortEdgePixels();

        // Margins are copied from the style only on the first update; later calls keep the current
        // margins unless the scaling below or loadThemeBackground replaces them.
        if (margins == null) {
            margins = new Rect(candidateView.margins);
            if (margins == null) {
                margins = new Rect(0, 0, 0, 0);
            }
        }

        // Starts from the style's drawables; the phone-skin branch may swap them for generated
        // ones.
        backgroundDrawable = candidateView.background;
        cloudBgDrawable = candidateView.cloudSearchBackground;
        if (ThemeManager.getInstance().isPhoneSkinAvailable()) {
            bgStyle = candidateView.mode;

            if (baseHeight != 0) {
                // Scale of the current height against the one loadThemeBackground derived.
                // Example: bgHeightScale 1.2, realHeight 180 and baseHeight 150 give 1.44, so each
                // margin and the popup offset is recomputed from the style value times 1.44,
                // rounded.
                float i = bgHeightScale * realHeight / baseHeight;

                popupOffsetScale = i;
                if (i != 1.0f) {
                    margins = new Rect(candidateView.margins);
                    if (margins != null) {
                        margins.set((int) (margins.left * i + 0.5f), (int) (margins.top * i + 0.5f), (int) (margins.right * i + 0.5f), (int) (margins.bottom * i + 0.5f));
                    }
                    popupOffsetVertical = (int) (candidateView.popupOffsetVertical * i + 0.5f);
                }

                // A ready-made style background wins; otherwise both backgrounds are built from
                // sections, and only when both arrays hold exactly 6 entries. They replace the
                // current ones only if both builds succeed.
                if (null != candidateView.background) {
                    backgroundDrawable = candidateView.background;
                    cloudBgDrawable = candidateView.cloudSearchBackground;
                } else if (null != candidateView.innerPaddings && 6 == candidateView.innerPaddings.length 
                        && null != candidateView.sizes && 6 == candidateView.sizes.length) {
                    Drawable loadBackgroundDrawable = ThemeUtils
                            .createBackgroundDrawable(candidateView.sectionName, candidateView.innerPaddings, i, this.viewWidth, realHeight);
                    Drawable loadImageCloudBackgroudDrawable = ThemeUtils
                            .createBackgroundDrawable(candidateView.imageSection, candidateView.sizes, i, this.viewWidth, realHeight);
                    if (null != loadBackgroundDrawable && null != loadImageCloudBackgroudDrawable) {
                        backgroundDrawable = loadBackgroundDrawable;
                        cloudBgDrawable = loadImageCloudBackgroudDrawable;
                    }
                }
            } 
        } 

        final boolean isWallpaperTheme = FunnyIME.wallpaperThemeEnabled;
        // The view's own color is transparent so that only drawBackground paints.
        setBackgroundColor(Color.TRANSPARENT);
        
        float rate = 0.8f;
        float scale = 1.0f;
        // Left padding is 0.8 of the left margin, capped at 0.8 of 15% of the short screen edge.
        // Example: short edge 1080 and margin 200 give 200 / 1080 = 0.185 > 0.15, so (int) 162 *
        // 0.8 = 129; a margin of 100 gives 80.
        if (((float) margins.left) / shortEdgePixels > 0.15F) {
            popupPaddingLeft = (int) ((int) (0.15F * shortEdgePixels) * rate);
        } else {
            popupPaddingLeft = (int) (rate * margins.left * scale);
        }
        
        rate = 1.0f;
        // Tablets use the right margin as is. Phones cap it at half the short edge, or else
        // subtract half the band height. Example: margin 100 and candidateHeight 120 give 100 - 60
        // = 40, and a negative result is clamped to 0 below.
        if (ThemeEnv.isTablet) {
            popupPaddingRight = margins.right;
        } else {
            if (((float) margins.right) / shortEdgePixels > 0.5F) {
                popupPaddingRight = (int) (rate * shortEdgePixels * 0.5F);
            } else {
                popupPaddingRight = (int) (rate * margins.right * scale - candidateHeight / 2);
            }
        }
        
        if (popupPaddingRight < 0) {
            popupPaddingRight = 0;
        }

        setPadding(popupPaddingLeft, 0, popupPaddingRight, margins.bottom);

        new StringBuilder("   mPaddingLeft = ").append(popupPaddingLeft).append("  mPaddingRight = ").append(popupPaddingRight).append("  mMargins.bottom = ")
                .append(margins.bottom);

        // Example: realHeight 180, bottom margin 20 and candidateHeight 120 put the band from 40
        // to 160.
        int candidateViewContainerBottom = realHeight - margins.bottom;
        contentBottom = candidateViewContainerBottom;
        int candidateViewContainerTop = candidateViewContainerBottom - candidateHeight;
        contentTop = candidateViewContainerTop;

        int landscapeLeftWidth = KeyboardSizeState.getLandscapeWidth();
        int landscapeRightWidth = KeyboardSizeState.getLandscapeHeight();

        // Only the part of the left inset that the left padding does not already cover is kept; it
        // is 0 when the padding is larger. Example: inset 60 and padding 40 give 20. The right
        // side below follows the same rule.
        int width;
        if (popupPaddingLeft > landscapeLeftWidth) {
            width = 0;
        } else {
            width = landscapeLeftWidth - popupPaddingLeft;
        }

        int right;
        if (popupPaddingRight > landscapeRightWidth) {
            right = 0;
        } else {
            right = landscapeRightWidth - popupPaddingRight;
        }

        int width3 = viewWidth - popupPaddingRight - right;
        contentEndX = width3;
        // Children are placed from the right edge leftward: candidateLayoutA takes the last 150
        // px of the 1080 px design, then leftButtonView with the overlay width, then
        // settingsButtonView. Example: contentEndX 720, density 0.667 gives 620.
        int right3 = (int) (width3 - 150 * density);

        candidateLayoutA.layout(right3, candidateViewContainerTop + 0, width3, candidateViewContainerBottom + 0, false);
        Drawable[] thText = new Drawable[1];
        thText[0] = data2.getDrawable(ButtonIds.candidateIcon, context);
        candidateLayoutA.setDrawables(thText);
        candidateLayoutA.setScrollState(0);
        candidateLayoutA.setCurrentIndex(0, false);
        int drawableWidth = 0;
        Drawable overlayDrawable = null;
        // The overlay comes from the cache's backgrounds at backgroundIndex only when the cache
        // has icons; it is shared by leftButtonView and extraButtonView.
        Integer bgID = ButtonIds.backgroundIndex;

        if (data2.icons != null) {
            overlayDrawable = data2.backgrounds.get(bgID.intValue());
        }
        // Without an overlay, each of those two buttons gets a fixed 10-unit width scaled by
        // ScreenScale.
        if (null != overlayDrawable) {
            overlayDrawable.setState(DrawableStates.stateEnabled);
            leftButtonView.setOverlayDrawable(overlayDrawable);
            drawableWidth += overlayDrawable.getIntrinsicWidth();
        } else {
            drawableWidth += ScreenScale.getInstance().scaleWidth(10);
        }
        // leftButtonView ends where candidateLayoutA begins, and settingsButtonView ends where
        // leftButtonView begins.
        int width5 = right3 - drawableWidth;
        leftButtonView.layout(width5, candidateViewContainerTop + 0, right3, candidateViewContainerBottom + 0, false);
        leftButtonView.setScrollState(0);
        leftButtonView.setCurrentIndex(0, true);
        
        // 设置按钮
        Drawable[] cncText = new Drawable[1];
        cncText[0] = ColorFilters.applyNightFilter(data2.getDrawable(ButtonIds.settingsIcon, context));
        settingsButtonView.setDrawables(cncText);
        int width6 = width5 - settingsButtonView.drawableWidth;
        settingsButtonView.layout(width6, candidateViewContainerTop + 0, width5, candidateViewContainerBottom + 0, false);
        settingsButtonView.setScrollState(0);
        settingsButtonView.setCurrentIndex(0, true);

        // rightButtonView gets drawables but no position here; its drawableWidth is used below as
        // spacing for the two scrolling views.
        Drawable[] cteText = new Drawable[1];
        cteText[0] = ColorFilters.applyNightFilter(data2.getDrawable(ButtonIds.rightIcon, context));
        rightButtonView.setDrawables(cteText);
        
        // 多功能.更多按钮
        Drawable[] clText = new Drawable[2];
        clText[0] = ColorFilters.applyNightFilter(data2.getDrawable(ButtonIds.moreIcon, context));
        clText[1] = ColorFilters.applyNightFilter(data2.getDrawable(ButtonIds.extraIcon, context));
        moreButtonView.setDrawables(clText);
        // From the left edge: moreButtonView takes 150 design px, extraButtonView follows with the
        // overlay width, and functionScrollView runs from two rightButtonView drawable widths past
        // that up to settingsButtonView.
        int width2 = (int) (width + 150 * density);
        moreButtonView.layout(width, candidateViewContainerTop + 0, width2, candidateViewContainerBottom + 0, false);
        moreButtonView.setScrollState(0);
        moreButtonView.setCurrentIndex(0, true);

        int drawableWidth2 = 0;
        if (overlayDrawable != null) {
            extraButtonView.setOverlayDrawable(overlayDrawable);
            drawableWidth2 += overlayDrawable.getIntrinsicWidth();
        } else {
            drawableWidth2 += ScreenScale.getInstance().scaleWidth(10);
        }
        int right2 = width2 + drawableWidth2;
        extraButtonView.layout(width2, candidateViewContainerTop + 0, right2, candidateViewContainerBottom + 0, false);
        extraButtonView.setScrollState(0);
        extraButtonView.setCurrentIndex(0, true);

        // scrollCandidateWord starts after the leftover left inset plus the left padding, shifted
        // by one rightButtonView drawable width.
        int left3 = width + popupPaddingLeft;
        int right4 = left3 + rightButtonView.drawableWidth;
        
        contentStartX = left3;

        FunctionCandidateView scrollView = functionScrollView;
        scrollView.viewHeight2 = candidateHeight;
        // 文字大小取候选条高度（平板）或键盘高度的 0.7 倍，再按键盘缩放比例调整
        if (ThemeEnv.isTablet) {
            // Each value is truncated twice. Example: screenHeight 200 and scale 1.0 give (int)
            // 140.0 = 140, then (int) (140 * 1.0) = 140.
            scrollView.itemPadding = (int) (scrollView.viewHeight2 * 0.7);
            scrollView.itemPadding = (int) (scrollView.itemPadding * KeyboardSizeState.getScale());
        } else {
            scrollView.itemPadding = (int) (KeyboardSizeState.screenHeight * 0.7);
            scrollView.itemPadding = (int) (scrollView.itemPadding * KeyboardSizeState.getScale());
        }
        boolean inputActive;
        // With no FunnyIME instance the strip is not highlighted, and isInputActive is not called.
        if (FunnyIME.instance == null) {
            inputActive = false;
        } else {
            inputActive = FunnyIME.isInputActive();
        }
        scrollView.highlighted = inputActive;

        // functionScrollView spans from two rightButtonView drawable widths past extraButtonView
        // up to the left edge of settingsButtonView.
        functionScrollView.layout(right2 + rightButtonView.drawableWidth * 2, candidateViewContainerTop + 0, width6, candidateViewContainerBottom + 0, false);

        scrollCandidateWord.availableHeight = candidateHeight;
        // scrollCandidateWord uses its full band height and runs up to contentEndX, so its span
        // overlaps the button row placed on the right.
        scrollCandidateWord.layout(right4, candidateViewContainerTop, width3, candidateViewContainerBottom, true);

        invalidate();
    }

    public final void setService(FunnyIME service) {
        this.service = service;
    }

    public final void setIsQwertyKeyboard(boolean flag) {
        qwertyMode = flag;
    }

    public final boolean getIsQwertyMode() {
        return qwertyMode;
    }

    public final FunctionCandidateView getIMEFunctionCandidateScrollView() {
        return functionScrollView;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once the children exist, the parent's measure specs are replaced by exact realHeight by
        // viewWidth.
        if (null != scrollCandidateWord) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final int getRealHeight() {
        return realHeight;
    }

    public final void setButtonMoreEnabled(boolean flag) {
    }

    public final ScrollCandidateView getScrollCandidateWord() {
        return scrollCandidateWord;
    }

    /**
     * Returns false when no phone skin is available, or in image mode when the section name is
     * blank, the file is missing or a size is 0; otherwise it returns true, even when the image is
     * too short to change the heights.
     */
    private boolean loadThemeBackground(ThemeStyle candidateView) {
        new StringBuilder("   UserThemeManager.getInstance().isPssfTheme() = ").append(ThemeManager.getInstance().isPhoneSkinAvailable());
        // Margins are always reset to the unscaled style values here, discarding any scaling done
        // in update.
        margins = new Rect(candidateView.margins);
        
        if (ThemeManager.getInstance().isPhoneSkinAvailable()) {
            bgStyle = candidateView.mode;
            new StringBuilder("   mBgStyle = ").append(bgStyle);
            int originalViewHeight = candidateHeight;
            
            if (expanded) {
                originalViewHeight = candidateHeight * 2;
            }
            
            if (bgStyle == 1) {
                String sectionName = candidateView.sectionName;
                
                if (null == sectionName || sectionName.trim().equals("")) {
                    return false;
                }

                String filePath = ThemeUtils.getSkinDir() + sectionName;
                File file = new File(filePath);
                
                if (!file.exists()) {
                    return false;
                }

                int[] bgOriginalSize = new int[2];
                FileInputStream fis = null;
                try {
                    // inJustDecodeBounds reads only the image size. A missing file leaves both
                    // sizes at 0, which the check below turns into false.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    fis = new FileInputStream(file);
                    
                    BitmapFactory.decodeStream(fis, null, opts);
                    bgOriginalSize[0] = opts.outWidth;
                    bgOriginalSize[1] = opts.outHeight;
                } catch (FileNotFoundException e) {
                } finally {
                    IoUtils.closeQuietly(fis);
                }

                if (originalViewHeight == 0 || bgOriginalSize[0] == 0 || bgOriginalSize[1] == 0) {
                    return false;
                }

                int top = margins.top;
                int bottom = margins.bottom;

                new StringBuilder("   margins = ").append(margins);
                
                // Scales the image so its height minus the margins fits the band, and the full
                // scaled image height becomes the view height. Example: image 200 tall, margins 20
                // and 30, band 120: the scale is 120 / 150 = 0.8 and realHeight is (int) 160.5 =
                // 160.
                if (bgOriginalSize[1] - top - bottom > 0) {
                    new StringBuilder("   bgOriginalSize[1] = ").append(bgOriginalSize[1]).append("   top = ").append(top).append("   bottom = ").append(bottom);
                    bgHeightScale = (float) originalViewHeight / (float) (bgOriginalSize[1] - top - bottom);
                    new StringBuilder("   mBgHeightScale = ").append(bgHeightScale);
                    realHeight = baseHeight = (int) (bgOriginalSize[1] * bgHeightScale + 0.5F);
                }
            } else {
                // In the other modes the view height is just the band plus both margins.
                int totalHeight = originalViewHeight + margins.top + margins.bottom;
                realHeight = baseHeight = totalHeight;
            }
        } else {
            return false;
        }
        
        return true;
    }

    /** Sizes the bar again after the keyboard was resized: its heights, then its children. */
    public final void updateLayout() {
        // Resizing reads the current expanded flag before update clears it, so the call order
        // matters.
        setKeyboardResizeInfo(expanded);
        update(null, null);
        requestLayout();
    }

    public final void resetKeyboardState() {
        expanded = false;
        setKeyboardResizeInfo(expanded);
    }

    public final void setKeyboardResizeInfo(boolean candidateListState) {
        final Context context = this.context;

        // KeyboardSizeState is refreshed first, because the resize values read below come from it.
        isDefaultSkin = ThemeManager.getInstance().isDefaultSkin();
        KeyboardSizeState.updateLayout(isDefaultSkin, qwertyMode);
        
        // The style for candidateId gives the full bar height; style 0 gives the keyboard height
        // used for the band and the text sizing.
        ThemeStyle candidateLayoutStyle = CandidateManager.getInstance(getContext()).getCandidateView(candidateId); // 获取候选条的样式
        ThemeStyle keyboardView = CandidateManager.getInstance(getContext()).getCandidateView(0);
        realHeight = candidateLayoutStyle.height; // 从xml文件获取的候选条的高度
        
        viewWidth = context.getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
        int keyboardViewHeight = keyboardView.height; // 获取键盘高度
        
        candidateHeight = keyboardViewHeight;

        // May replace realHeight, baseHeight and bgHeightScale from the skin image; its return
        // value is ignored.
        loadThemeBackground(candidateLayoutStyle);

        if (KeyboardSizeState.paddingX != 0) {
            // First resize, with paddingY still -1: the band is scaled by paddingX / realHeight
            // and the view height becomes paddingX. Example: band 120, realHeight 180 and paddingX
            // 240 give paddingY 160, paddingBottom 40, band 160 and realHeight 240.
            if (KeyboardSizeState.paddingY == -1) {
                KeyboardSizeState.paddingY = candidateHeight * KeyboardSizeState.paddingX / realHeight;
                KeyboardSizeState.paddingBottom = KeyboardSizeState.paddingY - keyboardViewHeight;
                candidateHeight = KeyboardSizeState.paddingY;
                realHeight = KeyboardSizeState.paddingX;
            } else if (KeyboardSizeState.paddingX == KeyboardSizeState.paddingY) {
                if (candidateHeight == realHeight) {
                    realHeight = candidateHeight = KeyboardSizeState.paddingX;
                } else {
                    float newHeight = keyboardViewHeight + (float) KeyboardSizeState.paddingBottom * candidateHeight / realHeight;
                    realHeight = (int) (realHeight * newHeight / candidateHeight + 0.5);
                    candidateHeight = (int) (newHeight + 0.5);
                }
            } else {
                // Here paddingBottom is first scaled by paddingX / paddingY, and is then applied
                // as in the equal case.
                if (candidateHeight == realHeight) {
                    realHeight = candidateHeight = (int) (keyboardViewHeight + (float) KeyboardSizeState.paddingBottom * KeyboardSizeState.paddingX / KeyboardSizeState.paddingY + 0.5);
                } else {
                    float newHeight = keyboardViewHeight + (float) KeyboardSizeState.paddingBottom * KeyboardSizeState.paddingX / KeyboardSizeState.paddingY * candidateHeight / realHeight;
                    realHeight = (int) (realHeight * newHeight / candidateHeight + 0.5);
                    candidateHeight = (int) (newHeight + 0.5);
                }
            }
        }

        // screenHeight is seeded with the keyboard height only while it is still 0.
        if (KeyboardSizeState.screenHeight == 0) {
            KeyboardSizeState.screenHeight = keyboardViewHeight;
        }

        int textSize;
        // The text size comes from the keyboard style or a scaled default of 15. The font size is
        // the keyboard height times the style scale and the keyboard scale, truncated, and both
        // are handed to fitTextSize.
        double fontSizeRatio = keyboardView.scale;
        if (keyboardView.textStyle != null) {
            textSize = keyboardView.textStyle.size;
        } else {
            textSize = ScreenScale.getInstance().scaleWidth(15);
        }

        int fontSize = (int) (keyboardViewHeight * fontSizeRatio * KeyboardSizeState.getScale());

        KeyboardSizeState.keyCount = textSize;
        KeyboardSizeState.offsetCount = KeyboardSizeState.fitTextSize(textSize, fontSize);
    }

    public final int getPopupOffsetVertical() {
        return popupOffsetVertical;
    }

    public final float getPopupOffsetScale() {
        return popupOffsetScale;
    }
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        Log.v("KEY_TEST", "event = " + event.toString() + ", " + this.getClass().getSimpleName());
        // The back key is consumed while a symbol, expression, contact or cloud panel is open. The
        // panel closes on action 1 (ACTION_UP), and the down event is consumed too, so neither
        // reaches the parent.
        if (null != functionScrollView && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            FunctionCandidateView scrollView = functionScrollView;
            if (scrollView.ime != null) {
                KeyboardTypeHolder typeHolder = KeyboardTypeHolder.getInstance();
                if (typeHolder.mode == KeyboardMode.SYMBOL
                        || typeHolder.mode == KeyboardMode.EXPRESSION
                        || typeHolder.mode == KeyboardMode.CONTACT
                        || typeHolder.mode == KeyboardMode.CLOUD) {
                    if (1 == event.getAction()) { 
                        scrollView.ime.closeFunctionPanel();
                        scrollView.ime.resetKeyboardState();
                    }
                    return handled;
                }
            }
            // Any other back key returns false without passing through super; non-back keys go to
            // super.
            handled = false;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
