/*
 * Draws a translucent, dash-outlined frame over the keyboard area with grab handles on its left,
 * right and top edges and two buttons at its centre, and turns drags into new edge positions.
 * setRectSize must run before any touch: it seeds keyboardRect and originalRect, clears the clamp
 * flags and builds the handle and button rects, and onDraw draws nothing until it has run.
 * onTouchEvent moves one edge per move event and sets a clamp flag when a limit is reached. It
 * then calls updateHandleRects, which reads those flags to choose, for each edge, between a normal
 * handle and a half-width marker, and onDraw paints whichever of these rects is non-empty. On
 * release a changed frame is turned into side insets and a scaled height for KeyboardSizeState and
 * the FunnyIME given to setService, and becomes the new originalRect.
 */
package com.dalrizo.sdnewew.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * This is an overlay for resizing the keyboard. The left, right and top edges of keyboardRect
 * follow drags, OK dismisses the popup, and Reset calls resetSizeInfoForOrientation and shows the
 * frame again on the reset keyboard. Releasing after the rect changed writes the new size to
 * KeyboardSizeState.
 */
public final class KeyboardResizeView extends View {
    /**
     * dragEdge holds one of these three values, or -1 for no edge; the constructor also uses
     * EDGE_TOP as the number 2 and EDGE_RIGHT as 1, and updateHandleRects and onDraw divide by
     * EDGE_TOP to halve sizes.
     */
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_TOP = 2;
    public Context context;
    private int buttonHeight;
    private int buttonWidth;
    /**
     * Marker left of the left edge, filled by updateHandleRects while leftMinClamped is set.
     */
    private Rect leftBoundRect;
    private Rect leftHandleRect;
    private Drawable leftBoundHandle;
    private Drawable leftHandle;
    /**
     * Edge picked by the last processed move, or -1; it is cleared on each down event and
     * recomputed on each move past moveThreshold, so a drag goes on only while every step still
     * passes an edge test.
     */
    private int dragEdge;
    private FunnyIME imeService;
    private Paint fontPaint;
    private Paint.FontMetricsInt fontPaintFontInfo;
    private Paint fillPaint;
    private int handleHeight;
    private int handleWidth;
    /**
     * Distance, 2dp, that a move must reach on at least one axis from the last processed point
     * before it counts as a drag step; at density 3 this is 6px.
     */
    private int moveThreshold;
    private boolean okPressed;
    private boolean resetPressed;
    /**
     * Copy of keyboardRect taken at setRectSize or at a committed release; a release compares
     * against it to decide whether anything changed.
     */
    private Rect originalRect;
    /**
     * Current frame in view coordinates; setRectSize stores the caller's Rect itself, but the
     * first drag step replaces it with a new Rect, so later edits are not seen through the
     * caller's object.
     */
    private Rect keyboardRect;
    /**
     * Width floor for left and right drags when it is larger than minWidth; a committed release
     * sets it to the scaled height, (height - baseHeight) * ratio + heightOffset.
     */
    public int lastHeightPx;
    /**
     * The smaller of this and maxHeight is the ceiling for the scaled height during top drags.
     */
    public int maxHeightLimit;
    private int lineColorNormal;
    private int lineColorSelected;
    private int lineColorBorder;
    /**
     * Floor for the scaled height during top drags; reaching it pins the top edge.
     */
    public int minHeight;
    private int minWidth;
    /**
     * Frame height at which the scaled height equals heightOffset, since the scaled height is
     * (frame height - baseHeight) * KeyboardSizeState.getRatio() + heightOffset.
     */
    public int baseHeight;
    public int heightOffset;
    /**
     * Set to the frame width after each committed release, and also caps the scaled height
     * together with maxHeightLimit.
     */
    public int maxHeight;
    /**
     * Point the next drag step is measured from: set on a down event outside both buttons and
     * after every processed resize step, so the edge tests see the step from the previous point to
     * the current one.
     */
    private int touchDownX;
    private int touchDownY;
    private Rect okButtonRect;
    private Rect resetButtonRect;
    private int textSize;
    /**
     * Six clamp flags, a pair per edge: the plain flag means the edge stopped at the screen side
     * or the height ceiling, the Min flag at the width or height floor; updateHandleRects reads
     * them to choose a marker, and every release clears them all.
     */
    private boolean topClamped;
    private boolean topMinClamped;
    private boolean leftClamped;
    private boolean leftMinClamped;
    private boolean rightMinClamped;
    private boolean rightClamped;
    private Paint strokePaint;
    private Drawable topHandle;
    private Drawable rightBoundHandle;
    private Drawable topBoundHandle;
    private Drawable bottomBoundHandle;
    /**
     * Left and right edges lying within this many pixels of a screen side can be grabbed from near
     * that side, and snap to it on release.
     */
    private int touchSlop;
    /**
     * Marker above the top edge while topMinClamped is set.
     */
    private Rect topBoundRect;
    private Rect topHandleRect;
    /**
     * Marker below the top edge, inside the frame, while topClamped is set.
     */
    private Rect bottomBoundRect;
    /**
     * Marker inside the frame, right of the left edge, while leftClamped is set.
     */
    private Rect rightBoundRect;
    /**
     * Marker inside the frame, left of the right edge, while rightClamped is set.
     */
    private Rect rightBoundRectAlt;
    /**
     * Marker outside the frame, right of the right edge, while rightMinClamped is set.
     */
    private Rect rightBoundRectOuter;
    private Rect rightHandleRect;
    private float density;
    /**
     * Display width in pixels, read once; the right-edge limit and the right inset written on
     * release both come from it.
     */
    private int screenWidth;

