/*
 * Robolectric tests that drive the input method through ImeHarness and check the panels and popups
 * that appear over or in place of the keyboard. Each test builds at least one harness bound to a
 * text field. It then opens a panel from the candidate bar's toolbar or a first-use popup, and
 * acts on the panel's views by click or synthetic touches. Before asserting, it idles so that work
 * posted to the main looper and the job queue has run. Assertions read the field's text,
 * KeyboardTypeHolder's mode, stored preferences and process singletons such as SymbolManager,
 * SoundPlayer and HitapApp's inputState, which tests reset or set themselves where the result
 * depends on them. Helpers at the end find adapter items by tag, build touch sequences, and give
 * ImeHarness.waitFor its polling conditions.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundPanel;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricGridView;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.SymbolGridAdapter;
import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The panels that the toolbar of the candidate bar opens in place of the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest
{
    @Test
    public void emojiFromTheToolbarPanelGoesIntoTheField() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // Toolbar item 0 is expected to switch the keyboard to MODE_B. tapToolbar lays out and
        // draws the bar first, so the toolbar's item rects exist before they are read.
        h.tapToolbar(0);
        assertEquals(KeyboardMode.MODE_B, KeyboardTypeHolder.getInstance().mode);
        // An AdapterView creates its child views only when it is laid out. Attaching the panel
        // gives the grid children, so getChildAt(0) finds a cell.
        h.attach(h.ime.emojiPanel);
        GridView grid = (GridView) shownPage(h).findViewById(R.id.gv_eomji);
        View first = grid.getChildAt(0);
        // The click skips touch dispatch. The idle that follows runs the commit, which reaches the
        // field on the main thread through the harness's connection proxy.
        first.performClick();
        h.idle();
        // The cell's tag holds its EmojiItem; EmojiManager turns its unified code into the string
        // the field should get.
        String emoji = EmojiManager.toEmojiString(((EmojiItem) first.getTag(R.id.emoji_bean_key)).unified);
        // The field started empty, so equality means exactly this one emoji was committed.
        assertEquals(emoji, h.text());
    }

    @Test
    public void emojiPanelDeleteStopsRepeatingWhenItsTouchIsCancelled() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.tapToolbar(0);
        h.attach(h.ime.emojiPanel);
        View delete = h.ime.emojiPanel.deleteButton;
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN at (1, 1) inside the delete button is followed by a CANCEL at once. Whatever
        // repeat the DOWN started must stop on the CANCEL.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_CANCEL})
        {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, 1, 1, 0);
            delete.dispatchTouchEvent(e);
            e.recycle();
        }
        // Past the 200 ms that a held delete waits before it repeats: no repeat is left deleting.
        long end = System.currentTimeMillis() + 600;
        // Idles for 600 ms of wall time, so any repeat still scheduled would have run by the end.
        while (System.currentTimeMillis() < end)
        {
            h.idle();
        }
        // No live thread whose class is named LongPressRepeatThread may remain.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            assertFalse(t.getClass().getSimpleName().equals("LongPressRepeatThread") && t.isAlive());
        }
    }

    @Test
    public void symbolPageCommitsTheTappedSymbol() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.tapToolbar(0);
        // The expression panel's toolbar: expression, third-party, symbol.
        h.tapToolbar(2);
        // Page 1 is chosen before attach, so the layout in attach scrolls the pager to it and
        // shownPage finds that page.
        h.ime.emojiPanel.pager.setCurrentItem(1);
        h.attach(h.ime.emojiPanel);
        AsymmetricGridView grid = (AsymmetricGridView) shownPage(h);
        // Unwraps SymbolGridAdapter to read the bean at position 1; its display text is the
        // expected result.
        ExpressionSymbolAdapter symbols = (ExpressionSymbolAdapter) ((SymbolGridAdapter<?>) grid.getAdapter()).getWrappedAdapter();
        ExpressionSymbolBean second = symbols.getSymbol(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        h.idle();
        // The field was empty, so its text must be exactly that symbol's display text.
        assertEquals(second.getDisplayText(), h.text());
    }

    @Test
    public void symbolHistorySurvivesANewService() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.tapToolbar(0);
        h.tapToolbar(2);
        h.ime.emojiPanel.pager.setCurrentItem(1);
        h.attach(h.ime.emojiPanel);
        AsymmetricGridView grid = (AsymmetricGridView) shownPage(h);
        ExpressionSymbolBean second = ((ExpressionSymbolAdapter) ((SymbolGridAdapter<?>) grid.getAdapter()).getWrappedAdapter()).getSymbol(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        h.idle();
        // Closes the panel before the second harness is built.
        h.ime.closeFunctionPanel();
        // A new process starts with an empty history and reads it back as its service starts.
        com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager symbols = com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager.getInstance();
        // Both the history list and the text lookup are cleared; clearing only one would leave the
        // old entry to be found without a reload.
        symbols.history.clear();
        symbols.symbolsByText.clear();
        // Only building the service matters here, so the new harness is not kept. Its start must
        // read the saved history back into the same SymbolManager instance.
        new ImeHarness();
        // The tapped symbol is the only one in the history, so it must be at index 0.
        assertEquals(second.text, symbols.getHistory().get(0).text);
    }

    @Test
    public void settingsPanelItemOpensTheLanguageScreen() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // Toolbar item 3 is expected to open the settings panel in MODE_D.
        h.tapToolbar(3);
        assertEquals(KeyboardMode.MODE_D, KeyboardTypeHolder.getInstance().mode);
        h.attach(h.ime.settingPanel);
        // settingItem matches grid children by the CanSettingBean in their tag.
        h.settingItem(R.string.candidate_setting_lan).performClick();
        h.idle();
        // getNextStartedActivity returns the intent the click launched, if any.
        Intent started = Shadows.shadowOf(h.activity.getApplication()).getNextStartedActivity();
        assertEquals(SettingLanActivity.class.getName(), started.getComponent().getClassName());
        // Opening the language screen also returns the keyboard to NORMAL mode.
        assertEquals(KeyboardMode.NORMAL, KeyboardTypeHolder.getInstance().mode);
    }

    @Test
    public void barsLeftButtonClosesTheOpenPanel() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.tapToolbar(3);
        assertEquals(KeyboardMode.MODE_D, KeyboardTypeHolder.getInstance().mode);
        // The left button is held as an Object, because its bounds are read by reflection from
        // ScrollableView's fields.
        Object left = h.ime.candidateView.moreButtonView;
        Class<?> bounds = com.dalrizo.sdnewew.keyboard.layers.ScrollableView.class;
        // The touch point is the midpoint of the bounds. For example, left 0 and right 120 give x
        // 60.
        h.touchBar((ImeHarness.field(bounds, "left").getInt(left) + ImeHarness.field(bounds, "right").getInt(left)) / 2f,
                (ImeHarness.field(bounds, "top").getInt(left) + ImeHarness.field(bounds, "bottom").getInt(left)) / 2f);
        assertEquals(KeyboardMode.NORMAL, KeyboardTypeHolder.getInstance().mode);
        // With the panel closed, the keyboard view is back in a parent.
        assertTrue(h.ime.keyboardView.getParent() != null);
    }

    @Test
    public void textEditPanelSelectsCopiesAndPastes() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // Key events from the input method reach a field of the focused window only.
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(h.editText.getViewRootImpl())).callWindowFocusChanged(true);
        h.editText.setText("hi");
        // Puts the caret after "hi", so a correct select-all has to move the selection start back
        // to 0.
        h.editText.setSelection(2);
        h.tapToolbar(3);
        h.attach(h.ime.settingPanel);
        h.settingItem(R.string.candidate_setting_text_edit).performClick();
        h.idle();
        assertTrue(h.ime.settingPanel.textEditPopup.isPopupShowing());
        // The popup's content is measured and laid out by hand at the keyboard's size, so its grid
        // has children and window positions for touchAt.
        View edit = h.ime.settingPanel.textEditPopup.content;
        edit.measure(View.MeasureSpec.makeMeasureSpec(h.inputView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.inputView.getHeight(), View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, edit.getMeasuredWidth(), edit.getMeasuredHeight());
        AdapterView<?> keys = (AdapterView<?>) edit.findViewById(R.id.gv);
        // Select-all goes through real touch dispatch at the item's centre. Copy and paste use
        // performClick.
        touchAt(edit, tagged(keys, R.id.text_edit_key, "text_edit_select_all"));
        h.idle();
        assertEquals(0, h.editText.getSelectionStart());
        assertEquals(2, h.editText.getSelectionEnd());
        tagged(keys, R.id.text_edit_key, "text_edit_copy").performClick();
        h.idle();
        tagged(keys, R.id.text_edit_key, "text_edit_paste").performClick();
        h.idle();
        // "hihi" shows that the paste added the copied "hi" after the text rather than replacing
        // the selection.
        assertEquals("hihi", h.text());
    }

    @Test
    public void vibrateItemOpensAndItsSliderStoresTheVibration() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.tapToolbar(3);
        h.attach(h.ime.settingPanel);
        h.settingItem(R.string.setting_voice_press_vibrate).performClick();
        h.idle();
        assertTrue(h.ime.settingPanel.vibratePopup.isShowing());
        View dialog = h.ime.settingPanel.vibratePopup.popup.getContentView();
        dialog.measure(View.MeasureSpec.makeMeasureSpec(h.inputView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.inputView.getHeight(), View.MeasureSpec.EXACTLY));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        // The checkbox click is expected to turn vibration on, which the inputState check below
        // confirms.
        dialog.findViewById(R.id.cb_vibrate).performClick();
        View bar = dialog.findViewById(R.id.sb_vibrate);
        long now = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP})
        {
            // DOWN is at the bar's left padding, where the slider's range starts. MOVE and UP are
            // at three quarters of its width, all at the bar's vertical centre.
            float x = action == android.view.MotionEvent.ACTION_DOWN ? bar.getPaddingLeft() : bar.getWidth() * 3 / 4f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        h.idle();
        assertTrue(com.dalrizo.sdnewew.HitapApp.getInstance().inputState.vibrateEnabled.get());
        // Reads the stored level with 0 as the default, so 0 would mean the drag stored nothing.
        assertEquals(6, com.dalrizo.sdnewew.settings.AppPrefs.getIntResPref(R.string.vibrate_volume, 0));
    }

    @Test
    public void deletePlaysTheBackspaceSoundOfADownloadedPack() throws Exception
    {
        // Calls the shared server before the harness is built.
        com.dalrizo.sdnewew.stubserver.StubServer.shared();
        ImeHarness h = new ImeHarness();
        // Sound must be on, or the later key tap plays nothing.
        com.dalrizo.sdnewew.HitapApp.getInstance().inputState.soundEnabled.set(true);
        // Toolbar item 2 opens the sound panel here.
        h.tapToolbar(2);
        final CustomSoundPanel panel = h.ime.soundPanel;
        h.attach(panel);
        // Pack listing takes time, so the condition is polled; PackListed attaches again on each
        // poll so that newly listed items get child views.
        ImeHarness.waitFor(new PackListed(h, panel));
        // Picks the first item that is not the theme's own sound, i.e. a pack from the server.
        View pack = packItem(panel);
        CustomSoundBean bean = (CustomSoundBean) pack.getTag(R.id.custom_sound_bean_key);
        pack.performClick();
        ImeHarness.waitFor(new PackDownloaded(h, bean));
        h.ime.closeFunctionPanel();
        // After the panel closes, waits until SoundPlayer has loaded the backspace file.
        ImeHarness.waitFor(new SoundsLoaded(h));
        // The keyboard has been replaced and shown again, so it is laid out anew before its keys
        // are touched.
        h.layout();
        // Taps the key with code -5, whose sound must be the pack's backspace file.
        h.tap(h.keyWithCode(-5));
        SoundPlayer player = SoundPlayer.getInstance();
        // The SoundPool shadow records the path of each file played.
        assertTrue(Shadows.shadowOf(player.soundPool).wasPathPlayed(bean.soundDir + "key_Backspace.mp3"));
    }

    @Test
    public void switchLanguageTipShowsWithTwoLanguagesAndCloses() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // The tip needs two active languages to show.
        com.dalrizo.sdnewew.settings.AppPrefs.getInstance().addActiveLanguage("en");
        com.dalrizo.sdnewew.settings.AppPrefs.getInstance().addActiveLanguage("fr");
        // The fast input offer of the first show has been answered.
        com.dalrizo.sdnewew.HitapApp.getInstance().inputState.fastInputPopupShown.set(false);
        // The activity's window stands for the input method's.
        h.activity.addContentView(h.candidatesView, new ViewGroup.LayoutParams(-1, -2));
        h.layout();
        // What onWindowShown shows over the keyboard.
        h.ime.showFirstUsePopups();
        h.idle();
        assertTrue(h.ime.tipPopup.isShowing());
        // Showing the tip clears its first-show flag. The default true is read when the preference
        // is unset, so true here would mean it was never written.
        assertFalse(com.dalrizo.sdnewew.settings.AppPrefs.getBooleanResPref(R.string.pref_first_show_switch_lan_tip, true));
        com.dalrizo.sdnewew.keyboard.NoviceGuideView tip = (com.dalrizo.sdnewew.keyboard.NoviceGuideView) h.ime.tipPopup.getContentView();
        // Drawn, it dims the keyboard but for the language key, and stays.
        android.graphics.Bitmap shown = ImeHarness.draw(tip);
        h.idleFor(200);
        assertTrue(h.ime.tipPopup.isShowing());
        com.dalrizo.sdnewew.keyboard.Key2 lang = h.keyWithCode(-29);
        // The tip covers the bar and the keyboard, so a key's row in the tip is the bar's height
        // plus the key's centre y.
        int y = (int) (h.candidatesView.getHeight() + lang.y + lang.height / 2);
        // Compares the language key's centre with the left edge of key p on the same row: one is
        // undimmed and the other dimmed, so they must differ.
        assertTrue(shown.getPixel((int) (lang.x + lang.width / 2), y) != shown.getPixel((int) h.key("p").x, y));
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN at (10, 10), away from the language key, is expected to close the tip.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        tip.dispatchTouchEvent(down);
        down.recycle();
        h.idle();
        // Closing also clears the tipPopup field, not just the window.
        assertEquals(null, h.ime.tipPopup);
    }

    @Test
    public void swipeTipShowsAndASlideUpTypesTheMinorLabel() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // The keyboard's first show, the switch-language tip and the fast input offer answered.
        com.dalrizo.sdnewew.settings.AppPrefs.setBooleanRes(R.string.pref_first_show_switch_lan_tip, false);
        // Marks this as the keyboard's first show, which with the other two answered lets the
        // swipe tip show.
        com.dalrizo.sdnewew.settings.AppPrefs.setBooleanRes(R.string.is_first_show_keyboard, true);
        com.dalrizo.sdnewew.HitapApp.getInstance().inputState.fastInputPopupShown.set(false);
        h.activity.addContentView(h.candidatesView, new ViewGroup.LayoutParams(-1, -2));
        h.layout();
        h.ime.showFirstUsePopups();
        h.idle();
        View tip = h.ime.tipPopup.getContentView();
        // The hand slides a key's minor label up, frame by frame; the tip then closes by itself.
        for (int i = 0; i < 80 && h.ime.tipPopup != null; i++)
        {
            ImeHarness.draw(tip);
            h.idleFor(200);
        }
        assertEquals(null, h.ime.tipPopup);
        h.type("q");
        // Flings up by 100 dp. At xhdpi, density 2, that is -200 px, covered in three steps of
        // about -67 px.
        h.fling(h.key("q"), 0, -100 * h.activity.getResources().getDisplayMetrics().density);
        // The tap types q, and the slide up on the same key types its minor label, 1.
        assertEquals("q1", h.text());
    }

    @Test
    public void copiedTextIsOfferedAndATapPutsItIn() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.activity.addContentView(h.candidatesView, new ViewGroup.LayoutParams(-1, -2));
        h.layout();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) h.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Putting a clip on the clipboard is expected to show the copy popup once the main thread
        // idles.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "copied"));
        h.idle();
        assertTrue(h.ime.copyPopup.popup.isShowing());
        h.ime.copyPopup.popupView.performClick();
        h.idle();
        assertEquals("copied", h.text());
        // Tapping the offer both inserts the text and closes the popup.
        assertFalse(h.ime.copyPopup.popup.isShowing());
    }

    @Test
    public void resetThenDragLeavesAUsableKeyboard() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // The activity's window stands for the input method's.
        h.activity.addContentView(h.candidatesView, new ViewGroup.LayoutParams(-1, -2));
        h.layout();
        // The keyboard's height before any resize, compared against after the drags.
        int keysHeight = h.inputView.getHeight();
        h.tapToolbar(3);
        h.attach(h.ime.settingPanel);
        h.settingItem(R.string.candidate_setting_adjust_keyboard).performClick();
        h.idle();
        View frame = h.ime.resizePopup.getContentView();
        // The frame's keyboard rect gives the edges to drag from.
        android.graphics.Rect r = frameRect(h, frame);
        // Moved in from the left, then made taller.
        drag(frame, r.left + 10, r.centerY() + 80, r.left + 30, r.centerY() + 80, r.left + 80, r.centerY() + 80);
        h.layout();
        r = frameRect(h, frame);
        // Grabs the top edge: start 10 px above it, cross to 10 px below, then end 60 px above.
        // This pulls the top up and makes the keyboard taller.
        drag(frame, r.left + 100, r.top - 10, r.left + 100, r.top + 10, r.left + 100, r.top - 60);
        h.layout();
        assertTrue(h.inputView.getHeight() > keysHeight);
        // Key p's right edge must still fit in the keyboard's width after the move from the left.
        assertTrue(h.key("p").x + h.key("p").width <= h.keyboard.getWidth());
        android.graphics.Rect reset = (android.graphics.Rect) ImeHarness.field(frame.getClass(), "resetButtonRect").get(frame);
        // Down, moves and up all fall on one point, so the drag is a tap on the reset button.
        drag(frame, reset.centerX(), reset.centerY(), reset.centerX(), reset.centerY(), reset.centerX(), reset.centerY());
        h.layout();
        // Gives the reset 300 ms of looper time to show the frame again on the reset keyboard.
        h.idleFor(300);
        // The frame is shown again on the reset keyboard and dragged far down.
        frame = h.ime.resizePopup.getContentView();
        r = frameRect(h, frame);
        // After the reset, the frame's keyboard rect covers exactly the bar plus the keys.
        assertEquals(h.candidatesView.getHeight() + h.inputView.getHeight(), r.height());
        // Drags the top edge 500 px down, far enough to test that the bar keeps a positive height.
        drag(frame, r.left + 100, r.top - 10, r.left + 100, r.top + 10, r.left + 100, r.top + 500);
        h.layout();
        assertTrue(h.candidatesView.getHeight() > 0);
        h.type("q");
        assertEquals("q", h.text());
    }

    /** The resize frame's keyboard rect, laid out on the screen. */
    private static android.graphics.Rect frameRect(ImeHarness h, View frame) throws Exception
    {
        // Measures and lays out the frame at full screen, so keyboardRect holds screen
        // coordinates.
        android.util.DisplayMetrics dm = h.activity.getResources().getDisplayMetrics();
        frame.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, dm.widthPixels, dm.heightPixels);
        // The copy keeps the returned rect as measured even after later layouts change the frame's
        // own field.
        return new android.graphics.Rect((android.graphics.Rect) ImeHarness.field(frame.getClass(), "keyboardRect").get(frame));
    }

    /** Drags an edge of the resize frame from a point just before it, across it, to a point. */
    private static void drag(View frame, int fromX, int fromY, int crossX, int crossY, int toX, int toY)
    {
        long now = android.os.SystemClock.uptimeMillis();
        // The last point repeats so that UP lands where the second MOVE ended. The events are 20
        // ms apart.
        int[][] points = {{fromX, fromY}, {crossX, crossY}, {toX, toY}, {toX, toY}};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
        {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now + i * 20, actions[i], points[i][0], points[i][1], 0);
            frame.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The sound panel's first item of a pack from the server. */
    private static View packItem(CustomSoundPanel panel)
    {
        AdapterView<?> grid = (AdapterView<?>) panel.findViewById(R.id.gv_custom_sound);
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            CustomSoundBean bean = (CustomSoundBean) grid.getChildAt(i).getTag(R.id.custom_sound_bean_key);
            // Theme sounds are skipped; only a downloaded pack can prove the download path.
            if (bean != null && bean.soundType != CustomSoundBean.THEME_TYPE)
            {
                return grid.getChildAt(i);
            }
        }
        // Returns null while no pack is listed yet, which PackListed reads as not ready.
        return null;
    }

    static final class PackListed implements java.util.concurrent.Callable<Boolean>
    {
        private final ImeHarness h;
        private final CustomSoundPanel panel;

        PackListed(ImeHarness h, CustomSoundPanel panel)
        {
            this.h = h;
            this.panel = panel;
        }

        @Override
        public Boolean call()
        {
            // Attaching again lays out the grid, so items that arrived since the last poll become
            // children.
            h.attach(panel);
            return packItem(panel) != null;
        }
    }

    static final class PackDownloaded implements java.util.concurrent.Callable<Boolean>
    {
        private final ImeHarness h;
        private final CustomSoundBean bean;

        PackDownloaded(ImeHarness h, CustomSoundBean bean)
        {
            this.h = h;
            this.bean = bean;
        }

        @Override
        public Boolean call()
        {
            // Idling runs the download's jobs and main-thread posts, so the bean's state can
            // change between polls.
            h.idle();
            return bean.state == CustomSoundBean.DOWNLOADED;
        }
    }

    static final class SoundsLoaded implements java.util.concurrent.Callable<Boolean>
    {
        private final ImeHarness h;

        SoundsLoaded(ImeHarness h)
        {
            this.h = h;
        }

        @Override
        public Boolean call()
        {
            h.idle();
            // The player's sound set holds file names, so the backspace file is looked up by its
            // bare name.
            return SoundPlayer.getInstance().sounds.contains("key_Backspace.mp3");
        }
    }

    /** Touches the root view at the centre of one of its descendants. */
    private static void touchAt(View root, View target)
    {
        int[] r = new int[2];
        int[] t = new int[2];
        root.getLocationInWindow(r);
        target.getLocationInWindow(t);
        // Both window positions are subtracted to give root-local coordinates. For example, a root
        // at (0, 100) and a target at (40, 160) of size 80 by 60 give a touch at (80, 90).
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
        {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static View tagged(AdapterView<?> grid, int key, Object value)
    {
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            // Calling equals on the value means children with no tag are skipped without a null
            // check.
            if (value.equals(grid.getChildAt(i).getTag(key)))
            {
                return grid.getChildAt(i);
            }
        }
        // Fails the test when no child carries the value, rather than returning null.
        throw new AssertionError("no item " + value);
    }

    /** The expression pager's page in view. */
    private static View shownPage(ImeHarness h)
    {
        ViewPager pager = h.ime.emojiPanel.pager;
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            View child = pager.getChildAt(i);
            // The page in view starts at the pager's scroll offset. With 720 px pages and item 1
            // shown, scrollX is 720 and the child at left 720 is returned.
            if (child.getLeft() == pager.getScrollX())
            {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
