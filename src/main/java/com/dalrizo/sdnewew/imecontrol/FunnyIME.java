package com.dalrizo.sdnewew.imecontrol;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.CandidateButton;
import com.dalrizo.sdnewew.keyboard.CandidateList;
import com.dalrizo.sdnewew.keyboard.FastInputView;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardActionListener;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.keyboard.KeyboardViewManager;
import com.dalrizo.sdnewew.keyboard.NoviceGuideView;
import com.dalrizo.sdnewew.keyboard.cansetting.CanSettingPanel;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundPanel;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.RemoveUnusedSoundTask;
import com.dalrizo.sdnewew.keyboard.expression.EmojiPanelView;
import com.dalrizo.sdnewew.keyboard.LogoButtonView;
import com.dalrizo.sdnewew.keyboard.ScrollCandidateView;
import com.dalrizo.sdnewew.keyboard.SwipeDirection;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundManager;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.keyboard.theme.ThemeDownloadDialog;
import com.dalrizo.sdnewew.keyboard.theme.ThemeListView;
import com.dalrizo.sdnewew.keyboard.textedit.CopyPopup;
import com.dalrizo.sdnewew.popup.FastInputPopup;
import com.dalrizo.sdnewew.popup.NoLexiconPopup;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.ui.KeyboardResizeView;
import com.dalrizo.sdnewew.predict.CandidateHandler;
import com.dalrizo.sdnewew.predict.ComposingHandler;
import com.dalrizo.sdnewew.predict.InputHandler;
import com.dalrizo.sdnewew.predict.SimplePredictHandler;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.download.TaskFileMover;
import com.dalrizo.sdnewew.report.KeyboardStatistics;
import com.dalrizo.sdnewew.report.LaunchStatistics;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.SwitchHindiPopup;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.ui.candidate.ExpressionStorage;
import com.dalrizo.sdnewew.ui.candidate.SymbolPopupClickListener;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util.ArrayUtil;
import com.dalrizo.sdnewew.util.FileUtil;
import com.dalrizo.sdnewew.util.MathUtil;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.TaskExecutor;
import com.dalrizo.sdnewew.util2.NetworkUtil;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The input method: it builds the keyboard switcher (FastInputView around a KeyboardView) from the
 * current theme's layout inis and the candidate bar, turns key presses into text through the
 * language's InputHandler and the engine, and shows the engine's candidates.
 */
public class FunnyIME extends InputMethodService implements KeyboardActionListener
{
    private static final String TAG = "FunnyIME";
    /** Layout inis of the theme's layout folder: letters, digits and symbols. */
    static final String LAYOUT_LETTERS = "qwerty.ini";
    static final String LAYOUT_NUMBERS = "12.ini";
    static final String LAYOUT_SYMBOLS = "symbols.ini";
    /** Opening symbols, each followed by its closing one (auto pair). */
    private static final String SYMBOL_PAIRS = "()[]{}<>\"\"''";

    public static FunnyIME instance;
    public static FunnyIME service;
    public static boolean wallpaperThemeEnabled;
    public static boolean inputSessionFlag;
    public static boolean enabledFlag;
    public static boolean pcThemeBitmapCut;
    private static boolean hindiMode;