    private boolean dirty;

    public KeyboardResizeView(Context context) {
        super(context);
        this.dragEdge = -1;
        this.okPressed = false;
        this.resetPressed = false;
        this.textSize = 0;
        this.dirty = false;
        this.topClamped = false;
        this.topMinClamped = false;
        this.leftClamped = false;
        this.leftMinClamped = false;
        this.rightMinClamped = false;
        this.rightClamped = false;

        this.context = context;
        this.density = this.getResources().getDisplayMetrics().density;

        // Initialize line colors
        this.loadColors();

        // Stroke paint setup
        int px = (int)(5.0F * this.density);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(this.lineColorNormal);
        // Equal 5dp dashes and gaps with a phase of EDGE_TOP (2) pixels; at density 3 each dash
        // and gap is 15px.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{(float)px, (float)px, (float)px, (float)px}, (float) EDGE_TOP);
        this.strokePaint.setPathEffect(dashEffect);
        // px is reused for a 1dp outline width, EDGE_RIGHT times density.
        px = (int)(EDGE_RIGHT * this.density);
        this.strokePaint.setStrokeWidth((float)px);

        this.topHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_top);
        this.leftHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_left);
        this.leftBoundHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_left_bound);
        this.rightBoundHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_right_bound);
        this.topBoundHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_top_bound);
        this.bottomBoundHandle = this.getResources().getDrawable(R.drawable.keyboard_resize_bottom_bound);

        // Handle size comes from the top drawable alone; every handle and marker rect uses it,
        // with width and height swapped for the top edge.
        this.handleWidth = this.topHandle.getIntrinsicWidth();
        this.handleHeight = this.topHandle.getIntrinsicHeight();

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.BLACK);
        // Alpha 76 of 255 darkens the frame area by about 30 percent.
        this.fillPaint.setAlpha(76);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Left and right drags cannot narrow the frame below 70 percent of the screen width, or
        // below lastHeightPx if that is larger; on a 1080px screen this is 756px.
        this.minWidth = (int)((double)this.screenWidth * 0.7);

        this.fontPaint = new Paint();
        this.fontPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.DEFAULT;
        this.fontPaint.setTypeface(typeface);
        this.fontPaint.setAntiAlias(true);

        // Button size scales with the screen, relative to a 1080px reference
        this.buttonHeight = ThemeEnv.getMinScreenSide(this.context)*236/1080;
        this.buttonWidth = ThemeEnv.getMinScreenSide(this.context)*275/1080;
        // Label size is the smallest size whose line height reaches a quarter of the button
        // height; with a 1080px short side the button is 236 by 275px and the target is 59px.
        this.textSize = findTextSize(this.buttonHeight / 4);
        this.fontPaint.setTextSize((float)this.textSize);
        // Metrics are taken once here; onDraw uses them to place the label baselines.
        this.fontPaintFontInfo = this.fontPaint.getFontMetricsInt();

        this.moveThreshold = (int)(EDGE_TOP * this.density);

        // Every handle and marker rect starts empty, so onDraw skips them until setRectSize lays
        // them out.
        this.leftHandleRect = new Rect();
        this.topHandleRect = new Rect();
        this.rightHandleRect = new Rect();
        this.leftBoundRect = new Rect();
        this.rightBoundRect = new Rect();
        this.rightBoundRectAlt = new Rect();
        this.rightBoundRectOuter = new Rect();
        this.topBoundRect = new Rect();
        this.bottomBoundRect = new Rect();
    }

    /**
     * Reads the three outline colours through ColorFilters.darkenColor; setRectSize calls it again
     * so each new session picks up the current colours.
     */
    private void loadColors() {
        this.lineColorNormal = ColorFilters.darkenColor(this.context.getResources()
                .getColor(R.color.keyboard_resize_line_normal_color));
        this.lineColorSelected = ColorFilters.darkenColor(this.context.getResources()
                .getColor(R.color.keyboard_resize_line_selected_color));
        this.lineColorBorder = ColorFilters.darkenColor(this.context.getResources()
                .getColor(R.color.keyboard_resize_line_border_color));
    }

    /**
     * A release that commits a new size uses this service without checking it, so it must be set
     * before then; OK and Reset skip their calls when it is null.
     */
    public final void setService(FunnyIME service) {
        this.imeService = service;
    }

    /**
     * Starts a resize session: the flags are cleared before updateHandleRects so each edge gets
     * its normal handle, and the markers are emptied so none from an earlier session is drawn.
     */
    public final void setRectSize(Rect rect) {
        // Refresh colors when new rect is set
        this.loadColors();

        this.keyboardRect = rect;
        this.originalRect = new Rect(this.keyboardRect);
        this.leftClamped = false;
        this.leftMinClamped = false;
        this.rightClamped = false;
        this.rightMinClamped = false;
        this.topClamped = false;
        this.topMinClamped = false;

        // Empties all nine handle and marker rects in place by copying an empty Rect into each.
        Rect target = this.leftHandleRect;
        Rect empty = new Rect();
        target.set(empty);
        target = this.topHandleRect;
        empty = new Rect();
        target.set(empty);
        target = this.rightHandleRect;
        empty = new Rect();
        target.set(empty);
        target = this.leftBoundRect;
        empty = new Rect();
        target.set(empty);
        target = this.rightBoundRect;
        empty = new Rect();
        target.set(empty);
        target = this.rightBoundRectAlt;
        empty = new Rect();
        target.set(empty);
        target = this.rightBoundRectOuter;
        empty = new Rect();
        target.set(empty);
        target = this.topBoundRect;
        empty = new Rect();
        target.set(empty);
        target = this.bottomBoundRect;
        empty = new Rect();
        target.set(empty);

        // With every clamp flag false, this builds fresh left, right and top handles plus both
        // button rects.
        this.updateHandleRects();
        this.strokePaint.setColor(this.lineColorNormal);
        this.dirty = true;
    }

    /**
     * Derives the drawn rects from keyboardRect and the clamp flags. An unclamped edge gets a
     * handle centred on it; handle 60 by 80 and frame (100, 1200, 1080, 1920) give a left handle
     * of (70, 1520, 130, 1600). A clamped edge whose handle was emptied gets a half-width marker
     * on one side instead. Both buttons are buttonHeight tall and centred vertically, with Reset
     * ending and OK starting at centerX; centerX 540 and buttonWidth 275 give Reset 265..540 and
     * OK 540..815.
     */
    private void updateHandleRects() {
        // Left handle rect
        if(this.leftClamped || this.leftMinClamped) {
            // The clamp branch of onTouchEvent empties the handle, so a marker is built only while
            // the handle is empty; with both flags set, neither marker is built.
            if(this.leftHandleRect.isEmpty() && this.leftClamped && !this.leftMinClamped) {
                // Left edge pinned at the screen side: the marker runs from the edge into the
                // frame.
                this.rightBoundRect = new Rect(this.keyboardRect.left, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.left + this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
            } else if(this.leftHandleRect.isEmpty() && this.leftMinClamped && !this.leftClamped) {
                // Left edge held at the width floor: the marker lies outside the frame, left of
                // the edge.
                this.leftBoundRect = new Rect(this.keyboardRect.left - this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.left, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
            }
        } else {
            this.leftHandleRect = new Rect(this.keyboardRect.left - this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.left + this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
        }

        // Right handle rect
        if(this.rightMinClamped || this.rightClamped) {
            if(this.rightHandleRect.isEmpty() && this.rightMinClamped && !this.rightClamped) {
                // Width floor on the right: the marker lies outside the frame, right of the edge.
                this.rightBoundRectOuter = new Rect(this.keyboardRect.right, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.right + this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
            } else if(this.rightHandleRect.isEmpty() && this.rightClamped && !this.rightMinClamped) {
                // Right edge pinned at the screen width: the marker lies inside the frame, left of
                // the edge.
                this.rightBoundRectAlt = new Rect(this.keyboardRect.right - this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.right, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
            }
        } else {
            this.rightHandleRect = new Rect(this.keyboardRect.right - this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() - this.handleHeight / EDGE_TOP, this.keyboardRect.right + this.handleWidth / EDGE_TOP, this.keyboardRect.centerY() + this.handleHeight / EDGE_TOP);
        }

        // Top handle rect
        if(this.topClamped || this.topMinClamped) {
            // Unlike the side edges, topClamped takes precedence here when both top flags are set.
            if(this.topHandleRect.isEmpty() && this.topClamped) {
                // Height at its ceiling: the marker lies below the top edge, inside the frame.
                this.bottomBoundRect = new Rect(this.keyboardRect.centerX() - this.handleHeight / EDGE_TOP, this.keyboardRect.top, this.keyboardRect.centerX() + this.handleHeight / EDGE_TOP, this.keyboardRect.top + this.handleWidth / EDGE_TOP);
            } else if(this.topHandleRect.isEmpty() && this.topMinClamped) {
                // Height at its floor: the marker lies above the top edge.
                this.topBoundRect = new Rect(this.keyboardRect.centerX() - this.handleHeight / EDGE_TOP, this.keyboardRect.top - this.handleWidth / EDGE_TOP, this.keyboardRect.centerX() + this.handleHeight / EDGE_TOP, this.keyboardRect.top);
            }
        } else {
            // The handle's width and height are swapped here, and the rect straddles the top edge
            // at the frame's horizontal centre.
            this.topHandleRect = new Rect(this.keyboardRect.centerX() - this.handleHeight / EDGE_TOP, this.keyboardRect.top - this.handleWidth / EDGE_TOP, this.keyboardRect.centerX() + this.handleHeight / EDGE_TOP, this.keyboardRect.top + this.handleWidth / EDGE_TOP);
        }

        // Reset button rect
        this.resetButtonRect = new Rect(this.keyboardRect.centerX() - this.buttonWidth, this.keyboardRect.centerY() - this.buttonHeight / EDGE_TOP, this.keyboardRect.centerX(), this.keyboardRect.centerY() + this.buttonHeight / EDGE_TOP);

        // OK button rect
        this.okButtonRect = new Rect(this.keyboardRect.centerX(), this.keyboardRect.centerY() - this.buttonHeight / EDGE_TOP, this.keyboardRect.centerX() + this.buttonWidth, this.keyboardRect.centerY() + this.buttonHeight / EDGE_TOP);
    }

    /**
     * Paints the fill, then the dashed outline, then for each edge the first non-empty of its
     * handle and its two markers, then the two buttons with their labels.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.keyboardRect != null) {
            canvas.drawRect(this.keyboardRect, this.fillPaint);
            canvas.drawRect(this.keyboardRect, this.strokePaint);

            // Draw left-side handle
            if(this.leftHandle != null && this.leftHandleRect != null && !this.leftHandleRect.isEmpty()) {
                // Each drawable field is replaced by what applyNightFilter returns, so later
                // frames start from that result.
                this.leftHandle = ColorFilters.applyNightFilter(this.leftHandle);
                this.leftHandle.setBounds(this.leftHandleRect);
                this.leftHandle.draw(canvas);
            } else if(this.leftBoundHandle != null && this.leftBoundRect != null && !this.leftBoundRect.isEmpty()) {
                this.leftBoundHandle = ColorFilters.applyNightFilter(this.leftBoundHandle);
                this.leftBoundHandle.setBounds(this.leftBoundRect);
                this.leftBoundHandle.draw(canvas);
            } else if(this.rightBoundHandle != null && this.rightBoundRect != null && !this.rightBoundRect.isEmpty()) {
                // The inside marker of a screen-pinned left edge is drawn with the right-bound
                // image.
                this.rightBoundHandle = ColorFilters.applyNightFilter(this.rightBoundHandle);
                this.rightBoundHandle.setBounds(this.rightBoundRect);
                this.rightBoundHandle.draw(canvas);
            }

            // Draw right-side handle
            if(this.leftHandle != null && this.rightHandleRect != null && !this.rightHandleRect.isEmpty()) {
                // The right handle reuses the left handle drawable. Of the marker images,
                // leftBoundHandle always sits left of an edge and rightBoundHandle right of it, on
                // either side of the frame.
                this.leftHandle = ColorFilters.applyNightFilter(this.leftHandle);
                this.leftHandle.setBounds(this.rightHandleRect);
                this.leftHandle.draw(canvas);
            } else if(this.leftBoundHandle != null && this.rightBoundRectAlt != null && !this.rightBoundRectAlt.isEmpty()) {
                // rightBoundRectAlt lies left of the right edge, so it takes the left-bound image.
                this.leftBoundHandle = ColorFilters.applyNightFilter(this.leftBoundHandle);
                this.leftBoundHandle.setBounds(this.rightBoundRectAlt);
                this.leftBoundHandle.draw(canvas);
            } else if(this.rightBoundHandle != null && this.rightBoundRectOuter != null && !this.rightBoundRectOuter.isEmpty()) {
                this.rightBoundHandle = ColorFilters.applyNightFilter(this.rightBoundHandle);
                this.rightBoundHandle.setBounds(this.rightBoundRectOuter);
                this.rightBoundHandle.draw(canvas);
            }

            // Draw top-side handle
            if(this.topHandle != null && this.topHandleRect != null && !this.topHandleRect.isEmpty()) {
                this.topHandle = ColorFilters.applyNightFilter(this.topHandle);
                this.topHandle.setBounds(this.topHandleRect);
                this.topHandle.draw(canvas);
            } else if(this.topBoundHandle != null && this.topBoundRect != null && !this.topBoundRect.isEmpty()) {
                this.topBoundHandle = ColorFilters.applyNightFilter(this.topBoundHandle);
                this.topBoundHandle.setBounds(this.topBoundRect);
                this.topBoundHandle.draw(canvas);
            } else if(this.bottomBoundHandle != null && this.bottomBoundRect != null && !this.bottomBoundRect.isEmpty()) {
                this.bottomBoundHandle = ColorFilters.applyNightFilter(this.bottomBoundHandle);
                this.bottomBoundHandle.setBounds(this.bottomBoundRect);
                this.bottomBoundHandle.draw(canvas);
            }

            // Draw OK button
            Drawable okButton;
            // Button images and label colours are loaded on every frame from the pressed flags set
            // by the down event.
            if(!this.okPressed) {
                okButton = this.context.getResources().getDrawable(R.drawable.keyboard_resize_ok_normal);
                this.fontPaint.setColor(ColorFilters.darkenColor(this.context.getResources()
                        .getColor(R.color.keyboard_resize_button_normal_color)));
            } else {
                okButton = this.context.getResources().getDrawable(R.drawable.keyboard_resize_ok_pressed);
                this.fontPaint.setColor(ColorFilters.darkenColor(this.context.getResources()
                        .getColor(R.color.keyboard_resize_button_pressed_color)));
            }

            okButton.setBounds(this.okButtonRect);
            ColorFilters.applyNightFilter(okButton).draw(canvas);
            String okText = this.context.getResources().getString(R.string.text_keyboard_resize_ok_button);
            // The baseline sits half a line height above the button bottom, and x is the button's
            // centre for the centred text; bottom 1796 and line height 59 give a baseline at 1767.
            float okTextY = (float)(this.okButtonRect.bottom - (this.fontPaintFontInfo.bottom - this.fontPaintFontInfo.top) / EDGE_TOP);
            canvas.drawText(okText, (float)(this.okButtonRect.width() / EDGE_TOP + this.okButtonRect.left), okTextY, this.fontPaint);

            // Draw Reset button
            Drawable restoreButton;
            if(!this.resetPressed) {
                restoreButton = this.context.getResources().getDrawable(R.drawable.keyboard_resize_restore_normal);
                this.fontPaint.setColor(ColorFilters.darkenColor(this.context.getResources()
                        .getColor(R.color.keyboard_resize_button_normal_color)));
            } else {
                restoreButton = this.context.getResources().getDrawable(R.drawable.keyboard_resize_restore_pressed);
                this.fontPaint.setColor(ColorFilters.darkenColor(this.context.getResources()
                        .getColor(R.color.keyboard_resize_button_pressed_color)));
            }

            restoreButton.setBounds(this.resetButtonRect);
            ColorFilters.applyNightFilter(restoreButton).draw(canvas);
            String resetText = this.context.getResources().getString(R.string.text_keyboard_resize_reset_button);
            // Both buttons share the same top and bottom, so the OK rect's bottom gives the same
            // baseline here.
            float resetTextY = (float)(this.okButtonRect.bottom - (this.fontPaintFontInfo.bottom - this.fontPaintFontInfo.top) / EDGE_TOP);
            canvas.drawText(resetText, (float)(this.resetButtonRect.width() / EDGE_TOP + this.resetButtonRect.left), resetTextY, this.fontPaint);
        }
    }

    /**
     * Handles the whole gesture, one event at a time: a down event decides whether a button or a
     * drag starts, move events pick an edge and move it, and up or cancel fires a button or
     * commits the new frame. Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel. It
     * returns true, except for moves that are too short or meet no edge, which go to
     * View.onTouchEvent without a redraw.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent event) {

        boolean touchHandled = true;

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int action = event.getAction();
        // The strict comparisons leave button borders outside both buttons, and a hit on either
        // one skips all drag handling until the next down event.
        if (action == 0) {
            this.okPressed = false;
            this.resetPressed = false;
            this.dragEdge = -1;

            // Check if touch is on OK button (only within button bounds)
            boolean touchedOk;
            if (touchX > this.okButtonRect.left && touchX < this.okButtonRect.right
                    && touchY > this.okButtonRect.top && touchY < this.okButtonRect.bottom) {
                this.okPressed = true;
                touchedOk = true;
            } else {
                this.okPressed = false;
                touchedOk = false;
            }
            if (!touchedOk) {
                // Check if touch is on Reset button (only within button bounds)
                boolean touchedReset;
                if (touchX > this.resetButtonRect.left && touchX < this.resetButtonRect.right
                        && touchY > this.resetButtonRect.top && touchY < this.resetButtonRect.bottom) {
                    this.resetPressed = true;
                    touchedReset = true;
                } else {
                    this.resetPressed = false;
                    touchedReset = false;
                }

                // If we hit neither button, update the touchdown coords
                if (!touchedReset) {
                    // Only a down event outside both buttons sets the drag origin.
                    this.touchDownX = touchX;
                    this.touchDownY = touchY;
                }
            }
        }
        // Drag handling runs for moves and for the up or cancel that ends them, but never while a
        // button is held.
        if (!this.okPressed && !this.resetPressed) {
            if (action == 2) {
                // action == MotionEvent.ACTION_MOVE
                if (Math.abs(touchX - this.touchDownX) < this.moveThreshold
                        && Math.abs(touchY - this.touchDownY) < this.moveThreshold) {
                    // Short steps return before the origin moves, so small movements add up until
                    // their sum passes 2dp.
                    return super.onTouchEvent(event);
                }
                // If we hit the top edge of the keyboard we're dragging it up or down.
                boolean hit;
                // Top is tested first: x must lie strictly between the sides, and the step from
                // the origin to this point must cross or touch the top line. Each processed step
                // leaves the edge on the new origin, so the next step in either direction still
                // counts as a crossing.
                if (touchX > this.keyboardRect.left && touchX < this.keyboardRect.right
                                && ((touchY >= this.keyboardRect.top && this.touchDownY <= this.keyboardRect.top)
                                || (touchY <= this.keyboardRect.top && this.touchDownY >= this.keyboardRect.top))
                ) {
                    this.dragEdge = EDGE_TOP;
                    hit = true;
                }
                // left side
                else if (touchY > this.keyboardRect.top && touchY < this.keyboardRect.bottom
                                && ((this.keyboardRect.left <= this.touchSlop && (this.touchDownX <= this.touchSlop || touchX <= this.touchSlop))
                                || (touchX >= this.keyboardRect.left && this.touchDownX <= this.keyboardRect.left)
                                || (touchX <= this.keyboardRect.left && this.touchDownX >= this.keyboardRect.left)))
                {
                    // Left is grabbed by crossing its line or, when the edge is within touchSlop
                    // of x = 0, by either point lying within touchSlop of that side, so an edge on
                    // the screen side can still be pulled inwards.
                    this.dragEdge = EDGE_LEFT;
                    hit = true;

                }
                // right side
                else if (touchY > this.keyboardRect.top && touchY < this.keyboardRect.bottom
                        && ((this.keyboardRect.right > this.screenWidth - this.touchSlop && (this.touchDownX > this.screenWidth - this.touchSlop || touchX > this.screenWidth - this.touchSlop))
                        || (touchX >= this.keyboardRect.right && this.touchDownX <= this.keyboardRect.right)
                        || (touchX <= this.keyboardRect.right && this.touchDownX >= this.keyboardRect.right)))
                {
                    // Right mirrors left, against screenWidth minus touchSlop.
                    this.dragEdge = EDGE_RIGHT;
                    hit = true;

                } else {
                    this.dragEdge = -1;
                    hit = false;
                }

                // A step that meets no edge leaves dragEdge at -1, so the following up or cancel
                // also skips the resize block.
                if (!hit) {
                    return super.onTouchEvent(event);
                }

                // The outline takes the selected colour; a clamp below may switch it to the border
                // colour.
                this.strokePaint.setColor(this.lineColorSelected);
            }

            // Up and cancel reuse dragEdge from the last move, so the release runs one more resize
            // step at the release point before snapping.
            if (this.dragEdge != -1 && (action == 2 || action == 1 || action == 3)) {
                // Smallest width the keyboard may shrink to
                int finalMaxHeight = 0;
                // The floor is the larger of minWidth and lastHeightPx: with minWidth 756 and
                // lastHeightPx 0 it is 756.
                if (this.minWidth > this.lastHeightPx) {
                    finalMaxHeight = this.minWidth;
                } else {
                    finalMaxHeight = this.lastHeightPx;
                }
                // Largest allowed height value
                int finalMaxHeight1 = this.maxHeightLimit > this.maxHeight ? this.maxHeight : this.maxHeightLimit;
                // The top-drag ceiling above is min(maxHeightLimit, maxHeight). Worked left
                // example with a 756 floor: the right edge at 1080 and a drag to x = 400 give
                // width 680, so the left edge is pinned at 324 and leftMinClamped is set.
                switch (this.dragEdge) {
                    case EDGE_LEFT:
                        // A frame already wider than the screen is not resized from this edge.
                        if (this.keyboardRect.width() > this.screenWidth) {
                            break;
                        } else {
                            // Left side resize.
                            this.keyboardRect = new Rect(touchX, this.keyboardRect.top, this.keyboardRect.right, this.keyboardRect.bottom);

                            // Ensure the keyboard doesn't go outside the screen.
                            if (this.keyboardRect.left <= 0) {
                                // left side is clamped
                                this.keyboardRect.left = 0;
                                // Pinning at the screen side empties the handle, so
                                // updateHandleRects builds the inside marker in rightBoundRect.
                                this.strokePaint.setColor(this.lineColorBorder);
                                this.leftClamped = true;
                                if (this.leftBoundRect != null) {
                                    this.leftBoundRect.setEmpty();
                                }
                                if (this.leftHandleRect != null) {
                                    this.leftHandleRect.setEmpty();
                                }
                            } else if (this.keyboardRect.width() < finalMaxHeight) {
                                // Shifted the left side past the minimum allowed value
                                this.keyboardRect.left = this.keyboardRect.right - finalMaxHeight;
                                // At the width floor the left edge is placed exactly floor pixels
                                // from the right, and the emptied handle lets updateHandleRects
                                // build the outside marker.
                                this.strokePaint.setColor(this.lineColorBorder);
                                this.leftMinClamped = true;
                                if (this.rightBoundRect != null) {
                                    this.rightBoundRect.setEmpty();
                                }
                                if (this.leftHandleRect != null) {
                                    this.leftHandleRect.setEmpty();
                                }

                            } else {
                                // reset the bounds drawing like the left side wasn't clamped
                                if (this.leftBoundRect != null) {
                                    this.leftBoundRect.setEmpty();
                                }
                                if (this.rightBoundRect != null) {
                                    this.rightBoundRect.setEmpty();
                                }

                                // Back within the limits: both markers and both flags are cleared,
                                // so updateHandleRects rebuilds the normal left handle.
                                this.strokePaint.setColor(this.lineColorSelected);
                                this.leftMinClamped = false;
                                // reset the left clamped state
                                this.leftClamped = false;
                            }

                            // On release only, a left edge ending within touchSlop of the screen
                            // side snaps to 0; left 15 with a slop of 24 becomes 0.
                            if ((action == 1 || action == 3)
                                    && this.keyboardRect.left < this.touchSlop) {
                                this.keyboardRect.left = 0;
                            }
                            break;
                        }

                    case EDGE_RIGHT:
                        if (this.keyboardRect.width() > this.screenWidth) {
                            break;
                        } else {
                            // Right side resize.
                            this.keyboardRect = new Rect(this.keyboardRect.left, this.keyboardRect.top, touchX, this.keyboardRect.bottom);

                            // Ensure the keyboard doesn't go outside the screen.
                            if (this.keyboardRect.right >= this.screenWidth) {
                                // Shifted the right side past the maximum allowed value
                                this.keyboardRect.right = this.screenWidth;
                                // The right edge never passes screenWidth; pinning empties the
                                // handle so updateHandleRects builds the inside marker in
                                // rightBoundRectAlt.
                                this.strokePaint.setColor(this.lineColorBorder);
                                this.rightClamped = true;
                                if (this.rightBoundRectOuter != null) {
                                    this.rightBoundRectOuter.setEmpty();
                                }
                                if (this.rightHandleRect != null) {
                                    this.rightHandleRect.setEmpty();
                                }

                            } else if (this.keyboardRect.width() < finalMaxHeight) {
                                // Shifted the right side past the minimum allowed value
                                this.keyboardRect.right = this.keyboardRect.left + finalMaxHeight;
                                // At the width floor the right edge is placed exactly floor pixels
                                // right of the left edge.
                                this.strokePaint.setColor(this.lineColorBorder);
                                this.rightMinClamped = true;
                                if (this.rightBoundRectAlt != null) {
                                    this.rightBoundRectAlt.setEmpty();
                                }
                                if (this.rightHandleRect != null) {
                                    this.rightHandleRect.setEmpty();
                                }

                            } else {
                                // Back within the limits: both right markers and both flags are
                                // cleared, so the normal right handle returns.
                                this.strokePaint.setColor(this.lineColorSelected);
                                this.rightMinClamped = false;
                                this.rightClamped = false;
                                if (this.rightBoundRectOuter != null) {
                                    this.rightBoundRectOuter.setEmpty();
                                }
                                if (this.rightBoundRectAlt != null) {
                                    this.rightBoundRectAlt.setEmpty();
                                }

                            }

                            // The release snap to screenWidth mirrors the left side.
                            if ((action == 1 || action == 3)
                                    && this.keyboardRect.right > this.screenWidth - this.touchSlop) {
                                this.keyboardRect.right = this.screenWidth;
                            }
                            break;
                        }

                    case EDGE_TOP:
                        // The top edge follows touchY with no screen check; only the scaled
                        // height, (height - baseHeight) * ratio + heightOffset, limits it.
                        this.keyboardRect = new Rect(this.keyboardRect.left, touchY, this.keyboardRect.right, this.keyboardRect.bottom);
                        if (((this.keyboardRect.height() - this.baseHeight) * KeyboardSizeState.getRatio() + this.heightOffset) <= this.minHeight) {
                            // Solves the scaled height for minHeight: height = baseHeight -
                            // (heightOffset - minHeight) / ratio. With baseHeight 600,
                            // heightOffset 700, minHeight 500 and ratio 2 the height becomes 500,
                            // whose scaled value (500 - 600) * 2 + 700 is 500.
                            this.keyboardRect.top = this.keyboardRect.bottom - (int) (this.baseHeight - (this.heightOffset - this.minHeight) / KeyboardSizeState.getRatio());
                            this.strokePaint.setColor(this.lineColorBorder);
                            this.topMinClamped = true;
                            if (this.bottomBoundRect != null) {
                                this.bottomBoundRect.setEmpty();
                            }
                            if (this.topHandleRect != null) {
                                this.topHandleRect.setEmpty();
                            }

                        } else if (((this.keyboardRect.height() - this.baseHeight) * KeyboardSizeState.getRatio() + this.heightOffset) >= finalMaxHeight1) {
                            // Same inversion for the ceiling, min(maxHeightLimit, maxHeight).
                            this.keyboardRect.top = this.keyboardRect.bottom - (int) (this.baseHeight - (this.heightOffset - finalMaxHeight1) / KeyboardSizeState.getRatio());
                            this.strokePaint.setColor(this.lineColorBorder);
                            this.topClamped = true;
                            if (this.topBoundRect != null) {
                                this.topBoundRect.setEmpty();
                            }
                            if (this.topHandleRect != null) {
                                this.topHandleRect.setEmpty();
                            }

                        } else {
                            // Within the limits: both top markers and both flags are cleared, so
                            // the normal top handle returns.
                            this.strokePaint.setColor(this.lineColorSelected);
                            this.topMinClamped = false;
                            this.topClamped = false;
                            if (this.bottomBoundRect != null) {
                                this.bottomBoundRect.setEmpty();
                            }
                            if (this.topBoundRect != null) {
                                this.topBoundRect.setEmpty();
                            }

                        }
                        break;

                        default:
                }

                // Rebuilds the handles and buttons from the moved frame, so the buttons stay
                // centred on it.
                this.updateHandleRects();

                // The current point becomes the next step's origin; the edge now sits on it unless
                // it was clamped, so the next step crosses it.
                this.touchDownX = touchX;
                this.touchDownY = touchY;
                this.dirty = false;
            }
        }

        // On up or cancel, all clamp flags and markers are dropped whatever happened, and
        // updateHandleRects at the end restores the normal handles.
        if (action == 3 || action == 1) {
            // action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
            this.leftClamped = false;
            this.leftMinClamped = false;
            this.rightMinClamped = false;
            this.rightClamped = false;
            this.topClamped = false;
            this.topMinClamped = false;
            // These rects are never null after the constructor, since updateHandleRects only
            // replaces them with new Rects.
            this.leftBoundRect.setEmpty();
            this.rightBoundRect.setEmpty();
            this.rightBoundRectAlt.setEmpty();
            this.rightBoundRectOuter.setEmpty();
            this.topBoundRect.setEmpty();
            this.bottomBoundRect.setEmpty();
            // The release acts when the frame changed or the finger is at most a quarter of the
            // short screen side above the top, which is 270px for a short side of 1080. OK and
            // Reset fire on a release at any point that passes this test, not only over the
            // button.
            if (!this.originalRect.equals(this.keyboardRect)
                    || touchY >= (this.keyboardRect.top - ThemeEnv.getMinScreenSide(this.context)/4)) {
                if (this.okPressed) {
                    this.okPressed = false;
                    if (this.imeService != null) {
                        this.imeService.dismissResizePopup(false);
                    }
                } else if (this.resetPressed) {
                    this.resetPressed = false;
                    // Reset does nothing unless a custom size is stored. The bar and the keys
                    // take the theme's size again, and the frame is shown anew on them once they
                    // are laid out (message 37), so its rect and limits follow the reset size.
                    if (KeyboardSizeState.hasCustomSize()) {
                        KeyboardSizeState.resetSizeInfoForOrientation(this.context);
                        if (this.imeService != null) {
                            // The refresh order matches the commit path below: caches, candidate
                            // layout, notify, then the keyboard layout.
                            CandidateManager.getInstance(this.imeService).clearCaches(false);
                            this.imeService.candidateView.updateLayout();
                            CandidateManager.getInstance(this.imeService).notifyChanged();
                            this.imeService.refreshKeyboardLayout();
                            this.imeService.dismissResizePopup(false);
                            this.imeService.handler.sendEmptyMessageDelayed(37, 200);
                        }
                    }
                } else if (!this.originalRect.equals(this.keyboardRect)) {
                    // Commits a changed frame as insets from both screen sides plus a height
                    // scaled back through the ratio.
                    this.strokePaint.setColor(this.lineColorNormal);
                    this.dragEdge = -1;
                    FunnyIME imeService = this.imeService;
                    int leftMove = this.keyboardRect.left;
                    int rightMove = screenWidth - this.keyboardRect.right;
                    int keyboardHeight = this.keyboardRect.height();
                    int keyboardTop = this.keyboardRect.top;

                    HitapLog.logInfo("FunnyIME", "setKeyboardMove(), leftMove = " + leftMove + " , rightMove = " + rightMove);
                    // The left inset goes to setLandscapeWidth and the right inset to
                    // setLandscapeHeight; a frame from 100 to 980 on a 1080px screen gives 100 and
                    // 100.
                    KeyboardSizeState.setLandscapeWidth(leftMove);
                    KeyboardSizeState.setLandscapeHeight(rightMove);
                    // Keeps the keyboard view's height, scales the rest by the ratio and rounds by
                    // adding 0.5 before truncating: frame 800, candidate 120, keyboard view 600
                    // and ratio 2 give (800 - 120 - 600) * 2 + 600 = 760, so paddingX below
                    // becomes 40.
                    KeyboardSizeState.setStoredHeight((int) ((keyboardHeight - imeService.candidateView.getHeight() - imeService.keyboardView.getHeight()) * KeyboardSizeState.getRatio() + imeService.keyboardView.getHeight() + 0.5F));
                    KeyboardSizeState.paddingX = keyboardHeight - KeyboardSizeState.getStoredHeight();
                    KeyboardSizeState.paddingY = -1;
                    KeyboardSizeState.customScale = 0.0;

                    // commit new keyboard size
                    CandidateManager.getInstance(imeService).clearCaches(false);
                    imeService.candidateView.updateLayout();
                    CandidateManager.getInstance(imeService).notifyChanged();
                    imeService.commitPair(imeService.inputMode.first, imeService.inputMode.second, true);
                    // get current orientation
                    boolean isLandscape = (imeService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    // Saved under the landscape slot when the configuration reports landscape,
                    // otherwise under the other slot.
                    KeyboardSizeState.saveSizeInfo(imeService.getApplicationContext(), isLandscape);

                    // update resize popup position
                    if (imeService.resizeShown && imeService.resizePopup != null && imeService.resizePopup.isShowing()) {
                        // Moves the popup so its y offset is minus the new top; a top of 1200
                        // gives -1200.
                        imeService.resizePopup.update(0, -keyboardTop,
                                imeService.resizePopup.getWidth(), imeService.resizePopup.getHeight());
                    }


                    // Sets the limits for later drags: maxHeight becomes the frame width,
                    // lastHeightPx the scaled height, and originalRect the committed frame, so a
                    // later release with no change does not commit again.
                    this.maxHeight = this.keyboardRect.width();
                    this.lastHeightPx = (int) ((this.keyboardRect.height() - this.baseHeight) * KeyboardSizeState.getRatio() + this.heightOffset);
                    this.originalRect = new Rect(this.keyboardRect);
                } else {
                    // Unchanged frame and no button pressed: only the outline colour and dragEdge
                    // are reset.
                    this.strokePaint.setColor(this.lineColorNormal);
                    this.dragEdge = -1;
                }
            }

            this.updateHandleRects();
        }

        // Redraws after every event that gets here, including the down event, so a pressed button
        // shows at once.
        this.invalidate();
        return touchHandled;
    }

    // Smallest text size whose line height reaches the given height
    private static int findTextSize(int targetHeight) {
        // The loop increments before it measures, so the smallest size it can return is 2; it
        // grows one unit at a time with the default typeface until bottom minus top reaches
        // targetHeight.
        int textSize = 1;
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Paint.FontMetricsInt metrics;
        do {
            textSize++;
            paint.setTextSize(textSize);
            metrics = paint.getFontMetricsInt();
        } while(metrics.bottom - metrics.top < targetHeight);

        return textSize;
    }
}
