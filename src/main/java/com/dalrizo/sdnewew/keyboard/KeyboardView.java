/*
 * Draws a soft keyboard into an offscreen double-buffered bitmap and turns touches on it into key
 * output for a KeyboardActionListener. setKeyboard must come first, because the drawing and touch
 * paths read keys and keyboard. A press repaints just one key: the down event saves the key's
 * unpressed pixels, and the release pastes them back. Touches are mapped to keys through a coarse
 * grid stored on the layout, and several pointers are folded into a single-pointer sequence. Long
 * press, key repeat, slide-to-alternative, cursor swipes, sliding inside the preview popup and
 * space or shift double taps all share state such as activeKeyIndex, activeKey, pendingComposeKey,
 * dirtyRect and shouldCacheKeys.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;

import com.funny.dlibrary.settings.popup.PopupSettings;
import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.KeyboardConfig;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.engine.CharRange;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.DoubleBufferBitmap;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.SwipeDetector;
import com.dalrizo.sdnewew.util2.SwipeState;
import com.dalrizo.sdnewew.util2.VelocityTracker2;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class KeyboardView extends BaseKeyboardView {
    /**
     * Gap, scaled to screen width, that drawKeyLabel leaves between a right-aligned minor label
     * and the key's right edge.
     */
    private static int labelPadding = ScreenScale.getInstance().scaleWidth(10);
    static final String logTag = KeyboardView.class.getSimpleName();
    private static final int[] defaultKeyCodes = new int[] {
            -5
    };
    /**
     * Size of nearestKeyDistances and of the code array that handleKeyPress fills, so a lookup
     * collects at most this many nearby codes.
     */
    private static int maxNearbyKeys = 12;
    public static int sDefaultCount = 0;

    /**
     * Sentinel for "no key". getNearestKeyIndex returns it when the point is in no key and no key
     * is close enough; the touch code also uses it as the idle value of the index fields.
     */
    private static final int NOT_A_KEY = -1;
    /**
     * Message codes posted to handler. Repeat is scheduled 200 ms after a down on some keys and
     * long press 500 ms after a down on others; release, cancel, swipes and leaving the key remove
     * them.
     */
    static final int MSG_REPEAT = 3;
    private static final int MSG_LONGPRESS = 4;

    /**
     * Added to every touch y before the key lookup, and copied from the layout's
     * verticalCorrection whenever a new layout is set.
     */
    int verticalOffset;
    /**
     * Stored squared, so it can be compared with distanceSquaredTo directly;
     * updateProximityThreshold derives it from the average key size.
     */
    private int mProximityThreshold;
    /**
     * Last touch point. handleTouch writes it in key coordinates at the end of every event, and
     * the multi-touch branch of onTouchEvent overwrites it with raw event coordinates.
     */
    private int lastX;
    private int lastY;
    /**
     * Down point in key coordinates, read only by the touch debug drawing in redrawBuffer.
     */
    private int startX;
    private int startY;
    private boolean mProximityCorrectionEnabled;
    /**
     * Event time of the last down. ACTION_MOVE counts time on a key from it when the finger first
     * reaches a key after going down on none.
     */
    private long touchDownTime;
    /**
     * Set to the down time; ACTION_UP and ACTION_MOVE measure the time spent on a key from it.
     */
    private long lastTouchTime;
    /**
     * Key the finger was on before it moved to another key, recorded at release; NOT_A_KEY when
     * the release happened on the same key.
     */
    private int prevKeyIndex;
    /**
     * Down point in key coordinates. ACTION_UP sends the press from here rather than from the
     * release point when the finger stayed longer on the first key.
     */
    private int initialX;
    private int initialY;
    /**
     * Set when the whole buffer must be repainted. drawContent then calls redrawBuffer, and
     * invalidateKeyArea does a full repaint instead of a one-key repaint.
     */
    public boolean needsRedraw;
    /**
     * Default background for keys without their own bgIcon; its drawable padding is copied into
     * paddingRect to centre icons and labels.
     */
    private Drawable keyBackground;
    private int lastKeyIndex;
    private int lastRepeatCount;
    long lastEventTime;
    CandidatePopup candidatePopup;
    private long downMillis;
    private long upMillis;
    private int swipeDirection;
    private int lastSwipeDirection;
    private boolean labelTopAligned;
    private int labelAlign;
    /**
     * On combination keyboards, the key held for composing. While it is set, suggested and sticky2
     * keys both show and send labels merged with its label.
     */
    private Key2 pendingComposeKey;
    /**
     * Key whose output the release sends through the popup branch. A long press or a slide
     * direction can replace it with an alternative key.
     */
    Key2 activeKey;
    /**
     * At release on a different key, the time spent on the earlier key; it is compared with
     * partialPressTime to choose the point the press is sent from.
     */
    private long pressDuration;
    private long partialPressTime;
    /**
     * Set through startRepeatKey and cleared on each down; while it is true, the release sends
     * nothing.
     */
    private boolean suppressRepeat;
    /**
     * The one key a partial repaint targets. invalidateKeyArea sets it, and each draw clears it
     * afterwards.
     */
    private Key2 highlightedKey;
    /**
     * Copied from handleTouch's second argument, which is true for events synthesized by
     * onTouchEvent.
     */
    boolean pendingTouchUp;
    /**
     * Raw position of the tracked pointer. When a second pointer comes down, onTouchEvent releases
     * the first pointer from this point.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * In multi-touch mode, whether movement past the touch slop has already sent a synthetic up to
     * the base class.
     */
    private boolean inGestureMove;
    /**
     * Set by the first event with more than one pointer and cleared by the next ACTION_UP.
     */
    private boolean multiTouch;
    /**
     * Set by a long press. The release then sends activeKey through the popup branch instead of
     * the key under the finger, and sliding skips its slop check.
     */
    private boolean suppressKeyAction;
    private boolean isPressed;
    /**
     * Last drawn key with code 100, captured during full repaints and returned by getKeyD.
     */
    private Key2 keyD;
    /**
     * Copied from the layout. The recording path measures the touch y up from the bottom edge with
     * it.
     */
    private int keyboardHeight;
    /**
     * Array copy of keyboard.keys. getNearestKeyIndex returns indices into it, and
     * refreshKeyStates copies it again after registering a key.
     */
    Key2[] keys;
    private KeyboardActionListener keyboardActionListener;
    /**
     * Chosen on every full repaint from AppPrefs. A key whose popupLevel is neither -1 nor this
     * mode's code is neither drawn nor hit.
     */
    private KeyboardType keyboardMode = KeyboardType.DEFAULT;
    /**
     * When true, setKeyboard fills KeyboardCache with letter geometry, and releases on letters
     * record which zone of the key was touched.
     */
    private boolean recordingWords = false;
    /**
     * Reused buffer for the preview popup's screen position, x at index 0 and y at index 1.
     */
    private int[] popupLocation = new int[2];
    float prevRawX = -1;
    float prevRawY = -1;
    /**
     * -1 until refreshKeyStates first runs, 0 afterwards; nothing in this class sets it back, so
     * that method does its work once per view.
     */
    private int keyboardState = -1;
    private boolean showTouchDebug = true;
    private boolean gestureEnabled = false;
    private boolean shiftPending = false;
    /**
     * Set when a cursor swipe or mode swipe has used the touch, so the release types nothing;
     * cleared on each down.
     */
    private boolean swipeHandled = false;
    /**
     * Whether handleCursorSwipe still follows the current touch. It is set on down and cleared
     * when a gesture is ruled out or a preview takes over.
     */
    private boolean swipeTracking = false;
    private boolean firstGesture = false;
    private SwipeDetector swipeTracker = null;
    private SwipeState slidingTracker = null;
    /**
     * Whether handleSpaceSlide follows the touch. Down sets it; moving off the key before a long
     * press clears it, and so does choosing a slide direction.
     */
    private boolean dragAllowed = false;
    /**
     * Key that the press is attributed to. Down sets it, a move keeps it when the finger crosses
     * to another key, and a move sets it only when it was NOT_A_KEY.
     */
    int activeKeyIndex = NOT_A_KEY;
    /**
     * Key under the finger at down. The two-pointer check and the compose logic on release read
     * it.
     */
    private int downKeyIndex = NOT_A_KEY;
    /**
     * Release sends key output only while this is NOT_A_KEY; release and a slide direction change
     * reset it.
     */
    int popupKeyIndex = NOT_A_KEY;
    /**
     * Scratch rectangle that receives the buffer canvas clip bounds in redrawBuffer.
     */
    private final Rect clipRect2 = new Rect(0, 0, 0, 0);
    private int[] windowLocation = new int[2];
    /**
     * Set by markKeyHandled. While it is true, handleCursorSwipe ignores the touch; release and
     * cancel clear it.
     */
    boolean keyHandled = false;
    /**
     * Fed with every touch; its first timestamp is zeroed on each down so a new touch starts
     * fresh.
     */
    VelocityTracker2 gestureTracker = new VelocityTracker2();
    private int lastPointerCount = 1;
    private boolean multiPointerHandled = false;
    private int activePointerId = -1;
    /**
     * Starts at the maximum, so multi-touch movement never counts as a gesture until a layout sets
     * the real value.
     */
    private int touchSlopSquared = Integer.MAX_VALUE;
    /**
     * Distances that match allKeys entries in getNearestKeyIndex, kept sorted ascending; every
     * lookup refills it with Integer.MAX_VALUE.
     */
    private int[] nearestKeyDistances = new int[maxNearbyKeys];
    private StringBuilder labelBuilder = new StringBuilder(1);
    /**
     * Buffer area to repaint, in view coordinates. It grows by union and is emptied after each
     * repaint.
     */
    public Rect dirtyRect = new Rect();
    private Canvas bufferCanvas = new Canvas();
    /**
     * True only while a down event is being handled. It tells invalidateKeyArea to save the key's
     * unpressed pixels and to draw the pressed, shifted look.
     */
    public boolean shouldCacheKeys = false;
    /**
     * Armed by a plain space press; a second space release within 400 ms of the previous space
     * tap's down then becomes ". ".
     */
    private boolean spaceDoubleTapArmed = false;
    /**
     * Down time of the last space or shift tap. Both double-tap checks read and write this one
     * value.
     */
    private long lastSpaceTapMillis = 0;
    private boolean shiftDoubleTapArmed = false;
    /**
     * Language in effect when the space key bitmap was cached; the cached bitmap is reused only
     * while the current language still matches.
     */
    private String lastLanguage = "";
    /**
     * Receives MSG_REPEAT and MSG_LONGPRESS; KeyRepeatHandler is given this view.
     */
    Handler handler = new KeyRepeatHandler(this);
    private InputState appSettings = HitapApp.getInstance().inputState;
    private PopupSettings popupSettings = appSettings.popupSettings;
    /**
     * Ten width units, scaled. A pressed space key, and pressed keys in some themes, are drawn
     * shifted down by this much, and typewriter themes move the dirty rect top by it.
     */
    private int topPadding;
    private float density;
    private Paint labelPaint;
    private Rect paddingRect;
    private GestureDetector gestureDetector;
    /**
     * Double-buffered offscreen bitmap that all key drawing goes into; drawContent copies its
     * current bitmap onto the screen.
     */
    private DoubleBufferBitmap mBitmapCache;
    /**
     * Multi-pointer MotionEvent accessors found by reflection. If the lookup fails they stay null,
     * and the getters fall back to single-pointer values.
     */
    private Method pointerCountMethod;
    private Method pointerXMethod;
    private Method pointerYMethod;
    FunnyIME imeService;
    /**
     * Picked preview text equal to one of these strings is sent through onComposing, not
     * onKeyText, on combination-word layouts.
     */
    private ArrayList<String> sentenceEndings;

    /**
     * Gives package code access to the private key lookup, without collecting nearby codes.
     */
    static int findKeyIndex(KeyboardView view, int x, int y) {
        return view.getNearestKeyIndex(x, y, null);
    }

    /**
     * Sets keyHandled so cursor swipes stop following the current touch; always returns true.
     */
    static boolean markKeyHandled(KeyboardView view) {
        view.keyHandled = true;
        return true;
    }

    /**
     * Returns false without sending anything when popupKeyIndex is outside keys. Otherwise it
     * sends activeKeyIndex through handleKeyPress, using the position of the key at popupKeyIndex
     * and the last event time.
     */
    static boolean sendPopupKey(KeyboardView view) {
        boolean sent;
        if (view.popupKeyIndex >= 0 && view.popupKeyIndex < view.keys.length) {
            Key2 key = view.keys[view.popupKeyIndex];
            view.handleKeyPress(view.activeKeyIndex, (int) key.x, (int) key.y, view.lastEventTime);
            sent = true;
        } else {
            sent = false;
        }
        return sent;
    }

    /**
     * Runs the long press with the repeat check on, so on a repeating key it returns false and
     * changes nothing.
     */
    static boolean openLongPress(KeyboardView view) {
        return view.handleLongPress(true);
    }

    /** Marks that the held key repeats, so its release types nothing more. */
    final void startRepeatKey() {
        suppressRepeat = true;
    }

    final boolean isRepeatKey() {
        return suppressRepeat;
    }

    /**
     * Drops the alternative key so the release's popup branch has nothing to send; always returns
     * null.
     */
    static Key2 clearActiveKey(KeyboardView view) {
        view.activeKey = null;
        return null;
    }

    public KeyboardView(Context context) {
        super(context);

        // Scaled from 10 width units, like labelPadding, but using this context's screen scale.
        topPadding = ScreenScale.getInstance(context).scaleWidth(10);
        density = getResources().getDisplayMetrics().density;
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        paddingRect = new Rect(0, 0, 0, 0);
        // Clears the last key index, repeat count and event time before any touch arrives.
        resetTouchState();
        // Gestures go to SwipeGestureListener. The detector's own long press is turned off because
        // long press comes from MSG_LONGPRESS.
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        mBitmapCache = new DoubleBufferBitmap(context);
        mBitmapCache.name = "KeyboardView";

        // The icon cache field is inherited. An existing cache is released and kept, otherwise a
        // new one is made; init runs in both cases.
        if (candidateHolder != null) {
            candidateHolder.release();
        } else {
            candidateHolder = new KeyIconCache();
        }
        candidateHolder.init();

        // If the reflective lookup throws SecurityException or NoSuchMethodException, the Method
        // fields stay null and the pointer helpers use their fallbacks.
        try {
            pointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            pointerXMethod = MotionEvent.class.getMethod("getX", new Class[]{Integer.TYPE});
            pointerYMethod = MotionEvent.class.getMethod("getY", new Class[]{Integer.TYPE});
        }
        catch (SecurityException e) {
        }
        catch (NoSuchMethodException e) {
        }
        // The context must be the FunnyIME service; any other context throws ClassCastException
        // here.
        this.imeService = (FunnyIME) context;
        // Seeds the language so the first cached space bitmap is compared against the language at
        // creation.
        lastLanguage = appSettings.currentLanguage.get();

        // Six sentence-ending strings: three ASCII punctuation marks and three further characters.
        this.sentenceEndings = new ArrayList<String>();
        sentenceEndings.add(".");
        sentenceEndings.add("?");
        sentenceEndings.add("!");
        sentenceEndings.add("\u0964");
        sentenceEndings.add("\u0965");
        sentenceEndings.add("\u20b9");
    }

    public Key2 getKeyD() {
        return keyD;
    }

    @Override
    public Key2 getKey13() {
        // Null when the layout has fewer than fourteen keys.
        return keys != null && keys.length > 13 ? keys[13] : null;
    }

    @Override
    public Key2 getKeySwitchLan() {
        // Null until a layout is set.
        return keyboard != null ? keyboard.langKey : null;
    }

    @Override
    public final void resetKeyboard() {
        if (candidateHolder != null) {
            candidateHolder.reset();
        }
    }

    /**
     * Used when touch tracking is abandoned. It calls updateSticky(true) on a still-checked active
     * key, where a normal release calls updateSticky(false), and then redraws that key. It reads
     * keys.length, so a layout must be set.
     */
    private void releasePendingKey() {
        // Release a sticky key that is still held down
        if (activeKeyIndex >= 0 && activeKeyIndex < keys.length && keys[activeKeyIndex].checked) {
            keys[activeKeyIndex].updateSticky(true);
            invalidateKey(activeKeyIndex);
        }
    }

    @Override
    public void setOnKeyboardActionListener(KeyboardActionListener listener) {
        keyboardActionListener = listener;
    }

    protected KeyboardActionListener getOnKeyboardActionListener() {
        return keyboardActionListener;
    }

    public final boolean isCompactMode() {
        // With no layout this reports true, which keeps shifted hints out of handleKeyPress and
        // showPreview.
        return (keyboard != null) ? keyboard.autoCapsEnabled : true;
    }

    @Override
    public final void setKeyboard(KeyboardLayout newKeyboard, int mode, boolean recordWord) {
        // Any exception in this method is printed and the rest is skipped. A failure while filling
        // the cache therefore leaves the old layout in place.
        try {
            this.recordingWords = recordWord;
            // Recording fills the shared cache with the geometry of every row except the last, and
            // only for layouts with more than three rows.
            if (this.recordingWords) {
                KeyboardCache cache = KeyboardCache.getInstance(true);
                if (newKeyboard != null && newKeyboard.rows.size() > 3) {
                    // Per-row scratch arrays with five slots each: aqs holds the next row's top
                    // offset, ars the row's start x, and ass the height of the row's first key.
                    int[] aqs = new int[5];
                    int[] ars = new int[5];
                    int[] ass = new int[5];
                    // rowIndex takes the layout width and colIndex the keyboard height; below they
                    // serve as the right edge of the last key and the top of row 0.
                    cache.rowIndex = newKeyboard.layoutWidth;
                    cache.colIndex = newKeyboard.keyboardHeight;
                    int sum = newKeyboard.padding.top;
                    // Width of the first key in the second-last row. It is added to that row's
                    // start x, so the row's first cached key begins after that key.
                    int fix0 = newKeyboard.rows.get(newKeyboard.rows.size() - 2).keys.get(0).width;
                    // One label list per row, holding label text or null for a key without a
                    // label; the last row is left out.
                    for (int i = 0; i < newKeyboard.rows.size() - 1; i++) {
                        KeyRow rowA = newKeyboard.rows.get(i);
                        ArrayList<String> keyARR = new ArrayList<String>();
                        for (int j = 0; j < rowA.keys.size(); j++) {
                            if (rowA.keys.get(j).label != null) {
                                keyARR.add(rowA.keys.get(j).label.toString());
                            } else {
                                keyARR.add(null);
                            }
                        }
                        cache.lines.add(keyARR);
                    }
                    // widths[i] is a vertical bound for row i, measured up from the bottom. Row 0
                    // uses the full height, and later rows subtract the next row's top offset and
                    // the top padding; with a height of 600, padding 10 and row 2 offset 150,
                    // widths[1] is 440.
                    for (int i = 0; i < newKeyboard.rows.size() - 1; i++) {
                        aqs[i] = newKeyboard.rows.get(i + 1).topOffset;

                        if (i == newKeyboard.rows.size() - 2) {
                            ars[i] = newKeyboard.rows.get(i).leftOffset + fix0;
                        } else {
                            ars[i] = newKeyboard.rows.get(i).leftOffset;
                        }
                        ass[i] = newKeyboard.rows.get(i).keys.get(0).height;
                        if (i == 0) {
                            cache.widths[i] = cache.colIndex;
                        } else {
                            cache.widths[i] = cache.colIndex - (aqs[i] + sum);
                        }
                    }

                    // Every row uses row 0's key width and gap to build its horizontal spans.
                    int highHeight = newKeyboard.rows.get(0).hGapQwerty;
                    int keyheight = newKeyboard.rows.get(0).keyWidth;
                    int index = 0;

                    // Fills one cache entry per key in row order, so index runs across rows and
                    // does not restart.
                    for (int i = 0; i < newKeyboard.rows.size() - 1; i++) {
                        int temp = 0;
                        int letters = cache.lines.get(i).size();
                        ArrayList<String> words = cache.lines.get(i);

                        for (int j = 0; j < letters; j++) {
                            String currentWord = words.get(j);

                            // The width and height fields here hold the start and end x of a key.
                            // A first key ends one key width plus half a gap after the row start,
                            // a middle key spans a key width plus a whole gap, and a last key runs
                            // to the layout width. With row start 0, key width 90 and gap 10, the
                            // spans are [0,95], [95,195], [195,295], and so on.
                            if (j == 0) {
                                if (i == newKeyboard.rows.size() - 2) {
                                    cache.keys[index].width = ars[i];
                                } else {
                                    cache.keys[index].width = 0;
                                }
                                cache.keys[index].height = ars[i] + keyheight + highHeight / 2;
                                temp = cache.keys[index].height;
                            } else if (j == letters - 1) {
                                cache.keys[index].width = temp;
                                if (i == newKeyboard.rows.size() - 2) {
                                    cache.keys[index].height = temp + keyheight + highHeight / 2;
                                } else {
                                    cache.keys[index].height = cache.rowIndex;
                                }
                            } else {
                                cache.keys[index].width = temp;
                                cache.keys[index].height = temp + keyheight + highHeight;
                                temp = cache.keys[index].height;
                            }
                            // code and index are the key's vertical bounds, measured up from the
                            // bottom as the release code compares them with keyboardHeight - y.
                            // Row 0 starts at the full height, and other rows subtract the padding
                            // and the previous row's key height.
                            if (i == 0) {
                                cache.keys[index].code = cache.colIndex;
                            } else if (i == newKeyboard.rows.size() - 2) {
                                cache.keys[index].code = cache.widths[1] - ass[i - 1];
                            } else {
                                cache.keys[index].code = cache.colIndex - sum - ass[i - 1];
                            }
                            cache.keys[index].index = cache.widths[i + 1];
                            // Only the first character of a label is kept; an unlabelled key
                            // stores '\0'.
                            if (currentWord == null) {
                                cache.keys[index].label = '\0';
                            } else {
                                cache.keys[index].label = currentWord.charAt(0);
                            }
                            // left and top are the midpoints of the horizontal and vertical spans;
                            // the release code splits a key into halves at left.
                            cache.keys[index].left = (cache.keys[index].width + cache.keys[index].height) / 2;
                            cache.keys[index].top  = (cache.keys[index].code  + cache.keys[index].index)  / 2;
                            index += 1;
                        }
                    }
                }
            }
            // Only a different, non-null layout rebuilds state. Passing the same layout, or null,
            // just refreshes the background, the toggle modes and the buffer.
            if (newKeyboard != null && newKeyboard != keyboard) {
                // Keyboard changed
                cancelPendingActions();
                keyboard = newKeyboard;
                setBackgroundColor(0);
                verticalOffset = newKeyboard.verticalCorrection;
                keyboardHeight = newKeyboard.keyboardHeight;
                keyBackground = keyboard.keyBackground;
                if (keyBackground != null) {
                    keyBackground.getPadding(paddingRect);
                }
                // The multi-touch slop is (layoutWidth / 7) squared, compared against squared
                // pixel moves. A width of 700 gives 100, so any move longer than 100 px counts.
                this.touchSlopSquared = newKeyboard.layoutWidth / 7;
                this.touchSlopSquared *= touchSlopSquared;
                final List<Key2> keyList = keyboard.keys;
                keys = keyList.toArray(new Key2[keyList.size()]);
                // Toggle keys take their popup index from mode before the first repaint.
                updateKeysForMode(mode);
                invalidateAllKeys2();
                updateProximityThreshold(newKeyboard);

                // The popup class depends on combinationWords; both are handed this view.
                if (keyboard.combinationWords) {
                    candidatePopup = new CandidatePopupB(context, this);
                } else {
                    candidatePopup = new CandidatePopupA(context, this);
                }
                // Minor labels are top-aligned only in portrait and only when the layout asks for
                // them; landscape turns them off.
                boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                labelTopAligned = isLand ? false : keyboard.layoutParams.minorLabelVisible;
                labelAlign = keyboard.layoutParams.minorLabelPosition;
            } else {
                updateBackground2();
                updateKeysForMode(mode);
                invalidateAllKeys2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public KeyboardLayout getKeyboard() {
        return keyboard;
    }

    private boolean isShifted2() {
        return keyboard != null ? KeyboardLayout.isShifted(keyboard.shiftKey) : false;
    }

    @Override
    public void setProximityCorrectionEnabled(boolean enabled) {
        mProximityCorrectionEnabled = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a layout the view is just its padding, which keeps it collapsed.
        HitapLog.logDebug(logTag, "onMeasure()");
        if (keyboard == null) {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Height comes from the layout's keyboardHeight plus vertical padding, whatever the spec
        // says; width takes the spec size.
        int height = keyboard.keyboardHeight + getPaddingTop() + getPaddingBottom();

        final int childCount = getChildCount();
        // Children, if any, are measured exactly to the keyboard size.
        if (childCount > 0) {
            final int widthMode = MeasureSpec.EXACTLY;
            final int heightMode = MeasureSpec.EXACTLY;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode),
                    MeasureSpec.makeMeasureSpec(height, heightMode));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Averages each key's smaller side plus its gravity, scales the average by 1.4, and squares
     * it. Keys with smaller sides 40 and 60 and gravity 0 give 100 / 2 = 50, then 70, so the limit
     * is 4900. With no keys the old value stays.
     */
    private void updateProximityThreshold(KeyboardLayout newKeyboard) {
        if (newKeyboard == null || this.keys == null) {
            return;
        }
        final Key2[] keys = this.keys;
        int area = 0;
        int count = keys.length;
        for (Key2 key : keys) {
            int height = Math.min(key.width, key.height);
            area += height + key.gravity;
        }
        if (area >= 0 && count != 0) {
            mProximityThreshold = (int) (area * 1.4f / count);
            mProximityThreshold *= mProximityThreshold; // Square it for comparison
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change frees both buffers and flags a full repaint, so the next drawContent
        // reallocates at the new size.
        if ((oldw != w || oldh != h) && mBitmapCache != null) {
            mBitmapCache.recycle2();
            needsRedraw = true;
        }
    }

    private final void drawKeyLabel(Key2 key, String text, TextStyle ls, ShadowStyle ss, float centerX, float centerY, Paint paint, Canvas canvas, boolean minor) {
        // A checked key uses the style's shadowColor and the pressed shadow; any other key uses
        // the normal color and shadow.
        paint.setFakeBoldText(ls.bold);
        if (key.checked) {
            paint.setColor(ls.shadowColor);
            paint.setShadowLayer(ss.radiusPressed, ss.dxPressed, ss.dyPressed, ss.colorPressed);
        } else {
            paint.setColor(ls.color);
            paint.setShadowLayer(ss.radiusNormal, ss.dxNormal, ss.dyNormal, ss.colorNormal);
        }

        // The wallpaper theme overrides the label color with one global value.
        if (FunnyIME.wallpaperThemeEnabled) {
            paint.setColor(WallpaperConfig.offsetY);
        }
        // A key flagged pressed draws its label at alpha 64 out of 255.
        if (key.pressed) {
            paint.setAlpha(64);
        }

        if (keyboard != null) {
            float size = ls.size;
            // Text size follows the smaller of the width and height ratios, plus sizeLevel.
            float ratio = keyboard.widthRatio > keyboard.heightRatio ? keyboard.heightRatio : keyboard.widthRatio;
            paint.setTextSize(size * ratio + keyboard.layoutParams.sizeLevel);
        } else {
            paint.setTextSize(ls.size);
        }

        if (ThemeEnv.isCompatibleModel) {
            paint.setTypeface(ls.typeface);
        }
        paint.setTextAlign(ls.align);
        // Unless labels are top-aligned, the baseline centres the text in the foreground metrics
        // height. Height 80, size 40 and descent 10 give 40 + 15 = 55.
        float y = (!labelTopAligned) ? (key.fgMetrics.height / 2 + (paint.getTextSize() - paint.descent()) / 2) : (paint.getTextSize() - paint.descent()) / 2 + centerY;
        // Shrink the text until it fits into the key
        int i = 1;
        double ww = paint.measureText(text);
        while (ww >= key.width * 0.8) {
            paint.setTextSize(ls.size - i);
            ww = paint.measureText(text);
            i++;
        }
        // With labelAlign 1, a minor label is right-aligned, ending labelPadding short of the
        // metrics width.
        if (minor) {
            if (labelAlign == 1) {
                float w = paint.measureText(text);
                centerX = key.fgMetrics.width - w - labelPadding;
            }
        }
        canvas.drawText(text, centerX, y, paint);

        // labelPaint is shared by every key, so shadow, bold and typeface are reset before the
        // next label.
        paint.setShadowLayer(0, 0, 0, 0);
        paint.setFakeBoldText(false);
        paint.setTypeface(null);
    }

    private void drawKeyLabels(Key2 key, KeyMetrics keyMetrics, Paint paint, Canvas canvas, int width, int height, Rect padding) {
        // Offsets that centre the foreground metrics inside the key minus its padding. Width 100,
        // metrics width 80, left padding 4 and right padding 2 give (4 - 2 + 100 - 80) / 2 = 11.
        int dx = (padding.left - padding.right + width - keyMetrics.width) / 2;
        int dy = (padding.top - padding.bottom + height - keyMetrics.height) / 2;
        canvas.translate(dx, dy);

        // Orientation 0 keeps the label's own x; other orientations shift it right by labelScale
        // of the metrics width.
        boolean leftLabel = keyMetrics.labelOrientation == 0;

        if (key.label != null && keyMetrics.labelVisible) {
            String label;
            // Command keys keep their label. When shifted, other keys except code 32 show their
            // hint, or their label in upper case.
            if (KeyboardLayout.isCommandKey(key)) {
                label = key.label.toString();
            } else {
                HitapLog.logDebug(logTag, "getKeyboard().isShifted() = " + KeyboardLayout.isShifted(getKeyboard().shiftKey));
                if (KeyboardLayout.isShifted(getKeyboard().shiftKey) && key.code != 32) {
                    if (key.hint != null) {
                        label = key.hint.toString();
                    } else {
                        label = key.label.toString().toUpperCase();
                    }
                } else {
                    label = key.label.toString();
                }
            }

            // With a pending compose key on a combination keyboard, suggested and sticky2 keys
            // preview the text that pressing them would produce.
            if (keyboard != null && pendingComposeKey != null && this.keyboard.combinationKeyboard && (key.suggested || key.sticky2)) {
                CharSequence fixup = key.popupLabel;
                CharSequence mass1 = pendingComposeKey.label;
                if (fixup != null && mass1 != null && keyboard.combinationWords && key.sticky2) {
                    // For sticky2 keys, the first entry in the comma-separated popupLabel that
                    // differs from the key's own label is appended to the compose label.
                    // popupLabel "x,y" on a key labelled "x" gives compose + "y".
                    String[] split = fixup.toString().split(",");
                    for (int x = 0; x < split.length; x++) {
                        String extraChar = split[x];
                        if (mass1 != null && !key.label.equals(extraChar)) {
                            label = mass1 + extraChar;
                            break;
                        }
                    }
                } else if (mass1 != null && key.label != null && keyboard.combinationWords && key.suggested) {
                    CharSequence extra2 = key.label;
                    // One particular label character is swapped for a fixed replacement character
                    // before it is appended.
                    if ("\u090b".equals(extra2)) {
                        extra2 = "\u0943";
                    }
                    label = mass1 + extra2.toString();
                }
            }

            if (keyboard != null) {
                float x = leftLabel ? keyMetrics.labelX : keyMetrics.labelX + Math.round(keyboard.layoutParams.labelScale * keyMetrics.width);
                float y = keyMetrics.labelY;
                drawKeyLabel(key, label, keyMetrics.labelStyle, keyMetrics.labelShadowStyle, x, y, paint, canvas, false);
            } else {
                drawKeyLabel(key, label, keyMetrics.labelStyle, keyMetrics.labelShadowStyle, keyMetrics.labelX, keyMetrics.labelY, paint, canvas, false);
            }
        }

        // The minor label is drawn only when it exists, its metrics say it is visible, and labels
        // are top-aligned.
        if (key.popupLabel != null && keyMetrics.minorLabelVisible && labelTopAligned) {
            String minor;
            if (KeyboardLayout.isShifted(getKeyboard().shiftKey)) {
                minor = key.popupLabel.toString().toUpperCase();
            } else {
                minor = key.popupLabel.toString();
            }

            // A single character is taken at labelFlag, so labelFlag must be below the popupLabel
            // length or substring throws.
            minor = minor.substring(key.labelFlag, key.labelFlag + 1);

            if (keyboard != null) {
                float x = leftLabel ? keyMetrics.minorLabelX : keyMetrics.minorLabelX + Math.round(keyboard.layoutParams.minorLabelScale * keyMetrics.width);
                // Left-oriented minor labels are raised by heightScale of the metrics height.
                float y = leftLabel ? keyMetrics.minorLabelY - Math.round(keyboard.layoutParams.heightScale * keyMetrics.height) : keyMetrics.minorLabelY;
                drawKeyLabel(key, minor, keyMetrics.minorLabelStyle, keyMetrics.minorLabelShadowStyle, x, y, paint, canvas, true);
            } else {
                drawKeyLabel(key, minor, keyMetrics.minorLabelStyle, keyMetrics.minorLabelShadowStyle, keyMetrics.minorLabelX, keyMetrics.minorLabelY, paint, canvas, true);
            }
        }

        // Undoes the centring shift, so the caller's canvas stays at the key origin.
        canvas.translate(-dx, -dy);
    }

    @Override
    public final void release() {
        // Drops the pending composition on combination keyboards. It reads keyboard, so a layout
        // must be set.
        if (keyboard.combinationKeyboard) {
            pendingComposeKey = null;
            invalidateAllKeys2();
        }
    }

    @Override
    public final void drawContent(Canvas canvas) {
        HitapLog.logDebug(logTag, "drawBase canvas rect = " + canvas.getClipBounds());
        // A pending full repaint happens before the copy, so the screen never shows a buffer
        // flagged stale.
        if (needsRedraw) {
            redrawBuffer();
        }

        DoubleBufferBitmap bitmapCache = mBitmapCache;
        // Copies the current half of the double buffer; if no bitmap exists yet, nothing is drawn.
        Bitmap bitmap = bitmapCache.bitmaps[bitmapCache.index];
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private void redrawBuffer() {
        try {
            AppPrefs.getInstance();
            // The keyboard mode is picked anew on every full repaint, so the hit test in
            // getNearestKeyIndex follows the last repaint's mode.
            if (AppPrefs.getLanEnabled() > 1) {
                keyboardMode = KeyboardType.HASEARTH;
            } else {
                keyboardMode = KeyboardType.DEFAULT;
            }

            HitapLog.logDebug(logTag, "drawBuffer--------->" + false);

            Bitmap buffer = null;

            // After destroy the cache is recreated here; buffer stays null, so the block below
            // allocates it.
            if (mBitmapCache != null) {
                buffer = mBitmapCache.getCurrentBitmap();
            } else {
                mBitmapCache = new DoubleBufferBitmap(getContext());
                mBitmapCache.name = "KeyboardView";
            }

            // A missing bitmap is allocated at the view size and everything is marked dirty.
            if (null == buffer) {
                mBitmapCache.resize(getWidth(), getHeight());
                buffer = mBitmapCache.getCurrentBitmap();
                invalidateAllKeys2();
            }

            // After destroy bufferCanvas is null, so repainting stops here.
            if (buffer == null || null == bufferCanvas) {
                return;
            }

            HitapLog.logDebug(logTag, "mDirtyRect = " + dirtyRect);
            final Canvas canvas = bufferCanvas;
            canvas.setBitmap(buffer);
            // The clip is replaced by dirtyRect, then CLEAR mode wipes that area to transparent;
            // CLEAR ignores the color argument.
            canvas.clipRect(dirtyRect, Region.Op.REPLACE);
            canvas.drawColor(-65536, PorterDuff.Mode.CLEAR);

            if (keyboard != null) {

                final Paint paint = labelPaint;
                final Rect clipRegion = clipRect2;
                final Rect padding = paddingRect;
                final int keyboardPaddingLeft = getPaddingLeft();
                final int keyboardPaddingTop = getPaddingTop();
                final Key2[] keys = this.keys;
                final Key2 invalidKey = highlightedKey;

                HitapLog.logDebug(logTag, "mClipRegion = " + clipRect2);

                paint.setAlpha(255);
                // Only the highlighted key has to be drawn when the clip lies within it
                boolean keyboardAndroidStyle = invalidKey != null
                        && canvas.getClipBounds(clipRegion)
                        && invalidKey.x + keyboardPaddingLeft - 1 <= clipRegion.left
                        && invalidKey.y + keyboardPaddingTop - 1 <= clipRegion.top
                        && invalidKey.x + invalidKey.width + keyboardPaddingLeft + 1 >= clipRegion.right
                        && invalidKey.y + invalidKey.height + keyboardPaddingTop + 1 >= clipRegion.bottom;

                // In the fast case the loop still walks every key but draws only highlightedKey.
                final int keyCount = keys.length;

                HitapLog.logDebug(logTag, "drawBuffer--keyCount--->" + keyCount);
                for (int i = 0; i < keyCount; i++) {
                    final Key2 realKey = keys[i];
                    if (keyboardAndroidStyle && invalidKey != realKey) {
                        continue;
                    }

                    // Same mode filter as the hit test, so a key hidden in this mode can be
                    // neither seen nor touched.
                    if (realKey.popupLevel != -1 && realKey.popupLevel != this.keyboardMode.code) {
                        continue;
                    }
                    Key2 key = realKey;

                    // The enter key (code 10) is drawn from the layout's enterKey when there is
                    // one, including that key's position.
                    if (realKey.code == 10) {
                        if (keyboard.enterKey != null) {
                            key = keyboard.enterKey;
                        }
                    }

                    // Moves to the key origin; the matching translate at the end of the loop moves
                    // back.
                    canvas.translate(key.x + keyboardPaddingLeft, key.y + keyboardPaddingTop);
                    HitapLog.logDebug(logTag, "key.label  = " + key.label + " , key.x = " + key.x);

                    {
                        Drawable dr;

                        // Suggested backgrounds apply only when the layout's visible flag is off,
                        // the key has both suggested drawables and CharRange counts its code as
                        // input. Then either changeUnsuggested is on and the level is NONE, or it
                        // is off and the level is not NONE.
                        if (!keyboard.visible && key.suggestedBg != null && null != key.suggestedIcons && CharRange.isInputChar(key.code)
                                && ((keyboard.changeUnsuggested && key.level == KeyLevel.NONE) || (!keyboard.changeUnsuggested && key.level != KeyLevel.NONE))) {

                            if (keyboard.changeUnsuggested) {
                                dr = key.suggestedBg;
                            } else {
                                try {
                                    // The level name's last character, read as a digit minus one,
                                    // indexes suggestedIcons; a name ending in 3 picks index 2. A
                                    // non-digit ending or an out-of-range index falls into the
                                    // catch and uses the plain background.
                                    int number = Integer.parseInt(key.level.name().substring(key.level.name().length() - 1)) - 1;
                                    dr = key.suggestedIcons[number];
                                } catch (Exception e) {
                                    dr = key.bgIcon != null ? key.bgIcon : keyBackground;
                                    dr.setState(key.getColors());
                                }
                            }
                            if (dr != null) {
                                dr.setState(key.getColors());
                                dr.setBounds(0, 0, key.width, key.height);
                                // Every key background is drawn through ColorFilters' default
                                // filter after its state and bounds are set.
                                ColorFilters.applyDefaultFilter(dr).draw(canvas);
                            }
                        } else {
                            dr = key.bgIcon != null ? key.bgIcon : keyBackground;
                            if (dr != null) {
                                dr.setState(key.getColors());
                                dr.setBounds(0, 0, 0, 0);
                                dr.setBounds(0, 0, key.width, key.height);
                                ColorFilters.applyDefaultFilter(dr).draw(canvas);
                            }
                        }
                    }

                    {
                        Drawable icon = key.getIcon();
                        // Keys with a label icon skip this step and are drawn through their labels
                        // instead.
                        if (icon != null && !key.hasLabelIcon()) {
                            int drawableW = icon.getIntrinsicWidth();
                            int drawableH = icon.getIntrinsicHeight();

                            // Icon size is the intrinsic size times the theme scale, if one is
                            // applied, times widthRatio. 48 px with scale 1.5 and ratio 1 gives 72
                            // px.
                            if (ThemeEnv.scaleApplied) {
                                float scaleFactor = ThemeEnv.scaleFactor;
                                drawableW = (int) (drawableW * scaleFactor);
                                drawableH = (int) (drawableH * scaleFactor);
                            }
                            drawableW = (int) (drawableW * getKeyboard().widthRatio);
                            drawableH = (int) (drawableH * getKeyboard().widthRatio);

                            // Centres the icon inside the key minus padding. A key 100 wide with
                            // no padding and a 72 px icon gives an x offset of 14.
                            final int drawableX = (key.width + padding.left - padding.right - drawableW) / 2;
                            final int drawableY = (key.height + padding.top - padding.bottom - drawableH) / 2;
                            canvas.translate(drawableX, drawableY);
                            icon.setBounds(0, 0, drawableW, drawableH);

                            // Only BitmapDrawable icons are drawn. While space is held, the space
                            // icon is drawn topPadding lower.
                            if (icon instanceof BitmapDrawable) {
                                if (!((BitmapDrawable) icon).getBitmap().isRecycled() && isPressed && activeKey != null
                                        && activeKey.code == 32 && key.code == 32) {
                                    // A pressed space key is drawn shifted down
                                    canvas.save();
                                    canvas.translate(0, topPadding);
                                    icon.draw(canvas);
                                    canvas.restore();
                                } else {
                                    icon.draw(canvas);
                                }
                            }
                            canvas.translate(-drawableX, -drawableY);
                        }
                    }

                    if (key.code == 100) {
                        keyD = key;
                    }

                    if (key.label != null) {
                        // Enter keys draw their labels only when they carry a label icon; a
                        // pressed space draws its label shifted down like its icon.
                        if (key.code == 10) {
                            if (key.hasLabelIcon()) {
                                drawKeyLabels(key, key.fgMetrics, paint, canvas, key.width, key.height, padding);
                            }
                        } else if (isPressed && activeKey != null && activeKey.code == 32 && key.code == 32) {
                            canvas.save();
                            canvas.translate(0, topPadding);
                            drawKeyLabels(key, key.fgMetrics, paint, canvas, key.width, key.height, padding);
                            canvas.restore();
                        } else {
                            drawKeyLabels(key, key.fgMetrics, paint, canvas, key.width, key.height, padding);
                        }
                    }
                    canvas.translate(-key.x - keyboardPaddingLeft, -key.y - keyboardPaddingTop);
                }
                // The highlight is consumed, so the next repaint covers all keys again unless a
                // new key is marked.
                highlightedKey = null;

                if ("true".equals("false") && showTouchDebug) {
                    paint.setAlpha(128);
                    paint.setColor(0xFFFF0000);
                    canvas.drawCircle((float) startX, (float) startY, 3, paint);
                    canvas.drawLine((float) startX, (float) startY, (float) lastX, (float) lastY, paint);
                    paint.setColor(0xFF0000FF);
                    canvas.drawCircle((float) lastX, (float) lastY, 3, paint);
                    paint.setColor(0xFF00FF00);
                    canvas.drawCircle((startX + lastX) / 2, (startY + lastY) / 2, 2, paint);
                    canvas.drawText("(" + Integer.toString(startX) + ","
                            + Integer.toString(startY) + ")", startX, startY + 5, paint);
                }
                // The buffer is clean now; later one-key changes take the partial path in
                // invalidateKeyArea.
                needsRedraw = false;

                this.dirtyRect.setEmpty();

                if (imeService != null) {
                    FunnyIME ime = this.imeService;
                    // While FunnyIME's static enabledFlag is set, one full repaint calls
                    // setKeyboardResizeInfo(false) on the candidate view and clears the flag.
                    if (FunnyIME.enabledFlag) {
                        ime.candidateView.setKeyboardResizeInfo(false);
                        FunnyIME.enabledFlag = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the key that contains the point. Failing that, with proximity
     * correction on, it returns the closest key inside the squared threshold; otherwise NOT_A_KEY.
     * When allKeys is given, it also receives nearby key codes sorted by distance, with
     * nearestKeyDistances tracking the distances.
     */
    private int getNearestKeyIndex(int x, int y, int[] allKeys) {
        final Key2[] keys = this.keys;
        // Starting one above the limit lets the first in-range key become the closest.
        int threshold = mProximityThreshold + 1;
        final int[] distances = nearestKeyDistances;
        Arrays.fill(distances, Integer.MAX_VALUE);
        KeyboardLayout keyboard = this.keyboard;

        // Lazily build a 10x5 grid listing the keys near each cell
        if (keyboard.keyCodeGrid == null) {
            // Grid cells are rounded up, so ten columns and five rows cover the keyboard. A width
            // of 1080 gives cells 108 wide, and a height of 500 gives cells 100 high.
            keyboard.gridCellWidth = (keyboard.screenWidth + 10 - 1) / 10;
            keyboard.gridCellHeight = (keyboard.keyboardHeight + 5 - 1) / 5;
            keyboard.keyCodeGrid = new int[50][];
            int[] keys_ = new int[keyboard.keys.size()];
            int maxX = keyboard.gridCellWidth * 10;
            int maxY = keyboard.gridCellHeight * 5;
            // A cell lists every key that is within touchRadiusSquared of any of the cell's four
            // corners. The grid is stored on the layout and reused for as long as keyCodeGrid
            // stays set.
            for (int offx = 0; offx < maxX; offx += keyboard.gridCellWidth) {
                for (int offy = 0; offy < maxY; offy += keyboard.gridCellHeight) {
                    int count = 0;
                    for (int k = 0; k < keyboard.keys.size(); k++) {
                        Key2 thisKey = keyboard.keys.get(k);
                        if (thisKey.distanceSquaredTo(offx, offy) < keyboard.touchRadiusSquared
                                || thisKey.distanceSquaredTo(offx + keyboard.gridCellWidth - 1, offy) < keyboard.touchRadiusSquared
                                || thisKey.distanceSquaredTo(offx + keyboard.gridCellWidth - 1, offy + keyboard.gridCellHeight - 1) < keyboard.touchRadiusSquared
                                || thisKey.distanceSquaredTo(offx, offy + keyboard.gridCellHeight - 1) < keyboard.touchRadiusSquared) {
                            keys_[count++] = k;
                        }
                    }

                    int[] array2 = new int[count];
                    System.arraycopy(keys_, 0, array2, 0, count);
                    // Cells are stored row-major, as row * 10 + column.
                    keyboard.keyCodeGrid[offy / keyboard.gridCellHeight * 10 + offx / keyboard.gridCellWidth] = array2;
                }
            }
        }

        int[] keyCodeGridX;

        // Points outside the keyboard, or inside the layout's left and right padding, get an empty
        // list and therefore NOT_A_KEY.
        if (x >= 0 && x < keyboard.screenWidth && y >= 0 && y < keyboard.keyboardHeight) {
            if (x < keyboard.layoutParams.paddingLeft || x > keyboard.screenWidth - keyboard.layoutParams.paddingRight) {
                keyCodeGridX = new int[0];
            } else {
                // A point at (250, 130) with cells 108 by 100 falls in cell 1 * 10 + 2 = 12.
                int cell = y / keyboard.gridCellHeight * 10 + x / keyboard.gridCellWidth;
                if (cell < 50) {
                    keyCodeGridX = keyboard.keyCodeGrid[cell];
                } else {
                    keyCodeGridX = new int[0];
                }
            }
        } else {
            keyCodeGridX = new int[0];
        }

        int count = keyCodeGridX.length;
        int closestKey = NOT_A_KEY;
        int primaryIndex = NOT_A_KEY;
        // Candidates are checked in the cell's key order, and the first key that contains the
        // point wins at once.
        for (int n = 0; n < count; n++) {
            Key2 key = keys[keyCodeGridX[n]];
            if (key.popupLevel != -1 && key.popupLevel != this.keyboardMode.code) {
                continue;
            }

            boolean isInside = x >= key.x
                    && x < key.x + key.width
                    && y >= key.y
                    && y < key.y + key.height;
            if (isInside) {
                primaryIndex = keyCodeGridX[n];
                break;
            }

            int dist = 0;
            // dist stays 0 when proximity correction is off. With correction on, only keys within
            // mProximityThreshold compete for closest.
            if (mProximityCorrectionEnabled && (dist = key.distanceSquaredTo(x, y)) < mProximityThreshold || isInside) {
                final int nCodes = key.codes != null ? key.codes.length : 0;

                if (dist < threshold) {
                    closestKey = keyCodeGridX[n];
                    threshold = dist;
                }

                // Inserts the key's codes at the first slot with a larger distance, shifting later
                // entries right, so both arrays stay ordered by distance.
                if (allKeys != null) {
                    for (int i = 0; i < distances.length; i++) {
                        if (distances[i] > dist) {
                            // Make space for nCodes codes
                            if (i + nCodes < distances.length) {
                                System.arraycopy(distances, i, distances, i + nCodes, distances.length - i - nCodes);
                            }
                            if (i + nCodes < allKeys.length) {
                                System.arraycopy(allKeys, i, allKeys, i + nCodes, allKeys.length - i - nCodes);
                            }
                            for (int c = 0; c < nCodes && i + c < nCodes; c++) {
                                allKeys[i + c] = key.codes[c];
                                distances[i + c] = dist;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return primaryIndex != NOT_A_KEY ? primaryIndex : closestKey;
    }

    /**
     * Out-of-range indices, including NOT_A_KEY, do nothing. A caption goes to onText and a
     * secondaryLabel to onComposing; anything else goes to onKeyText as a code and label.
     * lastKeyIndex and lastEventTime are updated in all three cases.
     */
    final void handleKeyPress(int keyIndex, int x, int y, long eventTime) {
        if (keyIndex != NOT_A_KEY && keyIndex < this.keys.length) {
            Key2 key = this.keys[keyIndex];
            if (key.caption != null) {
                this.keyboardActionListener.onText(key.caption);
            } else if (key.secondaryLabel != null) {
                this.keyboardActionListener.onComposing(key.secondaryLabel);
            } else {
                int code;
                CharSequence label;
                // The shifted hint is used only when not in compact mode, shift is on and the hint
                // is non-empty; the code is the hint's first character. With a pending compose
                // key, a suggested key sends the compose hint followed by its own hint.
                if (!this.isCompactMode() && this.isShifted2() && !TextUtils.isEmpty(key.hint)) {
                    code = key.hint.charAt(0);
                    label = key.hint;

                    if (pendingComposeKey != null && key.suggested && !TextUtils.isEmpty(pendingComposeKey.hint)) {
                        label = pendingComposeKey.hint.toString() + key.hint;
                    }
                } else {
                    code = key.getCode();
                    label = key.secondaryLabel;
                    if (label == null) {
                        label = key.label;

                        // On combination-word layouts, a suggested or sticky2 key sends the second
                        // comma-separated entry of popupLabel, or its own label when there are
                        // fewer than two. Sending clears the pending compose. popupLabel "p,q"
                        // sends "q".
                        if (pendingComposeKey != null && (key.suggested || key.sticky2)) {
                            CharSequence fixup = key.popupLabel;
                            CharSequence mass1 = pendingComposeKey.label;
                            if (fixup != null && mass1 != null && keyboard.combinationWords) {
                                String[] split = fixup.toString().split(",");
                                CharSequence first;
                                if (split.length >= 2) {
                                    first = split[1];
                                    if (mass1 == null) {
                                        first = label;
                                    }
                                } else {
                                    first = label;
                                }
                                label = "\u090b".equals(key.label) ? "\u0943" : first;
                                pendingComposeKey = null;
                                invalidateAllKeys2();
                            }
                        }
                    }
                }
                // Pressing a shiftedIcon key other than codes -41 and -42 drops the pending
                // compose and redraws.
                if (pendingComposeKey != null && key.shiftedIcon && key.getCode() != -41 && key.getCode() != -42) {
                    pendingComposeKey = null;
                    invalidateAllKeys2();
                }
                // Starts filled with -1, then receives the codes of nearby keys ordered by
                // distance.
                int[] codes = new int[maxNearbyKeys];
                Arrays.fill(codes, -1);

                getNearestKeyIndex(x, y, codes);

                HitapLog.logInfo(logTag, "detectAndSendKey()");
                this.keyboardActionListener.onKeyText(code, label);
            }

            this.lastKeyIndex = keyIndex;
            this.lastEventTime = eventTime;
        }
    }

    /**
     * The preview stays up no longer than the key was held, capped by
     * popupBackground.delayBeforeHide. Held 120 ms with a cap of 80, it stays 80. NOT_A_KEY hides it
     * at once.
     */
    private void hidePreview(int keyIndex) {
        int delay;
        if (keys != null && keyIndex < keys.length && keyIndex != NOT_A_KEY && keys[keyIndex].popupBackground != null) {
            delay = (int) Math.min(upMillis - downMillis, keys[keyIndex].popupBackground.delayBeforeHide);
        } else {
            // Without a popupBackground, the full held time is used with no cap.
            delay = (int) ((keyIndex == NOT_A_KEY) ? 0 : upMillis - downMillis);
        }
        HitapLog.logDebug(logTag, "hide preview, delay = " + delay);
        if (candidatePopup != null) {
            candidatePopup.setDelay(delay);
        }
    }

    /**
     * Does nothing without a popup, without a key, or when the key has shiftedIcon. keys[keyIndex]
     * supplies position, backgrounds and metrics, while key supplies the text and may be an
     * alternative key; the popup is hidden first and then refilled.
     */
    private void showPreview(int keyIndex, Key2 key, boolean longPress) {
        if (candidatePopup != null && key != null && !key.shiftedIcon) {
            candidatePopup.hide();

            Key2 newKey = keys[keyIndex];

            candidatePopup.setCandidateLists(newKey.popupBackground, newKey.popupLongpressBackground);
            final int poupLabelPos = newKey.labelSize;

            String label = null;
            String altLabel = null;
            String hint = null;
            // Read before the popup is refilled, so a popup already in mode 1 keeps its slide
            // tracker.
            int current = candidatePopup.getCandidateView().getCurrentMode();
            if (key != null && key.secondaryLabel != null) {
                label = key.secondaryLabel.toString();
            }

            // A long press shows the hint when shifted outside compact mode. Otherwise it shows
            // the secondary label or label, upper-cased with the US locale when shifted, at most
            // four characters long and starting in lower case: "ab" becomes "AB".
            if (longPress) {
                CharSequence labelToUse;
                if (!isCompactMode() && key.hint != null && isShifted2()) {
                    labelToUse = key.hint;
                } else {
                    if (key.secondaryLabel == null) {
                        labelToUse = key.label;
                    } else {
                        labelToUse = key.secondaryLabel;
                    }
                    if (KeyboardLayout.isShifted(keyboard.shiftKey) && labelToUse != null && labelToUse.length() <= 4 && Character.isLowerCase(labelToUse.charAt(0))) {
                        labelToUse = labelToUse.toString().toUpperCase(Locale.US);
                    }
                }
                if (labelToUse != null) {
                    label = labelToUse.toString();
                    // A key with code -23 whose shown label starts with '\0' shows no preview at
                    // all.
                    if (newKey.code == -23 && labelToUse.charAt(0) == '\0') {
                        return;
                    }
                }
            }

            if (newKey != null && newKey.label != null) {
                altLabel = newKey.label.toString();
                if (newKey.hint != null) hint = newKey.hint.toString();
            }

            // Mode 1 is used when the base key has a non-empty label and this is not a long press.
            boolean autoLabel = altLabel != null && !altLabel.equals("");
            int labelMode = autoLabel && !longPress ? 1 : 0;

            // Metrics whose labelPadding is 0 get a text size fitted to their box, using "1" as
            // the sample text.
            if (key.popupFgMetrics != null && key.popupFgMetrics.labelPadding == 0) {
                ThemeUtils.fitTextSize(key.popupFgMetrics, key.popupFgMetrics.width, key.popupFgMetrics.height, "1");
            }

            if (labelMode == 1) {
                candidatePopup.setCandidateData(newKey.popupLongpressFgMetrics, getKeyboard().widthRatio);
            } else if (key.popupFgMetrics != null && key.popupFgMetrics.labelStyle != null) {
                candidatePopup.setCandidateData(key.popupFgMetrics, getKeyboard().widthRatio);
            } else {
                candidatePopup.setCandidateData(newKey.popupFgMetrics, getKeyboard().widthRatio);
            }

            // The returned item count is used below to step popup position 7 across items.
            int popupCount = candidatePopup.addCandidate(label, altLabel, hint, labelMode, poupLabelPos, newKey.labelPadding,
                    isShifted2(), newKey.altIndex, newKey.repeating, pendingComposeKey, newKey.suggested || newKey.sticky2);
            candidatePopup.setCandidateSize(newKey.width, newKey.height);

            this.getLocationOnScreen(windowLocation);

            float x = 0;
            int deltaX;
            // In mode 1, the base key's labelSize chooses the horizontal anchor. Every other case
            // centres the popup on the key: key x 200, key width 100 and popup width 160 put the
            // popup at window x + 170, with deltaX 80.
            if (labelMode == 1) {
                // Positions 0, 2 and 3 start a quarter of a key in from the key's left edge.
                if (poupLabelPos == 0 || poupLabelPos == 3 || poupLabelPos == 2) {
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x + newKey.width / 4);
                    deltaX = newKey.width / 4;
                    x = newKey.x + newKey.width / 4;
                } else if (poupLabelPos == 1) {
                    // Position 1 ends a quarter of a key in from the key's right edge.
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x + newKey.width - candidatePopup.getWidth() - newKey.width / 4);
                    deltaX = candidatePopup.getWidth() - newKey.width / 4;
                    x = newKey.x + newKey.width - candidatePopup.getWidth() - newKey.width / 4;
                } else if (poupLabelPos == 4) {
                    // Position 4 aligns left edges, and position 5 aligns right edges.
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x);
                    deltaX = newKey.width / 2;
                    x = newKey.x;
                } else if (poupLabelPos == 5) {
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x + newKey.width - candidatePopup.getWidth());
                    deltaX = candidatePopup.getWidth() - newKey.width / 2;
                    x = newKey.x + newKey.width - candidatePopup.getWidth();
                } else if (poupLabelPos == 6) {
                    // Position 6 centres the popup. deltaX grows when the centred popup would run
                    // past the view's right edge.
                    int padding = (candidatePopup.getWidth() - newKey.width) / 2;
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x - padding);
                    deltaX = newKey.x + newKey.width / 2 + padding > this.getWidth()
                            ? (int) (padding + newKey.x + newKey.width / 2 - this.getWidth()) + (candidatePopup.getWidth() / 2 + newKey.width / 2)
                            : candidatePopup.getWidth() / 2;
                    x = newKey.x - (candidatePopup.getWidth() - newKey.width) / 2;
                } else if (poupLabelPos == 7) {
                    // Position 7 also corrects deltaX for a spill past the left edge, and moves
                    // the slide origin back by labelPadding item widths.
                    int padding = (candidatePopup.getWidth() - newKey.width) / 2;
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x - padding);
                    int labelOffset = newKey.labelPadding;
                    deltaX = newKey.x + newKey.width / 2 - padding < 0.0F
                            ? (int) (newKey.x + newKey.width / 2 - padding) + (candidatePopup.getWidth() / 2 - newKey.width / 2)
                            : newKey.x + newKey.width / 2 + padding > this.getWidth()
                            ? (int) (padding + newKey.x + newKey.width / 2 - this.getWidth()) + (candidatePopup.getWidth() / 2 + newKey.width / 2)
                            : candidatePopup.getWidth() / 2;
                    x = newKey.x - candidatePopup.getWidth() / popupCount * labelOffset;
                } else {
                    popupLocation[0] = (int) (windowLocation[0] + newKey.x - (candidatePopup.getWidth() - newKey.width) / 2);
                    deltaX = candidatePopup.getWidth() / 2;
                    x = newKey.x - (candidatePopup.getWidth() - newKey.width) / 2;
                }
            } else {
                popupLocation[0] = (int) (windowLocation[0] + newKey.x - (candidatePopup.getWidth() - newKey.width) / 2);
                deltaX = candidatePopup.getWidth() / 2;
            }
            // Passes the computed horizontal offset to the candidate view.
            candidatePopup.getCandidateView().setDeltaX(deltaX);
            // Places the popup bottom at the key's top, moved by the popup background's offset and
            // the layout's gapOffset.
            popupLocation[1] = (int) (windowLocation[1] + newKey.y - candidatePopup.getHeight() + newKey.popupBackground.offset + keyboard.layoutParams.gapOffset);

            // A popup that is already showing is moved at once; otherwise setPosition is used. In
            // mode 1 the slide tracker is loaded with the item start, width and count, except when
            // the popup was already in mode 1.
            if (candidatePopup.isShowing()) {
                candidatePopup.showAt(popupLocation);
                HitapLog.logDebug(logTag, "delay Update");
                if (current != 1 && labelMode == 1) {
                    if (slidingTracker == null) {
                        slidingTracker = new SwipeState(this.context);
                    }
                    float itemStart = x + candidatePopup.getCandidateView().getPaddingX();
                    slidingTracker.setSwipeState(itemStart, candidatePopup.getCandidateView().getItemWidth(), candidatePopup.getCandidateView().getCount());
                }
            } else {
                if (labelMode == 1) {
                    if (slidingTracker == null) {
                        slidingTracker = new SwipeState(this.context);
                    }
                    float itemStart = x + candidatePopup.getCandidateView().getPaddingX();
                    slidingTracker.setSwipeState(itemStart, candidatePopup.getCandidateView().getItemWidth(), candidatePopup.getCandidateView().getCount());
                }

                candidatePopup.setPosition(popupLocation);
                HitapLog.logDebug(logTag, "delay Show");
            }
        }
    }

    /**
     * Marks the whole view dirty and stale, so the next drawContent repaints every key.
     */
    public final void invalidateAllKeys2() {
        HitapLog.logInfo(logTag, "invalidateAllKeys()");
        dirtyRect.union(0, 0, getWidth(), getHeight());
        needsRedraw = true;
        invalidate();
    }

    /**
     * Null key arrays and out-of-range indices are ignored.
     */
    public final void invalidateKey(int keyIndex) {
        if (keys == null) {
            return;
        }
        if (keyIndex < 0 || keyIndex >= keys.length) {
            return;
        }
        final Key2 key = keys[keyIndex];
        invalidateKeyArea(key);
    }

    /**
     * Repaints one key into the buffer, then invalidates only that key's screen area. On a down
     * event it saves the key's unpressed pixels, and on the release that follows it pastes them
     * back instead of repainting.
     */
    private void invalidateKeyArea(Key2 keyF) {
        if (keyF != null) {
            // The key's bounds join the dirty area, and the key becomes the target of the repaint.
            highlightedKey = keyF;
            dirtyRect.union((int) (keyF.x + getPaddingLeft()), (int) (keyF.y + getPaddingTop()), (int) (keyF.x + keyF.width + getPaddingLeft()), (int) (keyF.y + keyF.height + getPaddingTop()));

            // Falls back to a full repaint when one is pending or the dirty area already covers
            // the whole view.
            partialDraw:
            if (needsRedraw || (dirtyRect.width() == getWidth() && dirtyRect.height() == getHeight())) {
                redrawBuffer();
            } else {
                try {
                    Bitmap buffer = null;
                    if (mBitmapCache != null) {
                        buffer = mBitmapCache.getCurrentBitmap();
                    } else {
                        mBitmapCache = new DoubleBufferBitmap(getContext());
                        mBitmapCache.name = "KeyboardView";
                    }
                    // A missing bitmap is allocated and everything is marked stale; drawing still
                    // continues below with the new bitmap.
                    if (buffer == null) {
                        mBitmapCache.resize(getWidth(), getHeight());
                        buffer = mBitmapCache.getCurrentBitmap();
                        invalidateAllKeys2();
                    }

                    if (buffer == null || null == bufferCanvas) {
                        break partialDraw;
                    }

                    final Canvas canvas = bufferCanvas;
                    canvas.setBitmap(buffer);
                    // Typewriter themes push the dirty area's top down by topPadding before
                    // clipping.
                    if (ThemeConfig.isTypeWriterTheme()) {
                        dirtyRect.top += topPadding;
                        canvas.clipRect(dirtyRect, Region.Op.REPLACE);
                    } else {
                        canvas.clipRect(dirtyRect, Region.Op.REPLACE);
                    }

                    if (keyboard != null) {

                        final Paint paint = labelPaint;
                        final Rect padding = paddingRect;
                        final int keyboardPaddingLeft = getPaddingLeft();
                        final int keyboardPaddingTop = getPaddingTop();

                        final Key2 key = highlightedKey;
                        if (key != null) {

                            HitapLog.logInfo(logTag, "label = " + key.label);
                            int keyWidth = key.width;
                            int keyHeight = key.height;
                            // Keys running past the buffer are clipped to it. With a canvas 1080
                            // wide, a key at x 1000 with width 100 gets keyWidth 80.
                            if ((int) (key.x + keyboardPaddingLeft) + key.width > canvas.getWidth()) {
                                keyWidth = canvas.getWidth() - (int) (key.x + keyboardPaddingLeft);
                            }
                            if ((int) (key.y + keyboardPaddingTop) + key.height > canvas.getHeight()) {
                                keyHeight = canvas.getHeight() - (int) (key.y + keyboardPaddingTop);
                            }
                            HitapLog.logInfo(logTag, "keyWidth = " + keyWidth + " , keyHeight = " + keyHeight);

                            paint.setAlpha(0xFF);
                            int bitmapWidth;
                            int bitmapHeight;
                            // On a down event, the key's current unpressed pixels are copied into
                            // the holder's keyBitmap before the pressed look is drawn.
                            if (shouldCacheKeys) {
                                // Keep a copy of the released key so it can be restored on release
                                candidateHolder.currentKey = key;
                                final Rect src = new Rect((int) (key.x + keyboardPaddingLeft), (int) (key.y + keyboardPaddingTop), (int) (key.x + keyboardPaddingLeft + keyWidth), (int) (key.y + keyboardPaddingTop + keyHeight));
                                final Rect dest = new Rect(0, 0, keyWidth, keyHeight);

                                // lastIndex and currentIndex hold the allocated width and height.
                                // The bitmap only grows, to the larger size on each axis: 100x80
                                // followed by 120x70 becomes 120x80.
                                if (candidateHolder.keyBitmap == null) {
                                    candidateHolder.keyBitmap = Bitmap.createBitmap(keyWidth, keyHeight, Bitmap.Config.ARGB_8888);
                                    candidateHolder.lastIndex = keyWidth;
                                    candidateHolder.currentIndex = keyHeight;
                                    candidateHolder.canvas.setBitmap(candidateHolder.keyBitmap);
                                } else if (keyWidth > candidateHolder.lastIndex || keyHeight > candidateHolder.currentIndex) {
                                    if (candidateHolder.keyBitmap != null && !candidateHolder.keyBitmap.isRecycled()) {
                                        candidateHolder.keyBitmap.recycle();
                                        candidateHolder.keyBitmap = null;
                                    }
                                    bitmapWidth = keyWidth > candidateHolder.lastIndex ? keyWidth : candidateHolder.lastIndex;
                                    bitmapHeight = keyHeight > candidateHolder.currentIndex ? keyHeight : candidateHolder.currentIndex;
                                    candidateHolder.keyBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                                    candidateHolder.lastIndex = bitmapWidth;
                                    candidateHolder.currentIndex = bitmapHeight;
                                    candidateHolder.canvas.setBitmap(candidateHolder.keyBitmap);
                                }
                                candidateHolder.canvas.clipRect(dest, Region.Op.REPLACE);
                                candidateHolder.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                // The copy comes from the key's area of the buffer; dirty marks
                                // the copy as waiting to be pasted back.
                                candidateHolder.canvas.drawBitmap(buffer, src, dest, paint);
                                candidateHolder.dirty = true;

                                // A pressed space reuses its cached pressed bitmap when the size
                                // matches and the language has not changed. The cache is never
                                // used while the language is "hg_IN".
                                if (key.code == 32) {
                                    Bitmap cachedOne = candidateHolder.iconCache.get(key.code);
                                    if ("hg_IN".equals(appSettings.currentLanguage.get())) {
                                        cachedOne = null;
                                    }
                                    if (cachedOne != null && cachedOne.getWidth() == keyWidth && cachedOne.getHeight() == keyHeight
                                            && lastLanguage.equals(appSettings.currentLanguage.get())) {
                                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                        canvas.drawBitmap(cachedOne, dest, src, paint);
                                        this.dirtyRect.setEmpty();
                                        highlightedKey = null;
                                        break partialDraw;
                                    }
                                } else {
                                    Integer code = key.code;
                                    // Codes 50 to 57 are the characters '2' to '9'; their pressed
                                    // bitmaps are reused whenever the size matches, with no
                                    // language check.
                                    if (code != null && code.intValue() >= 50 && code.intValue() <= 57) {
                                        Bitmap cachedOne = candidateHolder.iconCache.get(code.intValue());
                                        if (cachedOne != null && cachedOne.getWidth() == keyWidth && cachedOne.getHeight() == keyHeight) {
                                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                            canvas.drawBitmap(cachedOne, dest, src, paint);
                                            this.dirtyRect.setEmpty();
                                            highlightedKey = null;
                                            break partialDraw;
                                        }
                                    }
                                }
                            }

                            // On release, the saved pixels are pasted back, but only for the same
                            // key that was saved, and the saved copy is then marked used.
                            if (!shouldCacheKeys && candidateHolder.dirty && key == candidateHolder.currentKey) {
                                // Restore the copy taken when the key was pressed
                                final Rect src = new Rect((int) (key.x + keyboardPaddingLeft), (int) (key.y + keyboardPaddingTop), (int) (keyWidth + (key.x + keyboardPaddingLeft)), (int) (key.y + keyHeight + keyboardPaddingTop));
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                canvas.drawBitmap(candidateHolder.keyBitmap, new Rect(0, 0, src.width(), src.height()), src, paint);
                                candidateHolder.dirty = false;
                                candidateHolder.currentKey = null;
                                this.dirtyRect.setEmpty();
                                highlightedKey = null;
                            } else {
                                // Any other case repaints the key from scratch, choosing the
                                // background as in a full repaint but sized to the clipped
                                // keyWidth and keyHeight.
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                canvas.translate(key.x + keyboardPaddingLeft, key.y + keyboardPaddingTop);
                                {
                                    Drawable drawableToUse;

                                    if (!keyboard.visible && key.suggestedBg != null && null != key.suggestedIcons && CharRange.isInputChar(key.code)
                                            && ((keyboard.changeUnsuggested && key.level == KeyLevel.NONE) || (!keyboard.changeUnsuggested && key.level != KeyLevel.NONE))) {
                                        if (keyboard.changeUnsuggested) {
                                            drawableToUse = key.suggestedBg;
                                        } else {
                                            try {
                                                int number = Integer.parseInt(key.level.name().substring(key.level.name().length() - 1)) - 1;
                                                drawableToUse = key.suggestedIcons[number];
                                            } catch (Exception ex) {
                                                drawableToUse = key.bgIcon != null ? key.bgIcon : keyBackground;
                                                drawableToUse.setState(key.getColors());
                                            }
                                        }
                                        if (drawableToUse != null) {
                                            drawableToUse.setState(key.getColors());
                                            drawableToUse.setBounds(0, 0, keyWidth, keyHeight);
                                            ColorFilters.applyDefaultFilter(drawableToUse).draw(canvas);
                                        }
                                    } else {
                                        drawableToUse = key.bgIcon != null ? key.bgIcon : keyBackground;
                                        if (drawableToUse != null) {
                                            int[] aaa = key.getColors();
                                            drawableToUse.setState(aaa);
                                            drawableToUse.setBounds(0, 0, 0, 0);
                                            drawableToUse.setBounds(0, 0, keyWidth, keyHeight);
                                            HitapLog.logInfo(logTag, "keyWidth = " + keyWidth + " , keyHeight = " + keyHeight + " , drawable widht = " + drawableToUse.getIntrinsicWidth() + " drawable height = " + drawableToUse.getIntrinsicHeight() + " , keyBackground = " + drawableToUse + ", drawableState = " + aaa);
                                            drawableToUse.draw(canvas);
                                        }
                                    }
                                }

                                Drawable icon = key.getIcon();

                                if (icon != null && !key.hasLabelIcon()) {
                                    int drawableW = icon.getIntrinsicWidth();
                                    int drawableH = icon.getIntrinsicHeight();

                                    if (ThemeEnv.scaleApplied) {
                                        float scaleFactor = ThemeEnv.scaleFactor;
                                        drawableW = (int) (drawableW * scaleFactor);
                                        drawableH = (int) (drawableH * scaleFactor);
                                    }

                                    drawableW = (int) (drawableW * getKeyboard().widthRatio);
                                    drawableH = (int) (drawableH * getKeyboard().widthRatio);

                                    final int drawableX = (keyWidth + padding.left - padding.right - drawableW) / 2;
                                    final int drawableY = (keyHeight + padding.top - padding.bottom - drawableH) / 2;
                                    canvas.translate(drawableX, drawableY);
                                    icon.setBounds(0, 0, drawableW, drawableH);

                                    // With KeyboardConfig enabled, a key drawn during a down event
                                    // has its icon shifted down by topPadding.
                                    if (icon instanceof BitmapDrawable && !((BitmapDrawable) icon).getBitmap().isRecycled()) {
                                        if (KeyboardConfig.getInstance().enabled) {
                                            if (shouldCacheKeys) {
                                                canvas.save();
                                                canvas.translate(0, topPadding);
                                                icon.draw(canvas);
                                                canvas.restore();
                                            } else {
                                                icon.draw(canvas);
                                            }
                                        } else {
                                            icon.draw(canvas);
                                        }
                                    }
                                    canvas.translate(-drawableX, -drawableY);

                                    // Space keys draw their label on top of their icon.
                                    if (key.code == 32) {
                                        if (KeyboardConfig.getInstance().enabled) {
                                            if (shouldCacheKeys) {
                                                canvas.save();
                                                canvas.translate(0, topPadding);
                                                drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                                canvas.restore();
                                            } else {
                                                drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                            }
                                        } else {
                                            drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                        }
                                    }
                                } else if (key.label != null) {
                                    if (KeyboardConfig.getInstance().enabled) {
                                        if (shouldCacheKeys) {
                                            canvas.save();
                                            canvas.translate(0, topPadding);
                                            drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                            canvas.restore();
                                        } else {
                                            drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                        }
                                    } else {
                                        drawKeyLabels(key, key.fgMetrics, paint, canvas, keyWidth, keyHeight, padding);
                                    }
                                }
                                canvas.translate(-key.x - keyboardPaddingLeft, -key.y - keyboardPaddingTop);
                                highlightedKey = null;
                                this.dirtyRect.setEmpty();

                                // After a down event, the pressed space is saved into the icon
                                // cache along with the current language. Digits '2' to '9' are
                                // saved only the first time.
                                if (shouldCacheKeys) {
                                    if (key.code == 32) {
                                        Bitmap spaceIcon = candidateHolder.iconCache.get(key.code);
                                        spaceIcon = Bitmap.createBitmap(buffer, (int) (key.x + keyboardPaddingLeft), (int) (key.y + keyboardPaddingTop), keyWidth, keyHeight);
                                        candidateHolder.iconCache.put(key.code, spaceIcon);
                                        lastLanguage = appSettings.currentLanguage.get();
                                    } else {
                                        Integer code = key.code;
                                        if (code != null && code.intValue() >= 50 && code.intValue() <= 57
                                                && candidateHolder.iconCache.get(code.intValue()) == null) {
                                            Bitmap digitIcon = Bitmap.createBitmap(buffer, (int) (key.x + keyboardPaddingLeft), (int) (key.y + keyboardPaddingTop), keyWidth, keyHeight);
                                            candidateHolder.iconCache.put(code, digitIcon);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the key's rectangle of the screen is invalidated; drawContent still copies the
            // whole buffer.
            invalidate((int) (keyF.x + getPaddingLeft()), (int) (keyF.y + getPaddingTop()), (int) (keyF.x + keyF.width + getPaddingLeft()), (int) (keyF.y + keyF.height + getPaddingTop()));
        }
    }

    /**
     * Does nothing when there are no keys or it has already run. Each modifier key advances its
     * shift; a key whose code changes is registered with the layout, keys is recopied, and the key
     * is redrawn unless its code is -29 or 49. The for-each keeps walking the array it started
     * with, even after keys is replaced.
     */
    public final void refreshKeyStates() {
        if (keys == null) {
            return;
        }
        if (keyboardState != 0) {
            keyboardState = 0;
            for (Key2 key : keys) {
                if (key != null && key.isModifier()) {
                    final int originalState = key.getCode();
                    key.advanceShift();
                    if (originalState != key.getCode()) {
                        keyboard.registerKey(key);
                        final List<Key2> keyList = keyboard.keys;
                        keys = keyList.toArray(new Key2[keyList.size()]);
                        if (key.code != -29 && key.code != 49) {
                            invalidateKeyArea(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only toggle keys take the mode, as their popup index.
     */
    public final void updateKeysForMode(int mode) {
        if (keys == null) {
            return;
        }
        for (Key2 k : this.keys) {
            if (k != null && k.isToggled()) {
                k.setPopupIndex(mode);
            }
        }
    }

    /**
     * Always returns false. With nullKey true, a repeating key is left alone. Otherwise, when the
     * active key has an alternative shiftKey, that key becomes activeKey and the release sends it
     * instead of the pressed key.
     */
    private boolean handleLongPress(boolean nullKey) {
        if (activeKeyIndex >= 0 && activeKeyIndex < keys.length) {
            Key2 key = keys[activeKeyIndex];
            if (nullKey && key.repeating) {
                return false;
            }

            // Set even when there is no alternative key, so the release skips the normal send
            // path.
            suppressKeyAction = true;
            if (key.shiftKey != null) {
                this.activeKey = key.shiftKey;
                // The alternative inherits the base key's longPress and suggested flags, so
                // release-time compose handling treats it like the base key.
                key.shiftKey.longPress = key.longPress;
                key.shiftKey.suggested = key.suggested;
                if (key.shiftKey.label != null || key.shiftKey.popupLabel != null || key.shiftKey.icon != null) {
                    // The base key's popupLabel becomes the alternative's secondaryLabel, which
                    // the release then composes.
                    if (key != null && key.popupLabel != null) {
                        key.shiftKey.secondaryLabel = key.popupLabel;
                    }

                    // The preview opens in its non-long-press form, and cursor swipe tracking
                    // stops for this touch.
                    showPreview(activeKeyIndex, key.shiftKey, false);
                    swipeTracking = false;
                }

                // An alternative key with codes sends its code at once through onKeyCode, before
                // the release.
                if (key.shiftKey.codes != null) {
                    keyboardActionListener.onKeyCode(key.shiftKey.getCode());
                }
            }
        }

        return false;
    }

    /**
     * When reflection is unavailable or the call fails, the result is the event's first-pointer x.
     */
    private float getPointerX(MotionEvent me, int pointerIndex) {
        try {
            if (pointerXMethod != null) {
                return (Float) pointerXMethod.invoke(me, pointerIndex);
            }
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
        catch (InvocationTargetException e) {
        }
        catch (SecurityException e) {
        }
        return me.getX();
    }

    private float getPointerY(MotionEvent me, int pointerIndex) {
        try {
            if (pointerYMethod != null) {
                return (Float) pointerYMethod.invoke(me, pointerIndex);
            }
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
        catch (InvocationTargetException e) {
        }
        catch (SecurityException e) {
        }
        return me.getY();
    }

    /**
     * Falls back to 1, so the multi-pointer paths in onTouchEvent are never taken without
     * reflection.
     */
    private int getPointerCount(MotionEvent me) {
        try {
            if (pointerCountMethod != null) {
                return (Integer) pointerCountMethod.invoke(me);
            }
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
        catch (InvocationTargetException e) {
        }
        catch (SecurityException e) {
        }
        return 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Turns multi-pointer input into a single-pointer sequence for handleTouch. When a second
        // pointer comes down, the first is released with a synthetic up and the new pointer gets a
        // synthetic down.
        int nativePointerCount = getPointerCount(me);
        int action = me.getAction();
        boolean result = false;
        long eventTime = me.getEventTime();
        if (nativePointerCount > 1) {
            multiTouch = true;
        }
        // In multi-touch mode the raw events also feed the base class. Movement past the slop
        // sends one synthetic up, and a later down resets the mode.
        if (multiTouch) {
            if (action == MotionEvent.ACTION_UP) {
                multiTouch = false;
            } else {
                int handleNum = me.getAction();
                int i = (int) me.getX();
                int j = (int) me.getY();
                switch (handleNum) {
                    case MotionEvent.ACTION_DOWN:
                        inGestureMove = false;
                        multiTouch = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (inGestureMove) {
                            MotionEvent me1 = MotionEvent.obtain(me.getEventTime(), me.getEventTime(), MotionEvent.ACTION_DOWN, i, j, me.getMetaState());
                            super.onTouchEvent(me1);
                            me1.recycle();
                            inGestureMove = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Compares squared pixel movement since the last event; with a slop of
                        // 10000, a move longer than 100 px counts as a gesture.
                        if ((lastX - i) * (lastX - i) + (lastY - j) * (lastY - j) > touchSlopSquared) {
                            if (!inGestureMove) {
                                inGestureMove = true;
                                MotionEvent me1 = MotionEvent.obtain(me.getEventTime(), me.getEventTime(), MotionEvent.ACTION_UP, lastX, lastY, me.getMetaState());
                                super.onTouchEvent(me1);
                                me1.recycle();
                            }
                        }
                        break;
                    default:
                        break;
                }

                lastX = i;
                lastY = j;
            }
        }
        // The pointer index packed into the action's upper bits, and the action type without it.
        int actionID = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> 8;
        int eventType = action & MotionEvent.ACTION_MASK;
        if (nativePointerCount != lastPointerCount) {
            // When the last remaining pointer lifts after a count change, its up goes to
            // handleTouch flagged as synthetic, and pointer tracking resets.
            if (nativePointerCount == 1) {
                if (action == MotionEvent.ACTION_UP) {
                    result = handleTouch(me, true);
                    multiPointerHandled = false;
                    activePointerId = -1;
                }
            } else if (eventType == MotionEvent.ACTION_POINTER_DOWN) {
                // Looks up the keys under the old pointer and under the new one.
                int gap1 = getNearestKeyIndex((int) touchStartX - getPaddingLeft(), (int) touchStartY + verticalOffset - getPaddingTop(), null);
                int gap2 = getNearestKeyIndex((int) getPointerX(me, actionID) - getPaddingLeft(), (int) getPointerY(me, actionID) + verticalOffset - getPaddingTop(), null);

                if (!multiPointerHandled || gap1 != gap2) {
                    // If either the key under the old pointer or the key pressed at down has code
                    // -30 or -23, the second pointer is ignored entirely.
                    if (gap1 != NOT_A_KEY && gap1 >= 0 && gap1 < keys.length && downKeyIndex != NOT_A_KEY && downKeyIndex >= 0 && downKeyIndex < keys.length
                            && (keys[gap1].getCode() == -30 || keys[gap1].getCode() == -23
                            || keys[downKeyIndex].getCode() == -30 || keys[downKeyIndex].getCode() == -23)) {
                        return true;
                    }

                    // Release the first pointer before the second one goes down
                    MotionEvent tempMe = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, touchStartX, touchStartY, me.getMetaState());
                    handleTouch(tempMe, true);
                    tempMe.recycle();
                    // Once the first pointer has been released, later single-pointer events are
                    // swallowed until an up arrives.
                    multiPointerHandled = true;
                }
                // The new pointer gets a synthetic down and becomes the tracked pointer.
                MotionEvent forwardEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, getPointerX(me, actionID), getPointerY(me, actionID), me.getMetaState());
                result = handleTouch(forwardEvent, true);
                forwardEvent.recycle();
                touchStartX = getPointerX(me, actionID);
                touchStartY = getPointerY(me, actionID);
                activePointerId = actionID;
            }
        } else if (nativePointerCount == 1) {
            // After a two-pointer sequence, single-pointer events are consumed unhandled until the
            // final up clears the flag.
            if (multiPointerHandled) {
                if (eventType == MotionEvent.ACTION_UP) {
                    multiPointerHandled = false;
                }
                activePointerId = -1;
                return true;
            }
            result = handleTouch(me, false);
            touchStartX = me.getX();
            touchStartY = me.getY();
            activePointerId = actionID;
        } else if (eventType == MotionEvent.ACTION_POINTER_UP) {
            // Lifting the tracked pointer sends a synthetic up at its position; lifting any other
            // pointer just drops the tracking state.
            if (activePointerId == actionID) {
                MotionEvent tempMe = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, getPointerX(me, actionID), getPointerY(me, actionID), me.getMetaState());
                result = handleTouch(tempMe, true);
                tempMe.recycle();
                // Counts the lifted pointer, so a following single-pointer event is not seen as
                // another count change.
                nativePointerCount--;
            } else {
                result = false;
                multiPointerHandled = false;
                activePointerId = -1;
            }
        }
        lastPointerCount = nativePointerCount;
        return result;
    }

    private boolean handleTouch(MotionEvent me, boolean pendingTouch) {
        // Converts to key coordinates: padding removed and verticalOffset added to y.
        int x = (int) me.getX() - getPaddingLeft();
        int y = (int) me.getY() + verticalOffset - getPaddingTop();

        final int action = me.getAction();
        final long eventTime = me.getEventTime();
        final int keyIndex = getNearestKeyIndex(x, y, null);
        pendingTouchUp = pendingTouch;
        if (action == MotionEvent.ACTION_DOWN) {
            gestureTracker.timestamps[0] = 0L;
        }
        gestureTracker.addMovement(me);
        // When the gesture detector takes the event, the preview is hidden and pending repeat and
        // long press are dropped; nothing else happens.
        if (gestureDetector.onTouchEvent(me)) {
            hidePreview(NOT_A_KEY);
            handler.removeMessages(MSG_REPEAT);
            handler.removeMessages(MSG_LONGPRESS);
            return true;
        }
        // Down events reach these two handlers inside the down case, after the touch state has
        // been reset.
        if (action != MotionEvent.ACTION_DOWN) {
            handleCursorSwipe(me);
            handleSpaceSlide(me);
        }

        // Touching a key flagged pressed cancels pending actions and ends handling.
        if (keyIndex != NOT_A_KEY && keys[keyIndex].pressed) {
            cancelPendingActions();
            return true;
        }
        // Only the down case sets this back to true, so saving key pixels happens for down events
        // alone.
        shouldCacheKeys = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downMillis = System.currentTimeMillis();
                shouldCacheKeys = true;
                isPressed = true;
                suppressKeyAction = false;
                suppressRepeat = false;
                startX = x;
                startY = y;
                initialX = x;
                initialY = y;
                pressDuration = 0;
                partialPressTime = 0;
                prevKeyIndex = NOT_A_KEY;
                activeKeyIndex = keyIndex;
                downKeyIndex = keyIndex;
                touchDownTime = me.getEventTime();
                lastTouchTime = touchDownTime;
                swipeHandled = false;
                keyHandled = false;
                handleCursorSwipe(me);
                handleSpaceSlide(me);
                if (keyIndex >= 0 && keyIndex < keys.length) {
                    Key2 key = this.keys[keyIndex];
                    // Plays the key's sound, passing its code and popupCharacters.
                    SoundPlayer.getInstance().play(keyIndex != -1 ? key.getCode() : 0, key.popupCharacters);
                    activeKey = key;
                    // Marks the key checked and redraws it; because shouldCacheKeys is set, its
                    // unpressed pixels are saved first.
                    key.toggleChecked();
                    invalidateKey(keyIndex);
                    // Keys with labelHidden either long-press at once when they repeat, or open
                    // the long-press preview when previews are on and the theme is not typewriter.
                    if (key.labelHidden) {
                        if (key.repeating) {
                            handleLongPress(false);
                        } else if (popupSettings.isPreviewEnabled() && !ThemeConfig.isTypeWriterTheme()) {
                            showPreview(keyIndex, keys[keyIndex], true);
                        }
                    }

                    // Keys other than their own shiftKey get a long press after 500 ms. A key that
                    // is its own shiftKey repeats after 200 ms if its code is -5, 10 or 32, with
                    // the key index in arg1.
                    if (key != key.shiftKey) {
                        Message msg = handler.obtainMessage(MSG_LONGPRESS, me);
                        handler.sendMessageDelayed(msg, 500L);
                    } else if (keys[keyIndex].getCode() == -5
                            || keys[keyIndex].getCode() == 10
                            || keys[keyIndex].getCode() == 32) {
                        Message msg = handler.obtainMessage(MSG_REPEAT);
                        msg.arg1 = keyIndex;
                        handler.sendMessageDelayed(msg, 200L);
                    }
                }

                // A new touch starts with no slide direction.
                lastSwipeDirection = -1;
                swipeDirection = -1;
                break;
            case MotionEvent.ACTION_UP: {
                isPressed = false;
                upMillis = System.currentTimeMillis();
                // Pending repeat and long press must not fire after the finger is up.
                handler.removeMessages(MSG_REPEAT);
                handler.removeMessages(MSG_LONGPRESS);

                // A release on the active key adds the last stretch to partialPressTime. A release
                // elsewhere moves the total into pressDuration and zeroes partialPressTime, so the
                // check below picks the down point.
                if (keyIndex == activeKeyIndex) {
                    partialPressTime += eventTime - lastTouchTime;
                } else {
                    resetTouchState();
                    prevKeyIndex = activeKeyIndex;
                    pressDuration = partialPressTime + eventTime - lastTouchTime;
                    partialPressTime = 0;
                }

                // Use the down position when the finger stayed longer on the previous key
                if (partialPressTime < pressDuration && prevKeyIndex != NOT_A_KEY && !suppressKeyAction) {
                    x = initialX;
                    y = initialY;
                }

                // The preview lingers only when the release is on the active key; otherwise it is
                // hidden at once.
                if (activeKeyIndex == keyIndex) {
                    hidePreview(keyIndex);
                } else {
                    hidePreview(NOT_A_KEY);
                }

                // On combination keyboards, a long-press key pressed at down becomes the pending
                // compose key once it is released normally.
                if (!suppressKeyAction) {
                    try {
                        if (downKeyIndex >= 0 && downKeyIndex < keys.length) {
                            Key2 down = keys[downKeyIndex];
                            if (keyboard.combinationKeyboard && down.longPress) {
                                pendingComposeKey = down;
                                invalidateAllKeys2();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean updated = false;
                // A still-checked active key is released and redrawn; updated then prevents a
                // second redraw at the end.
                if (activeKeyIndex >= 0 && activeKeyIndex < keys.length && keys[activeKeyIndex].checked) {
                    keys[activeKeyIndex].updateSticky(false);
                    invalidateKey(activeKeyIndex);
                    updated = true;
                }

                // Output is sent only when no popup key is pending, the key is not repeating and
                // an active key exists.
                if (popupKeyIndex == NOT_A_KEY && !suppressRepeat && activeKey != null) {
                    if (activeKeyIndex == keyIndex && !suppressKeyAction) {
                        if (activeKeyIndex >= 0 && activeKeyIndex < keys.length) {
                            Key2 k = keys[activeKeyIndex];
                            // Recording applies only to letter codes 97 to 122 ('a' to 'z') on a
                            // touch not taken by a swipe.
                            if (!swipeHandled && recordingWords && k.code >= 97 && k.code <= 122) {
                                // Record where inside the letter key the touch landed
                                KeyInfo character = KeyboardCache.getInstance(false).keys[activeKeyIndex];
                                // The typed buffer holds at most 32 entries. At 32, the flags
                                // shift left by one and the oldest character is dropped before the
                                // new one is added.
                                if (imeService.coreInterface.typedBuffer.length() == 32) {
                                    System.arraycopy(imeService.coreInterface.typedFlags, 1, imeService.coreInterface.typedFlags, 0, 31);
                                    imeService.coreInterface.typedFlags[31] = 0;
                                    imeService.coreInterface.typedBuffer.deleteCharAt(0);
                                }

                                // A cached entry with left 0 records a space with flag 0.
                                // Otherwise the half of the key that was touched is split into
                                // four zones from its outer edge, and the nearest key one span
                                // away in that direction is looked up.
                                if (character.left == 0) {
                                    imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                    imeService.coreInterface.typedBuffer.append(' ');
                                } else if (x < character.left) {
                                    int near = getNearestKeyIndex(x - (character.height - character.width), y, null);
                                    if (near == -1) {
                                        imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                        imeService.coreInterface.typedBuffer.append(' ');
                                    } else {
                                        // For span [0,100] with midpoint 50, zoneWidth is 50 / 4 +
                                        // 1 = 13. A touch at x 20 is zone 1, which records the
                                        // neighbour's character with flag 1 ^ 2 = 3; x 45 is zone
                                        // 3, which records a space with flag 0; x 5 is zone 0,
                                        // which records flag 2.
                                        byte zoneWidth = (byte) ((character.left - character.width) / 4 + 1);
                                        byte zone = (byte) ((x - character.width) / zoneWidth);
                                        if (zone == 3) {
                                            imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                            imeService.coreInterface.typedBuffer.append(' ');
                                        } else {
                                            imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = (byte) (zone ^ 2);
                                            imeService.coreInterface.typedBuffer.append((char) this.keys[near].getCode());
                                        }
                                    }
                                } else if (x > character.left) {
                                    // Mirrors the left half, counting zones from the right edge:
                                    // with span [0,100], x 95 is zone 0.
                                    int near = getNearestKeyIndex(character.height - character.width + x, y, null);
                                    if (near == -1) {
                                        imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                        imeService.coreInterface.typedBuffer.append(' ');
                                    } else {
                                        byte zoneWidth = (byte) ((character.left - character.width) / 4 + 1);
                                        byte zone = (byte) ((character.height - x) / zoneWidth);
                                        if (zone == 3) {
                                            imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                            imeService.coreInterface.typedBuffer.append(' ');
                                        } else {
                                            imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = (byte) (zone ^ 2);
                                            imeService.coreInterface.typedBuffer.append((char) this.keys[near].getCode());
                                        }
                                    }
                                } else {
                                    // A touch exactly on the midpoint records a space with flag 0.
                                    imeService.coreInterface.typedFlags[imeService.coreInterface.typedBuffer.length()] = 0;
                                    imeService.coreInterface.typedBuffer.append(' ');
                                }

                                KeyboardCache bk1 = KeyboardCache.getInstance(false);
                                int c = k.code;
                                int tempFix0 = this.keyboardHeight - y;
                                if (c >= 97 && c <= 122) {
                                    KeyPoint point = new KeyPoint(bk1);
                                    c -= 97;
                                    KeyInfo letter = bk1.keys[c];
                                    point.character = letter.label;
                                    // Offsets from the letter's midpoints as percentages of its
                                    // spans. With span [0,100] and midpoint 50, x 75 gives 25; y
                                    // is measured up from the bottom.
                                    point.x = Math.round((float) (x - letter.left) / (letter.height - letter.width) * 100F);
                                    point.y = Math.round((float) (tempFix0 - letter.top) / (letter.code - letter.index) * 100F);
                                }
                                handleKeyPress(activeKeyIndex, x, y, eventTime);
                            } else if (!swipeHandled) {
                                if (keys[activeKeyIndex].getCode() == 32) {
                                    // A quick double tap on space turns the spaces into ". "
                                    boolean handled = false;
                                    AppPrefs.getInstance();
                                    // The double tap needs AppPrefs.isFPoint, a previous plain
                                    // space press, and this release within 400 ms of that press's
                                    // down time.
                                    if (AppPrefs.isFPoint() && upMillis - lastSpaceTapMillis < 400L && spaceDoubleTapArmed) {
                                        FunnyIME currentIME = this.imeService;
                                        InputConnection currentState = currentIME.getCurrentInputConnection();
                                        CharSequence chars;
                                        // Reads up to three characters before the cursor. Trailing
                                        // spaces after a letter or digit are replaced by ". ", or
                                        // ". " is appended right after one; "hi " becomes "hi. ".
                                        // Each rewrite posts message 83 and may switch the IME's
                                        // input state when auto-capitalize is on.
                                        if (currentState != null && (chars = currentState.getTextBeforeCursor(3, 0)) != null) {
                                            if (chars.length() == 3) {
                                                if (Character.isLetterOrDigit(chars.charAt(0)) && chars.charAt(1) == ' ' && chars.charAt(2) == ' ') {
                                                    currentState.beginBatchEdit();
                                                    currentState.deleteSurroundingText(2, 0);
                                                    currentState.commitText(". ", 1);
                                                    currentState.endBatchEdit();
                                                    currentIME.handler.sendEmptyMessage(83);
                                                    if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                        currentIME.setInputState(true, false);
                                                    }
                                                } else if (Character.isLetterOrDigit(chars.charAt(1)) && chars.charAt(2) == ' ') {
                                                    currentState.beginBatchEdit();
                                                    currentState.deleteSurroundingText(1, 0);
                                                    currentState.commitText(". ", 1);
                                                    currentState.endBatchEdit();
                                                    currentIME.handler.sendEmptyMessage(83);
                                                    if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                        currentIME.setInputState(true, false);
                                                    }
                                                } else if (Character.isLetterOrDigit(chars.charAt(2))) {
                                                    currentState.beginBatchEdit();
                                                    currentState.commitText(". ", 1);
                                                    currentState.endBatchEdit();
                                                    currentIME.handler.sendEmptyMessage(83);
                                                    if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                        currentIME.setInputState(true, false);
                                                    }
                                                }
                                            } else if (chars.length() == 2) {
                                                if (Character.isLetterOrDigit(chars.charAt(0)) && chars.charAt(1) == ' ') {
                                                    currentState.beginBatchEdit();
                                                    currentState.deleteSurroundingText(1, 0);
                                                    currentState.commitText(". ", 1);
                                                    currentState.endBatchEdit();
                                                    currentIME.handler.sendEmptyMessage(83);
                                                    if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                        currentIME.setInputState(true, false);
                                                    }
                                                } else if (Character.isLetterOrDigit(chars.charAt(1))) {
                                                    currentState.beginBatchEdit();
                                                    currentState.commitText(". ", 1);
                                                    currentState.endBatchEdit();
                                                    currentIME.handler.sendEmptyMessage(83);
                                                    if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                        currentIME.setInputState(true, false);
                                                    }
                                                }
                                            } else if (chars.length() == 1 && Character.isLetterOrDigit(chars.charAt(0))) {
                                                currentState.beginBatchEdit();
                                                currentState.commitText(". ", 1);
                                                currentState.endBatchEdit();
                                                currentIME.handler.sendEmptyMessage(83);
                                                if (currentIME.inputState == 0 && currentIME.shouldShowCandidates() && appSettings.autoCapitalize.get()) {
                                                    currentIME.setInputState(true, false);
                                                }
                                            }
                                            // Existing candidate state is cleared, with message 82
                                            // posted to the IME's handler.
                                            if (currentIME.candidateState.size() > 0) {
                                                currentIME.candidateState.clear();
                                                currentIME.handler.sendEmptyMessage(82);
                                            }
                                            // Once any text before the cursor has been read, this
                                            // tap sends no space of its own.
                                            handled = true;
                                        } else {
                                            handled = false;
                                        }
                                        spaceDoubleTapArmed = false;
                                    }
                                    if (!handled) {
                                        handleKeyPress(activeKeyIndex, x, y, eventTime);
                                        spaceDoubleTapArmed = true;
                                    }
                                    lastSpaceTapMillis = downMillis;
                                } else if (keys[activeKeyIndex].getCode() == -1) {
                                    boolean handled = false;
                                    if (upMillis - lastSpaceTapMillis < 400L && shiftDoubleTapArmed) {
                                        handled = this.imeService.setInputState(true, true);
                                        shiftDoubleTapArmed = false;
                                    }

                                    if (!handled) {
                                        handleKeyPress(activeKeyIndex, x, y, eventTime);
                                        shiftDoubleTapArmed = true;
                                    }
                                    lastSpaceTapMillis = downMillis;
                                } else {
                                    handleKeyPress(activeKeyIndex, x, y, eventTime);
                                }
                            }
                        } else if (!swipeHandled) {
                            handleKeyPress(activeKeyIndex, x, y, eventTime);
                        }
                    } else if (!swipeHandled) {
                        // Sends the active key, which may be a long-press or slide alternative: a
                        // caption through onText, a secondary label through onComposing, or
                        // otherwise its code and label.
                        Key2 popupKey = this.activeKey;
                        if (popupKey != null) {
                            if (popupKey.caption != null) {
                                keyboardActionListener.onText(popupKey.caption);
                            } else if (popupKey.secondaryLabel != null) {
                                // In popup mode 1, the text picked in the bubble is sent. On
                                // combination-word layouts, text that is not a sentence ending
                                // goes to onKeyText with its last character as the code, and empty
                                // text uses a fixed fallback character.
                                if (suppressKeyAction && candidatePopup.getCandidateView().getCurrentMode() == 1) {
                                    // Text picked in the preview bubble
                                    String selectedText = candidatePopup.getCandidateView().getSelectedText();
                                    if (keyboard.combinationWords && !sentenceEndings.contains(selectedText)) {
                                        char lastChar = selectedText != null && selectedText.length() > 0
                                                ? selectedText.charAt(selectedText.length() - 1) : '\u2710';
                                        keyboardActionListener.onKeyText(lastChar, selectedText);
                                    } else {
                                        keyboardActionListener.onComposing(selectedText);
                                    }
                                    // Long-press keys follow the sent text with onCancel.
                                    if (popupKey.longPress) {
                                        keyboardActionListener.onCancel();
                                    }
                                    // A pending compose key is used up by a suggested or sticky2
                                    // pick. Otherwise a long-press pick becomes a cloned compose
                                    // key labelled with the picked text, unless it ends in one of
                                    // two listed marks.
                                    if (pendingComposeKey != null && (popupKey.suggested || popupKey.sticky2)) {
                                        pendingComposeKey = null;
                                        invalidateAllKeys2();
                                    } else if (popupKey.longPress && selectedText != null && selectedText.length() > 0) {
                                        final char c = selectedText.charAt(selectedText.length() - 1);
                                        if (c != '\u0902' && c != '\u0943') {
                                            Key2 clone = (Key2) popupKey.clone();
                                            clone.label = selectedText;
                                            pendingComposeKey = clone;
                                            invalidateAllKeys2();
                                        }
                                    }
                                } else if (isShifted2()) {
                                    // Shift upper-cases the composed secondary label.
                                    keyboardActionListener.onComposing(popupKey.secondaryLabel.toString().toUpperCase());
                                } else {
                                    keyboardActionListener.onComposing(popupKey.secondaryLabel);
                                }
                            } else {
                                int code = popupKey.getCode();
                                CharSequence count = popupKey.secondaryLabel == null ? popupKey.label : popupKey.secondaryLabel;
                                keyboardActionListener.onKeyText(code, count);
                            }

                            resetTouchState();
                            this.suppressKeyAction = false;
                        }
                    }

                    this.activeKey = null;
                }

                // Space double-tap stays armed only when this release was on a space key, and
                // shift double-tap only when it was on shift.
                if (activeKeyIndex >= 0 && activeKeyIndex < this.keys.length && this.keys[activeKeyIndex].getCode() != 32 || activeKeyIndex == NOT_A_KEY) {
                    spaceDoubleTapArmed = false;
                }

                if (activeKeyIndex >= 0 && activeKeyIndex < this.keys.length && this.keys[activeKeyIndex].getCode() != -1 || activeKeyIndex == NOT_A_KEY) {
                    shiftDoubleTapArmed = false;
                }

                // The key under the finger is redrawn unless it was the active key and was already
                // redrawn above.
                if (keyIndex != activeKeyIndex || !updated) {
                    invalidateKey(keyIndex);
                }

                popupKeyIndex = NOT_A_KEY;
                keyHandled = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                boolean sameKey = false;
                // A finger that went down on no key adopts the first key it reaches, counting time
                // from the down.
                if (activeKeyIndex == NOT_A_KEY) {
                    activeKeyIndex = keyIndex;
                    partialPressTime = eventTime - touchDownTime;
                    lastSwipeDirection = -1;
                    swipeDirection = -1;
                } else if (keyIndex == activeKeyIndex) {
                    partialPressTime += eventTime - lastTouchTime;
                    sameKey = true;
                    swipeDirection = -1;
                } else if (activeKeyIndex >= 0 && activeKeyIndex < keys.length) {
                    // In touch mode 2, sliding off a key with spare 1 picks an alternative from
                    // the direction of the finger relative to the key centre.
                    if (keyboard.touchMode == 2 && !swipeHandled) {
                        int p = (int) (keys[activeKeyIndex].x + keys[activeKeyIndex].width / 2);
                        int q = (int) (keys[activeKeyIndex].y + keys[activeKeyIndex].height / 2);
                        int previousDirection = swipeDirection;
                        if (keys[activeKeyIndex].spare == 1) {
                            // Pick the alternative key from the slide direction
                            Key2[] keyFU = keys[activeKeyIndex].altPopupKeys;
                            int dist;
                            if (keyFU != null) {
                                if (p != x) {
                                    // A mostly horizontal move, with a slope under 0.5, gives 1 to
                                    // the left and 3 to the right. Otherwise more than 50 dp above
                                    // the centre gives 0, else 2. Centre (100,100) with the finger
                                    // at (40,110) gives 10 / 60 ≈ 0.17, so 1.
                                    if ((float) Math.abs(y - q) / Math.abs(x - p) < 0.5F) {
                                        if (p > x) {
                                            dist = 1;
                                        } else {
                                            dist = 3;
                                        }
                                    } else if (q - y > 50.0F * ThemeEnv.getDensity(context)) {
                                        dist = 0;
                                    } else {
                                        dist = 2;
                                    }
                                } else if (q - y > 50.0F * ThemeEnv.getDensity(context)) {
                                    dist = 0;
                                } else {
                                    dist = 2;
                                }

                                // A direction beyond the alternatives array means none.
                                if (dist >= keyFU.length) {
                                    dist = -1;
                                }
                            } else {
                                dist = -1;
                            }
                            swipeDirection = dist;
                        }

                        if (swipeDirection != -1) {
                            int idx = activeKeyIndex;
                            // While a preview outside mode 1 is showing, it follows the finger,
                            // snapped to steps of the integer density. At density 3, with xLoc
                            // 170, popup width 160 and finger x 305, the offset 55 becomes 54,
                            // giving 224.
                            if (candidatePopup != null && candidatePopup.isShowing() && candidatePopup.getCandidateView().getCurrentMode() != 1) {
                                // Let the popup follow the finger
                                Key2 key = keys[idx];
                                int yShowCount = (int) (1.0F * density);
                                if (yShowCount <= 0) {
                                    yShowCount = 1;
                                }
                                this.getLocationOnScreen(windowLocation);
                                int xLoc = (int) (windowLocation[0] + key.x - (candidatePopup.getWidth() - key.width) / 2);
                                windowLocation[0] = xLoc + (x - candidatePopup.getWidth() / 2 - xLoc) / yShowCount * yShowCount;
                                // The popup is kept its own height plus 40 dp above the finger.
                                windowLocation[1] = yShowCount * (y / yShowCount) + windowLocation[1] - candidatePopup.getHeight() - (int) (40.0F * density);
                                candidatePopup.showAt(windowLocation);
                            }
                            // Once a direction is chosen, sliding inside the preview stops for
                            // this touch.
                            dragAllowed = false;
                        } else if (previousDirection == 0) {
                            hidePreview(NOT_A_KEY);
                        }
                    }
                }

                // Leaving the key cancels the pending long press.
                if (!sameKey) {
                    handler.removeMessages(MSG_LONGPRESS);
                }

                // A change of direction cancels repeat and makes activeKey the matching
                // alternative, or the base key when there is no direction.
                if (keyboard.touchMode == 2 && lastSwipeDirection != swipeDirection) {
                    handler.removeMessages(MSG_REPEAT);
                    popupKeyIndex = NOT_A_KEY;
                    // On a key with code -5, direction 1 switches keys without showing a preview.
                    if (swipeDirection == 1 && keys[activeKeyIndex].getCode() == -5) {
                        activeKey = swipeDirection == -1 ? keys[activeKeyIndex] : this.keys[activeKeyIndex].altPopupKeys[swipeDirection];
                        lastSwipeDirection = swipeDirection;
                        swipeTracking = false;
                        break;
                    }

                    activeKey = swipeDirection == -1 ? keys[activeKeyIndex] : this.keys[activeKeyIndex].altPopupKeys[swipeDirection];
                    // Direction 0 opens the long-press preview for the alternative, except on code
                    // -5 or while the popup is already in mode 1.
                    if (swipeDirection == 0 && keys[activeKeyIndex].getCode() != -5
                            && (!candidatePopup.isShowing() || candidatePopup.getCandidateView().getCurrentMode() != 1)) {
                        showPreview(activeKeyIndex, activeKey, true);
                    }
                    lastSwipeDirection = swipeDirection;
                    swipeTracking = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch releases any sticky key, hides the preview and drops pending
                // messages.
                cancelPendingActions();
                keyHandled = false;
                break;
            default:
                break;
        }

        // Stored in key coordinates; the multi-touch slop check in onTouchEvent reads these
        // values.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Releases a held sticky key before hiding the preview and dropping both timers, so nothing
     * fires after a layout change or cancel.
     */
    public final void cancelPendingActions() {
        releasePendingKey();
        hidePreview(NOT_A_KEY);
        handler.removeMessages(MSG_LONGPRESS);
        handler.removeMessages(MSG_REPEAT);
    }

    private void handleCursorSwipe(MotionEvent me) {
        // Runs only when gestures are on, a listener exists and the touch is not marked handled.
        // The touch must also be on no key, have candidates showing, or be on a key whose code is
        // not -5.
        if (this.gestureEnabled && this.keyboardActionListener != null && !this.keyHandled
                && (activeKeyIndex == NOT_A_KEY || !FunnyIME.instance.isCandidateListEmpty()
                || activeKeyIndex >= 0 && activeKeyIndex < keys.length && keys[activeKeyIndex].getCode() != -5)) {
            if (null == swipeTracker) {
                swipeTracker = new SwipeDetector(this.context);
            }
            // Each down configures the detector from a 30 dp base. With no candidates it uses
            // minGap base / 4 and threshold base * 2; otherwise minGap base / 8, threshold base *
            // 2 / 3 and minInterval 66. At density 2 that gives 15 and 120, or 7.5 and 40.
            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                SwipeDetector detector = swipeTracker;
                boolean candidateEmpty = FunnyIME.instance != null && FunnyIME.instance.isCandidateListEmpty();
                detector.threshold = 30.0F * ThemeEnv.getDensity(detector.context);
                detector.tracking = candidateEmpty;
                detector.times[0] = 0L;
                detector.tapDuration = 0L;
                detector.lastSwipeTime = 0L;
                detector.swipeSteps = 0;
                if (candidateEmpty) {
                    detector.minGap = detector.threshold / 4.0F;
                    detector.threshold = (int) (detector.threshold * 2.0F);
                } else {
                    detector.minGap = detector.threshold / 8.0F;
                    detector.threshold = detector.threshold * 2.0F / 3.0F;
                    detector.minInterval = 66;
                }
                detector.moving = false;
                detector.ended = false;
                shiftPending = false;
                swipeTracking = true;
                firstGesture = true;
            }
            if (!swipeTracking) {
                return;
            }
            // With no candidates, horizontal movement counts as cursor movement.
            if (FunnyIME.instance != null && FunnyIME.instance.isCandidateListEmpty()) {
                // Move the cursor while nothing is being composed
                boolean moved = swipeTracker.moving;
                float moveDX = swipeTracker.detect(me);

                // Once the detector reports movement on two consecutive events, timers, preview
                // and sticky keys are dropped, and a non-zero move marks the touch as swiped so
                // the release types nothing.
                if (swipeTracker.moving && moved) {
                    handler.removeMessages(MSG_REPEAT);
                    handler.removeMessages(MSG_LONGPRESS);
                    hidePreview(NOT_A_KEY);
                    releasePendingKey();
                    if (me.getAction() != MotionEvent.ACTION_UP && me.getAction() != MotionEvent.ACTION_CANCEL) {
                        if (moveDX < 0) {
                            swipeHandled = true;
                        } else if (moveDX > 0) {
                            swipeHandled = true;
                        }

                        if (firstGesture) {
                            firstGesture = false;
                        }
                    }
                } else if (moveDX < 0) {
                    swipeTracking = false;
                }
            } else if (FunnyIME.instance != null && !FunnyIME.instance.isCandidateListEmpty()) {
                // With candidates showing, the detector returns a direction. Directions 1 and 3
                // toggle the mode and send onKeyText with code 61808 or 61809 respectively; any
                // other direction except -1 stops tracking.
                int ggTemp = (int) swipeTracker.detect(me);
                if (ggTemp != -1) {
                    if (ggTemp != 1 && ggTemp != 3) {
                        swipeTracking = false;
                    } else {
                        handler.removeMessages(MSG_REPEAT);
                        handler.removeMessages(MSG_LONGPRESS);
                        hidePreview(NOT_A_KEY);
                        releasePendingKey();
                        if (!shiftPending) {
                            FunnyIME.toggleHindiMode();
                            shiftPending = true;
                            activeKey = null;
                        }

                        if (this.keyboardActionListener != null) {
                            if (shiftPending) {
                                shiftPending = false;
                            }

                            this.keyboardActionListener.onKeyText(ggTemp == 1 ? 61808 : 61809, null);
                            if (firstGesture) {
                                firstGesture = false;
                            }
                        }
                        swipeHandled = true;
                    }
                }
            }
        }
    }

    /**
     * Handles sliding across the items of a preview in mode 1, and cancels the long press when the
     * finger leaves the key before it opens.
     */
    private void handleSpaceSlide(MotionEvent me) {
        if (slidingTracker == null) {
            slidingTracker = new SwipeState(this.context);
        }
        // Each down resets the tracker to the down x with no recorded movement.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            SwipeState tracker = slidingTracker;
            tracker.startX = me.getX();
            tracker.moveFlags[0] = 0L;
            tracker.position = -1.0F;
            tracker.moved = false;
            dragAllowed = true;
        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            // Message 5 is removed from the handler on release.
            handler.removeMessages(5);
        }

        if (dragAllowed) {
            float percent = 0;

            // Before a long press, drifting more than half the tracker's touch slop cancels the
            // long press and stops sliding; a slop of 16 allows 8 px.
            if (!suppressKeyAction) {
                SwipeState tracker = slidingTracker;
                float touchX = me.getX();
                // Leaving the key before the long press fires cancels sliding
                if (Math.abs(tracker.startX - touchX) > tracker.touchSlop / 2) {
                    handler.removeMessages(MSG_LONGPRESS);
                    dragAllowed = false;
                    return;
                }
            }
            boolean moved = slidingTracker.moved;
            if (candidatePopup != null && candidatePopup.isShowing() && candidatePopup.getCandidateView().getCurrentMode() == 1) {
                SwipeState tracker = slidingTracker;
                float touchX = me.getX();
                float dx;
                // Movement is measured from the down x until the first accepted move, and from the
                // last accepted x after that. Moves inside moveThreshold set the position to -1.
                if (tracker.moveFlags[0] == 0L) {
                    dx = touchX - tracker.startX;
                } else {
                    dx = touchX - tracker.lastX[0];
                }
                if (dx < tracker.moveThreshold && dx > -tracker.moveThreshold) {
                    tracker.position = -1.0F;
                } else {
                    tracker.lastX[0] = touchX;
                    tracker.moveFlags[0] = 1L;
                    if (!tracker.moved) {
                        tracker.moved = true;
                    }
                    // Left of the items snaps to 0; past the last item snaps to the last item's
                    // start.
                    if (touchX < tracker.itemStart) {
                        tracker.position = 0.0F;
                    } else if (!(touchX >= tracker.itemStart + tracker.itemWidth * tracker.itemCount)) {
                        // Find the item under the finger and how far into it the finger is
                        float itemEnd = tracker.itemStart;
                        int i = 0;
                        float fraction;
                        while (true) {
                            if (i >= tracker.itemCount) {
                                fraction = 0.5F;
                                break;
                            }
                            itemEnd += (float) tracker.itemWidth;
                            if (touchX < itemEnd) {
                                fraction = (tracker.itemWidth + touchX - itemEnd) / tracker.itemWidth;
                                break;
                            }
                            i++;
                        }
                        // Near an item's edges the position blends toward the neighbouring item,
                        // and the middle 60% snaps to the item's start. With item width 100: x 150
                        // gives 100, x 105 gives (1 + 0.1 - 0.35) * 100 = 75, and x 185 gives
                        // 107.5.
                        if (fraction < 0.1F) {
                            if (i == 0) {
                                tracker.position = 0.0F;
                            } else {
                                tracker.position = (i + fraction * 2.0F - 0.35F) * tracker.itemWidth;
                            }
                        } else if (fraction < 0.2F) {
                            if (i == 0) {
                                tracker.position = 0.0F;
                            } else {
                                tracker.position = (i + fraction * 1.5F - 0.3F) * tracker.itemWidth;
                            }
                        } else if (fraction < 0.8F) {
                            tracker.position = i * tracker.itemWidth;
                        } else if (fraction < 0.9F) {
                            if (i == tracker.itemCount - 1) {
                                tracker.position = (tracker.itemCount - 1) * tracker.itemWidth;
                            } else {
                                tracker.position = (i + fraction * 1.5F - 1.2F) * tracker.itemWidth;
                            }
                        } else if (i == tracker.itemCount - 1) {
                            tracker.position = (tracker.itemCount - 1) * tracker.itemWidth;
                        } else {
                            tracker.position = (i + fraction * 2.0F - 1.65F) * tracker.itemWidth;
                        }
                    } else {
                        tracker.position = tracker.itemWidth * (tracker.itemCount - 1);
                    }
                }
                percent = tracker.position;
            }

            // The popup is updated only when movement was seen both before and after this event.
            if (moved && slidingTracker.moved) {
                candidatePopup.setCandidateScale(percent, me.getAction());
            }
        }
    }

    /**
     * Frees the icon cache, the background and both buffers. After this, full repaints stop early
     * because bufferCanvas is null.
     */
    public final void destroy() {
        if (candidateHolder != null) {
            candidateHolder.release();
            candidateHolder = null;
        }
        keyBackground = null;
        setBackgroundDrawable(null);
        bufferCanvas = null;
        if (mBitmapCache != null) {
            mBitmapCache.recycle2();
        }
        mBitmapCache = null;
    }

    /**
     * Clears the last sent key, the repeat count and the event time; -1 means no key and no time.
     */
    private void resetTouchState() {
        this.lastKeyIndex = -1;
        this.lastRepeatCount = 0;
        this.lastEventTime = -1L;
    }

    public final void updateBackground2() {
        // Only the wallpaper theme clears the background, so the wallpaper shows through.
        if (FunnyIME.wallpaperThemeEnabled) {
            setBackgroundColor(0);
        }
    }
}