    public IMECoreInterface coreInterface;
    public FastInputView keyboardView;
    public CandidateViewContainer candidateView;
    public ScrollCandidateView scrollCandidateView;
    public Handler handler;
    public Handler mainHandler;
    /** The candidates shown in the bar. */
    public CandidateList candidateState = new CandidateList();
    /** 0 lower case, 1 shift (one letter), 2 caps lock. */
    public int inputState;
    public ImeState inputMode = new ImeState();
    public int lastInputType;
    public AtomicBoolean keyboardReady = new AtomicBoolean(false);
    public PopupWindow resizePopup;
    public boolean resizeShown;
    public PopupWindow keyboardPopup;
    public View contentView;
    InputHandler inputHandler;
    private CandidateManager candidateManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        service = this;
        handler = new ImeHandler(this);
        mainHandler = handler;
        coreInterface = IMECoreInterface.getInstance(this);
        inputMode.language = HitapApp.getInstance().inputState.currentLanguage.get();
        setLanguage(inputMode.language);
        ThemeManager.getInstance().loadTheme(HitapApp.getInstance().inputState.currentThemeName.get());
        candidateManager = CandidateManager.getInstance(this);
        ExpressionStorage.loadExpressions();
        refreshCustomSound();
        bindThemeService();
        KeyboardSizeState.getInstance(this);
        clipListener = new ClipChangedListener(this);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipListener);
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        unbindThemeService();
        if (instance == this)
        {
            instance = null;
            service = null;
        }
        super.onDestroy();
    }

    /** Loads the language's dictionary into the engine and picks its input handler. */
    final void setLanguage(String language)
    {
        String lang = "en".equals(language) ? "en_US" : language;
        String dict = HitapApp.getInstance().appPaths.libsDir + "/libldb_" + lang + ".so";
        coreInterface.setInputMethod(lang, new String[]{dict});
        inputHandler = null;
    }

    /** The input handler of the language (and its mode), made on first use. */
    public final InputHandler getInputHandler()
    {
        if (inputHandler == null)
        {
            String lang = inputMode.language;
            if (lang != null && lang.startsWith("vi"))
            {
                inputHandler = new ComposingHandler(this);
            }
            else if (hindiQwerty())
            {
                inputHandler = new SimplePredictHandler(this);
            }
            else
            {
                inputHandler = new CandidateHandler(this);
            }
        }
        return inputHandler;
    }

    /** Hindi in its QWERTY mode: the default Latin letters, and the engine's Devanagari words for them. */
    private boolean hindiQwerty()
    {
        String lang = inputMode.language;
        return lang != null && lang.startsWith("hi") && HitapApp.getInstance().inputState.hindiKeyboardMode.get() == 1;
    }

    @Override
    public View onCreateInputView()
    {
        keyboardView = new FastInputView(this);
        KeyboardTypeHolder.getInstance().mode = KeyboardMode.NORMAL;
        keyboardView.setOnKeyboardActionListener(this);
        candidateManager.keyboardView = keyboardView;
        commitPair(layoutFor(inputMode.mode), inputMode.mode, true);
        keyboardReady.set(true);
        updateWallpaperBackground();
        return keyboardView;
    }

    @Override
    public View onCreateCandidatesView()
    {
        CandidateViewContainer container = new CandidateViewContainer(this);
        container.setService(this);
        container.moreButtonView = new LogoButtonView(this, this);
        container.candidateLayoutA = new CandidateButton(this);
        container.leftButtonView = new LogoButtonView(this, this);
        container.rightButtonView = new LogoButtonView(this, this);
        container.settingsButtonView = new LogoButtonView(this, this);
        container.extraButtonView = new LogoButtonView(this, this);
        container.functionScrollView = new FunctionCandidateView(this, this);
        container.scrollCandidateWord = new ScrollCandidateView(this, container, this);
        container.scrollCandidateWord.setCandidateListener(new CandidateBarListener(this));
        container.functionScrollView.listener = new FunctionBarListener(this, container.functionScrollView);
        // The toolbar and the word strip scroll sideways.
        container.functionScrollView.horizontal = true;
        container.scrollCandidateWord.horizontal = true;
        container.addChild(container.moreButtonView);
        container.addChild(container.extraButtonView);
        container.addChild(container.functionScrollView);
        container.addChild(container.scrollCandidateWord);
        container.addChild(container.leftButtonView);
        container.addChild(container.rightButtonView);
        container.addChild(container.settingsButtonView);
        container.addChild(container.candidateLayoutA);
        container.setCandidateId(4);
        container.setKeyboardResizeInfo(false);
        candidateManager.registerObserver(container);
        candidateManager.registerObserver(container.scrollCandidateWord);
        candidateManager.registerObserver(container.functionScrollView);
        candidateView = container;
        scrollCandidateView = container.scrollCandidateWord;
        candidateManager.notifyChanged();
        updateCandidates();
        updateWallpaperBackground();
        return container;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting)
    {
        super.onStartInput(attribute, restarting);
        lastInputType = attribute.inputType;
        int inputClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME)
        {
            inputMode.mode = ImeState.NUMBERS;
        }
        else
        {
            inputMode.mode = ImeState.LETTERS;
        }
        inputState = 0;
        candidateState.clear();
        // A new field ends the text edit panel's select mode.
        EventBus.getDefault().post(new ArrayUtil());
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting)
    {
        super.onStartInputView(attribute, restarting);
        startDailyTasks();
        if (keyboardView != null)
        {
            commitPair(layoutFor(inputMode.mode), inputMode.mode, false);
        }
        // Auto-capital: a field that asks for capitals at the cursor starts shifted.
        InputConnection ic = getCurrentInputConnection();
        KeyboardLayout layout = keyboardView != null ? keyboardView.getKeyboard() : null;
        if (ic != null && layout != null && layout.autoCapsEnabled && shouldShowCandidates()
                && HitapApp.getInstance().inputState.autoCapitalize.get() && ic.getCursorCapsMode(attribute.inputType) != 0)
        {
            inputState = 1;
        }
        updateShiftState();
        updateCandidates();
    }

    /**
     * Once a day, when the keyboard opens online: the language data syncs (lexicon and emoji
     * increments, layout inis), the user-word upload and the cloud search check of the language.
     * The keyboard's first showing of the day is reported (launch position 0), and the language
     * and keyboard in use once a day each.
     */
    private void startDailyTasks()
    {
        if (TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.keyboardLaunchFile))
        {
            LaunchStatistics.getInstance().reportLaunch(0, 0);
        }
        KeyboardStatistics.getInstance(this).uploadDaily(inputMode.language, inputMode.mode);
        long now = System.currentTimeMillis();
        if (now - AppPrefs.getLastStartTaskTime() > 24 * 60 * 60 * 1000L && NetworkUtil.isNetworkAvailable())
        {
            AppPrefs.setLongPref(getString(R.string.last_start_task_time), now);
            DataManager.syncLanguageVersions();
            DataManager.syncLanguageStates();
            DataManager.uploadStaleLanguages();
            DataManager.requestCloudSearch(inputMode.language);
        }
    }

    /** The candidate bar is shown with the keyboard (its toolbar when there are no candidates). */
    @Override
    public void onWindowShown()
    {
        super.onWindowShown();
        setCandidatesViewShown(true);
        showFirstUsePopups();
    }

    @Override
    public void onFinishInput()
    {
        super.onFinishInput();
        if (inputHandler != null)
        {
            inputHandler.onReset();
        }
        candidateState.clear();
        inputState = 0;
    }

    @Override
    public boolean onEvaluateFullscreenMode()
    {
        return false;
    }

    private static String layoutFor(int mode)
    {
        if (mode == ImeState.NUMBERS || mode == ImeState.PHONE)
        {
            return LAYOUT_NUMBERS;
        }
        return mode == ImeState.SYMBOLS ? LAYOUT_SYMBOLS : LAYOUT_LETTERS;
    }

    /**
     * Shows the layout ini of this name (the language's own one first), building it once.
     * force builds it again from the ini.
     */
    public void commitPair(CharSequence name, int mode, boolean force)
    {
        if (keyboardView == null || name == null)
        {
            return;
        }
        String layoutName = name.toString().endsWith(".ini") ? name.toString() : name + ".ini";
        KeyboardLayout layout = force ? null : candidateManager.keyboardsByName.get(layoutName);
        if (layout == null)
        {
            layout = hindiQwerty() ? null : buildLayout(ThemeManager.getLanguagePrefix() + layoutName);
            if (layout == null)
            {
                layout = buildLayout(layoutName);
            }
            if (layout == null)
            {
                HitapLog.logInfo(TAG, "no layout " + layoutName);
                return;
            }
            candidateManager.keyboardsByName.put(layoutName, layout);
        }
        if (layout.langKey != null && inputMode.language != null)
        {
            layout.langKey.label = inputMode.language.toUpperCase();
        }
        if (layout.enterKey != null)
        {
            // The Enter key shows the word of the field's action, or its icon where the theme has one.
            int action = enterAction();
            layout.enterKey.label = getString(enterWord(action));
            layout.enterKey.hasLabel = layout.enterKey.getIcon() == null || action != EditorInfo.IME_ACTION_NONE;
        }
        inputMode.first = layoutName;
        inputMode.second = mode;
        candidateManager.currentKeyboard = layout;
        // The touch profile of the letters feeds the engine's auto correct.
        keyboardView.setKeyboard(layout, mode, AppPrefs.isCapacityError());
        // A layout of another size (after a resize) is measured again.
        keyboardView.keyboardView.requestLayout();
        updateShiftState();
    }

    private KeyboardLayout buildLayout(String name)
    {
        candidateManager.keyboardBuilder.keyboardName = name;
        return candidateManager.keyboardBuilder.buildKeyboard2() ? candidateManager.keyboardBuilder.keyboard : null;
    }

    public BaseKeyboardView getKeyboardView()
    {
        return keyboardView;
    }

    // ---- KeyboardActionListener ----

    /** A key's command code (a long press sends its alternate key's code); letters come as text. */
    @Override
    public void onKeyCode(int keyCode)
    {
        if (keyCode == -29 && inputMode.language != null && inputMode.language.startsWith("hi"))
        {
            // The language key held down on a Hindi layout: the choice of the Hindi modes.
            switchHindiPopup = new SwitchHindiPopup(this, keyboardView.keyboardView);
            switchHindiPopup.show();
        }
        else if (keyCode < 0)
        {
            handleKey(keyCode, null);
        }
    }

    /** A key with a KEYBOARD caption names the layout it switches to. */
    @Override
    public void onText(CharSequence text)
    {
        String name = text.toString();
        String lower = name.toLowerCase();
        int mode = lower.startsWith("12") ? ImeState.NUMBERS
                : lower.startsWith("sym") ? ImeState.SYMBOLS : ImeState.LETTERS;
        inputMode.mode = mode;
        commitPair(name, mode, false);
        // Back on letters after a sentence end typed on the other layouts.
        updateAutoCapital();
    }

    @Override
    public void onKeyText(int keyID, CharSequence text)
    {
        handleKey(keyID, text);
    }

    @Override
    public void onCancel()
    {
    }

    /** Text of a key's TEXT or a long-press alternate: typed as it is. */
    @Override
    public void onComposing(CharSequence text)
    {
        if (!TextUtils.isEmpty(text))
        {
            typeText(text.charAt(0), text);
        }
    }

    /** Acts on a key code: delete, shift, enter, space, the action key; anything else types. */
    public void handleKey(int code, CharSequence text)
    {
        switch (code)
        {
            case -5:
                getInputHandler().onDelete();
                break;
            case -1:
                setInputState(inputState == 0, false);
                break;
            case -45:
                candidateState.clear();
                updateCandidates();
                break;
            case -29:
                // The release of a long press that opened the Hindi modes switches nothing.
                if (switchHindiPopup == null || !switchHindiPopup.isShowing())
                {
                    switchToNextLanguage();
                }
                break;
            case -38:
            case 10:
                sendEnter();
                break;
            case 32:
                // The letters may still wait as input jobs: the space goes after them.
                HitapApp.getInstance().jobManager.addJobInBackground(new SpaceJob(this));
                break;
            default:
                if (code < 0 && TextUtils.isEmpty(text))
                {
                    HitapLog.logInfo(TAG, "key " + code);
                }
                else
                {
                    typeText(code, TextUtils.isEmpty(text) ? String.valueOf((char) code) : text);
                }
                break;
        }
    }

    /** Space has ended the word: the engine learns the bar's first word, the bar is cleared, auto-capital checked. */
    final void endWord()
    {
        if (candidateState.size() > 0)
        {
            coreInterface.nativeConfirmWord(String.valueOf(candidateState.get(0)));
        }
        // The touch profile for auto correct is of the word being typed.
        coreInterface.typedBuffer.setLength(0);
        candidateState.clear();
        updateCandidates();
        updateAutoCapital();
    }

    /**
     * Hands the key's text to the input handler. A shift (not caps lock) lasts one letter, so its
     * letter is upper-cased here before the shift is let go.
     */
    private void typeText(int code, CharSequence text)
    {
        if (inputState == 1)
        {
            text = text.toString().toUpperCase();
            inputState = 0;
            updateShiftState();
        }
        int pair = SYMBOL_PAIRS.indexOf(text.toString());
        InputConnection ic = getCurrentInputConnection();
        if (pair >= 0 && pair % 2 == 0 && text.length() == 1 && ic != null && HitapApp.getInstance().inputState.autoSymbolPair.get())
        {
            // Auto pair: the opening bracket or quote comes with its closing one, the cursor between.
            ic.finishComposingText();
            ic.commitText(text, 1);
            ic.commitText(String.valueOf(SYMBOL_PAIRS.charAt(pair + 1)), 0);
            candidateState.clear();
            updateCandidates();
            return;
        }
        getInputHandler().onInput(code, text);
    }

    /** The field's editor action that Enter performs, or IME_ACTION_NONE when it types a new line. */
    private int enterAction()
    {
        EditorInfo info = getCurrentInputEditorInfo();
        int action = info != null ? info.imeOptions & EditorInfo.IME_MASK_ACTION : EditorInfo.IME_ACTION_NONE;
        boolean multiLine = info != null && (info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
        if (!multiLine && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
                && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0)
        {
            return action;
        }
        return EditorInfo.IME_ACTION_NONE;
    }

    private static int enterWord(int action)
    {
        switch (action)
        {
            case EditorInfo.IME_ACTION_GO:
                return R.string.enter_go;
            case EditorInfo.IME_ACTION_SEARCH:
                return R.string.enter_search;
            case EditorInfo.IME_ACTION_SEND:
                return R.string.enter_send;
            case EditorInfo.IME_ACTION_NEXT:
                return R.string.next;
            case EditorInfo.IME_ACTION_DONE:
                return R.string.enter_done;
            case EditorInfo.IME_ACTION_PREVIOUS:
                return R.string.enter_previous;
            default:
                return R.string.candidate_setting_text_edit_enter;
        }
    }

    private void sendEnter()
    {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
        {
            return;
        }
        ic.finishComposingText();
        int action = enterAction();
        if (action != EditorInfo.IME_ACTION_NONE)
        {
            ic.performEditorAction(action);
        }
        else
        {
            ic.commitText("\n", 1);
        }
        coreInterface.typedBuffer.setLength(0);
        candidateState.clear();
        updateCandidates();
    }

    /**
     * The language key: the next of the active languages (as the language screen keeps them) is
     * loaded as a change in the settings is; with one language nothing changes.
     */
    private void switchToNextLanguage()
    {
        List<String> active = Arrays.asList(AppPrefs.getInstance().getActiveLanguages().split(","));
        InputState state = HitapApp.getInstance().inputState;
        String next = active.get((active.indexOf(state.currentLanguage.get()) + 1) % active.size());
        if (!TextUtils.isEmpty(next) && !next.equals(state.currentLanguage.get()))
        {
            state.currentLanguage.set(next);
            onEvent(new FileUtil());
        }
    }

    /**
     * Auto-capital (when the setting is on): after a sentence end, as the field's text says, the
     * next letter is a capital.
     */
    void updateAutoCapital()
    {
        InputConnection ic = getCurrentInputConnection();
        KeyboardLayout layout = keyboardView != null ? keyboardView.getKeyboard() : null;
        if (ic != null && layout != null && layout.autoCapsEnabled && inputState == 0 && shouldShowCandidates()
                && HitapApp.getInstance().inputState.autoCapitalize.get()
                && ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0)
        {
            setInputState(true, false);
        }
    }

    /**
     * Sets shift (one letter) or caps lock; setInputState(false, false) clears both. Returns
     * true when the state changed.
     */
    public boolean setInputState(boolean shift, boolean lock)
    {
        int state = lock ? 2 : shift ? 1 : 0;
        boolean changed = state != inputState;
        inputState = state;
        updateShiftState();
        return changed;
    }

    private void updateShiftState()
    {
        if (keyboardView != null && keyboardView.getKeyboard() != null)
        {
            keyboardView.getKeyboard().setShiftState(inputState);
            keyboardView.keyboardView.invalidateAllKeys2();
        }
    }

    /** True when the field takes suggestions (a letter layout in a text field). */
    public boolean shouldShowCandidates()
    {
        int mode = inputMode.mode;
        return (mode == 0 || mode == 1 || mode == 6) && (lastInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
    }

    /** The variation of fields that get no suggestions (passwords). */
    public static int getInputClass()
    {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public boolean isUrlActionField()
    {
        return (lastInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI;
    }

    /**
     * The field belongs to this app (its own settings and theme screens): the bar's toolbar then
     * shows its skins item disabled.
     */
    public static boolean isInputActive()
    {
        EditorInfo info = instance != null ? instance.getCurrentInputEditorInfo() : null;
        return info != null && instance.getPackageName().equals(info.packageName);
    }

    public static boolean isSpecialMode()
    {
        return hindiMode;
    }

    public static void toggleHindiMode()
    {
        hindiMode = !hindiMode;
    }

    // ---- engine and candidates ----

    /**
     * Asks the engine for the word before the cursor; fills out with at most max candidates and
     * returns where the word starts (negative: no word).
     */
    public int getSuggestions(String text, int cursor, int max, ArrayList<String> out)
    {
        ArrayList<String> all = new ArrayList<String>();
        int start = coreInterface.getCandidates(text, cursor, 0, 0, all);
        // With prediction off for the language, the typed word is the only candidate.
        if (start >= 0 && start < cursor && !AppPrefs.getBooleanPref(getString(R.string.pref_forecasting_lan, inputMode.language), true))
        {
            all.clear();
            all.add(text.substring(start, cursor));
        }
        out.clear();
        for (int i = 0; i < all.size() && out.size() < max; i++)
        {
            out.add(all.get(i));
        }
        return start;
    }

    /** Shows the list in the candidate bar (on the main thread). */
    public void setSuggestions(ArrayList<String> list)
    {
        handler.post(new ShowCandidatesTask(this, new ArrayList<String>(list)));
    }

    final void showCandidates(ArrayList<String> list)
    {
        candidateState.setItems(list);
        updateCandidates();
    }

    public void setComposingRegionForInput(int start, int end)
    {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && start < end)
        {
            ic.setComposingRegion(start, end);
        }
    }

    /** Asks the engine again for the word before the cursor. */
    public void requestCandidateRefresh()
    {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic != null ? ic.getTextBeforeCursor(10000, 0) : null;
        ArrayList<String> list = new ArrayList<String>();
        if (before != null && before.length() > 0 && shouldShowCandidates())
        {
            String text = before.toString();
            int start = getSuggestions(text, text.length(), inputState == 2 ? 8 : 4, list);
            if (start >= 0 && start < text.length())
            {
                setComposingRegionForInput(start, text.length());
            }
            else
            {
                list.clear();
            }
        }
        setSuggestions(list);
    }

    /** Redraws the bar from candidateState; an empty list brings back the function bar. */
    public void updateCandidates()
    {
        if (scrollCandidateView != null)
        {
            scrollCandidateView.setCandidates(candidateState);
            if (candidateState.size() == 0)
            {
                showFunctionBar();
            }
            else
            {
                // The strip, once shown, hides the toolbar when it draws.
                scrollCandidateView.setScrollState(0);
            }
            candidateView.invalidate();
        }
    }

    public boolean isCandidateListEmpty()
    {
        return candidateState.size() == 0;
    }

    public boolean isCandidateFlagSet(int index)
    {
        return coreInterface.isFlagged(index);
    }

    /** True when the candidate is an emoji code (the engine flags those with bit 4). */
    public boolean selectCandidate(int index)
    {
        return index >= 0 && index < coreInterface.candidateFlags.length && (coreInterface.candidateFlags[index] & 4) == 4;
    }

    /** Replaces the word being typed with this candidate and a space (auto space), which ends the word; the engine learns it. */
    public void commitCandidate(String word, boolean learn)
    {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || word == null)
        {
            return;
        }
        ic.beginBatchEdit();
        ic.commitText(AppPrefs.isAutoSpace() ? word + " " : word, 1);
        ic.endBatchEdit();
        if (learn)
        {
            coreInterface.nativeConfirmWord(word);
        }
        coreInterface.typedBuffer.setLength(0);
        if (inputHandler != null)
        {
            inputHandler.onReset();
        }
        candidateState.clear();
        updateCandidates();
    }

    public void commitWord(String word)
    {
        commitCandidate(word, true);
    }

    public void commitText(String text)
    {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null)
        {
            ic.commitText(text, 1);
        }
    }

    /** Commits a key's text when there is no prediction for it. */
    public void handleCharacter(String text)
    {
        if (text != null)
        {
            commitText(text);
        }
    }

    /** Deletes the selection or the character before the cursor, then refreshes the candidates. */
    public void deleteBackward()
    {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
        {
            return;
        }
        CharSequence selected = ic.getSelectedText(0);
        ic.finishComposingText();
        if (!TextUtils.isEmpty(selected))
        {
            ic.commitText("", 1);
        }
        else
        {
            ic.deleteSurroundingText(1, 0);
        }
        requestCandidateRefresh();
    }

    /** Deletes the word before the cursor (the handlers' end of session). */
    public void deletePrecedingWord()
    {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic != null ? ic.getTextBeforeCursor(64, 0) : null;
        if (before == null)
        {
            return;
        }
        int end = before.length();
        int start = end;
        while (start > 0 && Character.isWhitespace(before.charAt(start - 1)))
        {
            start--;
        }
        while (start > 0 && !Character.isWhitespace(before.charAt(start - 1)))
        {
            start--;
        }
        ic.finishComposingText();
        ic.deleteSurroundingText(end - start, 0);
        candidateState.clear();
        updateCandidates();
    }

    // ---- candidate bar and panels ----

    /** Shows the toolbar in place of the word strip. */
    public void showFunctionBar()
    {
        CandidateViewContainer cvc = candidateView;
        if (cvc == null)
        {
            return;
        }
        cvc.scrollCandidateWord.setScrollState(4);
        cvc.functionScrollView.setScrollState(0);
        cvc.candidateLayoutA.setScrollState(0);
        cvc.leftButtonView.setScrollState(0);
        cvc.moreButtonView.setScrollState(0);
        cvc.extraButtonView.setScrollState(0);
        cvc.settingsButtonView.setScrollState(0);
    }

    /** Puts the keyboard back in place of a panel. */
    public void closeFunctionPanel()
    {
        KeyboardTypeHolder.getInstance().mode = KeyboardMode.NORMAL;
        if (keyboardView != null)
        {
            if (keyboardView.getParent() != null)
            {
                ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
            }
            setInputView(keyboardView);
        }
        if (candidateView != null)
        {
            candidateView.functionScrollView.computeOverflow();
        }
        closeSoundPanel();
        if (emojiPanel != null)
        {
            // The emoji and symbol histories outlive the service.
            ExpressionStorage.saveExpressions();
        }
    }

    public void resetKeyboardState()
    {
        closeFunctionPanel();
        if (candidateView != null)
        {
            candidateView.resetKeyboardState();
        }
        updateCandidates();
    }

    public void restoreDefaultKeyboard()
    {
        inputMode.mode = ImeState.LETTERS;
        commitPair(LAYOUT_LETTERS, ImeState.LETTERS, false);
        resetKeyboardState();
    }

    /** Builds the current layout again (after a resize). */
    public void refreshKeyboardLayout()
    {
        candidateManager.keyboardsByName.clear();
        commitPair(inputMode.first != null ? inputMode.first : layoutFor(inputMode.mode), inputMode.mode, true);
    }

    public void hideKeyboard()
    {
        requestHideSelf(0);
    }

    /** Loads the key sounds in use (the used custom sound or the theme's own). */
    public void refreshCustomSound()
    {
        CustomSoundManager.getInstance().reload();
    }

    /** A fling on the space bar moves to the next (RIGHT) or previous layout. */
    public boolean onSwipe(int direction)
    {
        if (inputMode.mode == ImeState.LETTERS)
        {
            return false;
        }
        inputMode.mode = ImeState.LETTERS;
        commitPair(LAYOUT_LETTERS, ImeState.LETTERS, false);
        return direction == SwipeDirection.LEFT || direction == SwipeDirection.RIGHT;
    }

    // ---- tips: the first-use guide and the copied text ----

    public PopupWindow tipPopup;
    public CopyPopup copyPopup;
    private ClipChangedListener clipListener;

    /**
     * The first-use guide over the keyboard, once each: the switch-language tip (1) when more than
     * one language is active, else the swipe tip (2) on the keyboard's first show.
     */
    void showTipPopup()
    {
        int type;
        if (AppPrefs.getBooleanResPref(R.string.pref_first_show_switch_lan_tip, true) && AppPrefs.getLanEnabled() > 1)
        {
            AppPrefs.setBooleanRes(R.string.pref_first_show_switch_lan_tip, false);
            type = 1;
        }
        else if (AppPrefs.getBooleanResPref(R.string.is_first_show_keyboard, true))
        {
            AppPrefs.setBooleanRes(R.string.is_first_show_keyboard, false);
            type = 2;
        }
        else
        {
            return;
        }
        NoviceGuideView guide = new NoviceGuideView(this, keyboardView, candidateView);
        guide.setTipType(type);
        tipPopup = new PopupWindow(guide, getResources().getDisplayMetrics().widthPixels,
                candidateView.getHeight() + keyboardView.getHeight());
        tipPopup.showAtLocation(candidateView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissTipPopup()
    {
        if (tipPopup != null)
        {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /** Text copied while the keyboard is up is offered over it; a tap puts it in. */
    void showCopyPopup(String text)
    {
        if (candidateView == null || candidateView.getWindowToken() == null || TextUtils.isEmpty(text))
        {
            return;
        }
        if (copyPopup != null)
        {
            copyPopup.dismissPopup();
        }
        copyPopup = new CopyPopup(this, candidateView);
        copyPopup.text = text;
        copyPopup.popupView.setText(text);
        copyPopup.popup.showAtLocation(candidateView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        copyPopup.popupView.startAnimation(copyPopup.animationSet);
    }

    public void dismissThemeDialog()
    {
        if (themeDialog != null)
        {
            themeDialog.dismiss();
            themeDialog = null;
        }
    }

    public void dismissResizePopup(boolean restore)
    {
        if (resizePopup != null && resizePopup.isShowing())
        {
            resizePopup.dismiss();
        }
        resizeShown = false;
    }

    public void switchKeyboardMode(int mode)
    {
        HitapApp.getInstance().inputState.hindiKeyboardMode.set(mode);
        // The mode's handler is made on the next key.
        inputHandler = null;
        refreshKeyboardLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyboardTypeHolder.getInstance().mode != KeyboardMode.NORMAL)
        {
            closeFunctionPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- panels opened from the toolbar ----

    public EmojiPanelView emojiPanel;
    public CanSettingPanel settingPanel;
    public CustomSoundPanel soundPanel;
    private NoLexiconPopup noLexiconPopup;
    private FastInputPopup fastInputPopup;
    SwitchHindiPopup switchHindiPopup;

    /** Opens the expression panel on its emoji (0), symbol (1) or third-party (2) pages. */
    public void showExpressionPanel(int pageMode)
    {
        if (emojiPanel == null)
        {
            emojiPanel = new EmojiPanelView(this, keyboardView, this);
        }
        if (pageMode == 1)
        {
            emojiPanel.refreshSymbolPanel();
        }
        else if (pageMode == 2)
        {
            emojiPanel.refreshThirdPanel();
        }
        else
        {
            emojiPanel.refreshEmojiPanel();
        }
        attachPanel(emojiPanel, KeyboardMode.MODE_B);
    }

    /** Opens the themes (MODE_C), settings (MODE_D) or custom sound (MODE_E) panel; a second tap closes it. */
    public void showFunctionPanel(int mode)
    {
        if (KeyboardTypeHolder.getInstance().mode == mode)
        {
            resetKeyboardState();
            return;
        }
        if (mode == KeyboardMode.MODE_D)
        {
            settingPanel = new CanSettingPanel(this, keyboardView);
            attachPanel(settingPanel, mode);
        }
        else if (mode == KeyboardMode.MODE_C)
        {
            themePanel = new ThemeListView(this, keyboardView);
            attachPanel(themePanel, mode);
        }
        else if (mode == KeyboardMode.MODE_E)
        {
            soundPanel = new CustomSoundPanel(this, keyboardView);
            attachPanel(soundPanel, mode);
        }
    }

    /** The sound chosen in the custom sound panel is stored and loaded as the panel goes. */
    private void closeSoundPanel()
    {
        if (soundPanel != null)
        {
            EventBus.getDefault().unregister(soundPanel);
            TaskExecutor.runOnSerialPool(new RemoveUnusedSoundTask(soundPanel));
            soundPanel = null;
        }
    }

    private void attachPanel(View panel, int mode)
    {
        if (panel != soundPanel)
        {
            closeSoundPanel();
        }
        KeyboardTypeHolder.getInstance().mode = mode;
        // The manager outlives a service and its keyboard view: it is handed the current ones.
        KeyboardViewManager manager = KeyboardViewManager.getInstance(this, keyboardView);
        manager.ime = this;
        manager.keyboardSwitcher = keyboardView;
        manager.attachKeyboardView(panel);
        showFunctionBar();
        if (candidateView != null)
        {
            candidateView.functionScrollView.computeOverflow();
        }
    }

    /**
     * Shows the resize frame over the screen: the keyboard (bar and keys) is its rect at the
     * bottom, inset by the stored side margins; the popup is moved up so that the rect lies on the
     * input window.
     */
    public void showResizePopup()
    {
        if (candidateView == null || keyboardView == null || candidateView.getWindowToken() == null
                || (resizePopup != null && resizePopup.isShowing()))
        {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int keysHeight = keyboardView.getHeight();
        Rect rect = new Rect(KeyboardSizeState.getLandscapeWidth(), height - candidateView.getHeight() - keysHeight,
                width - KeyboardSizeState.getLandscapeHeight(), height);
        KeyboardResizeView view = new KeyboardResizeView(this);
        view.setService(this);
        view.baseHeight = rect.height();
        view.heightOffset = keysHeight;
        view.lastHeightPx = keysHeight;
        view.minHeight = keysHeight / 2;
        view.maxHeight = rect.width();
        view.maxHeightLimit = KeyboardSizeState.maxHeight;
        view.setRectSize(rect);
        resizePopup = new PopupWindow(view, width, height);
        resizePopup.setClippingEnabled(false);
        resizePopup.showAtLocation(candidateView, Gravity.NO_GRAVITY, 0, -rect.top);
        resizeShown = true;
    }

    // ---- theme panel: the theme install service and its dialogs ----

    public ThemeListView themePanel;
    public IThemeInstallService remoteService;
    public ThemeDownloadDialog themeDialog;
    private ThemeServiceConnection themeConnection;

    private void bindThemeService()
    {
        themeConnection = new ThemeServiceConnection(this);
        bindService(new Intent(this, ThemeInstallService.class), themeConnection, BIND_AUTO_CREATE);
    }

    private void unbindThemeService()
    {
        themeConnection.disconnect();
        unbindService(themeConnection);
    }

    /**
     * The wallpaper theme: its saved picture, at the input area's size (keyboard plus candidate
     * bar), is the background of the input method's window, behind the keys and the bar, which
     * draw themselves transparent then (panels read it from WallpaperBackground). Other themes
     * leave the window transparent.
     */
    void updateWallpaperBackground()
    {
        if (keyboardView == null || keyboardView.getKeyboard() == null || candidateView == null)
        {
            return;
        }
        Drawable background = new ColorDrawable(0);
        if (wallpaperThemeEnabled)
        {
            WallpaperBackground wallpaper = WallpaperBackground.getInstance(this);
            Bitmap picture = wallpaper.loadScaledBitmap(getResources().getDisplayMetrics().widthPixels,
                    keyboardView.getKeyboard().keyboardHeight + candidateView.getRealHeight());
            wallpaper.background = picture != null ? new BitmapDrawable(getResources(), picture) : null;
            if (wallpaper.background != null)
            {
                background = wallpaper.getBackgroundDrawable();
            }
        }
        getWindow().getWindow().setBackgroundDrawable(background);
    }

    /**
     * Contact candidate index: a button over the candidate bar puts in its phone number or e-mail,
     * or lists them all when there are several.
     */
    public void showContactCandidates(int index, String text)
    {
        ArrayList<String> infos = new ArrayList<String>();
        if (candidateView == null || !coreInterface.getContactSuggestions(index, infos) || infos.isEmpty())
        {
            return;
        }
        CandidateViewContainer.dismissPopup();
        // The manager outlives a service: the list of details goes to this one.
        KeyboardViewManager.getInstance(this, keyboardView).ime = this;
        ImageView button = new ImageView(this);
        button.setImageResource(R.drawable.icon_insert_contact);
        button.setOnClickListener(new SymbolPopupClickListener(candidateView, infos, this, keyboardView, button));
        CandidateViewContainer.popupWindow = new PopupWindow(button, candidateView.getHeight(), candidateView.getHeight());
        if (candidateView.getWindowToken() != null)
        {
            CandidateViewContainer.popupWindow.showAtLocation(candidateView, Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }

    /**
     * The offers over the keyboard when it shows: download the lexicon of a language that has
     * none (until declined for it), else turn fast input on or not (once).
     */
    void showFirstUsePopups()
    {
        if (candidateView == null || candidateView.getWindowToken() == null
                || (noLexiconPopup != null && noLexiconPopup.popupWindow.isShowing())
                || (fastInputPopup != null && fastInputPopup.popupWindow.isShowing()))
        {
            return;
        }
        InputState state = HitapApp.getInstance().inputState;
        String language = state.currentLanguage.get();
        if (!IMECoreInterface.hasLanguageLib(language) && !state.ignoredLexicons.get().contains(language))
        {
            noLexiconPopup = new NoLexiconPopup(this, candidateView, keyboardView);
            noLexiconPopup.popupWindow.showAtLocation(candidateView, Gravity.BOTTOM, 0, 0);
        }
        else if (state.fastInputPopupShown.get())
        {
            fastInputPopup = new FastInputPopup(this, candidateView, keyboardView);
            fastInputPopup.popupWindow.showAtLocation(candidateView, Gravity.BOTTOM, 0, 0);
        }
        else if (tipPopup == null || !tipPopup.isShowing())
        {
            showTipPopup();
        }
    }

    // ---- events ----

    /** The bundled themes are installed: the keyboard and the bar are drawn from them again. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeLoadedEvent event)
    {
        ThemeManager.getInstance().loadTheme(HitapApp.getInstance().inputState.currentThemeName.get());
        candidateManager.clearCaches(true);
        refreshCustomSound();
        refreshKeyboardLayout();
        if (candidateView != null)
        {
            candidateView.setKeyboardResizeInfo(false);
        }
        candidateManager.notifyChanged();
        updateWallpaperBackground();
    }

    /** The language changed in the settings. */
    @Subscribe
    public void onEvent(FileUtil event)
    {
        inputMode.language = HitapApp.getInstance().inputState.currentLanguage.get();
        setLanguage(inputMode.language);
        CandidateManager.clearTemplate();
        refreshKeyboardLayout();
    }

    /** The key sound settings changed. */
    @Subscribe
    public void onEvent(MathUtil event)
    {
        SoundPlayer.getInstance().setVolume(0, null,
                AppPrefs.getIntResPref(R.string.voice_volume, 1) / 8.0f);
    }
}
