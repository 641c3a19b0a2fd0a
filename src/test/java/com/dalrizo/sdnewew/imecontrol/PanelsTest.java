package com.dalrizo.sdnewew.imecontrol;

import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean;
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

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
        tapToolbar(h, 0);
        assertEquals(KeyboardMode.MODE_B, KeyboardTypeHolder.getInstance().mode);
        attach(h, h.ime.emojiPanel);
        GridView grid = (GridView) shownPage(h).findViewById(R.id.gv_eomji);
        View first = grid.getChildAt(0);
        first.performClick();
        h.idle();
        String emoji = EmojiManager.toEmojiString(((EmojiItem) first.getTag(R.id.emoji_bean_key)).unified);
        assertEquals(emoji, h.text());
    }

    @Test
    public void symbolPageCommitsTheTappedSymbol() throws Exception
    {
        ImeHarness h = new ImeHarness();
        tapToolbar(h, 0);
        // The expression panel's toolbar: expression, third-party, symbol.
        tapToolbar(h, 2);
        h.ime.emojiPanel.pager.setCurrentItem(1);
        attach(h, h.ime.emojiPanel);
        AsymmetricGridView grid = (AsymmetricGridView) shownPage(h);
        ExpressionSymbolAdapter symbols = (ExpressionSymbolAdapter) ((SymbolGridAdapter<?>) grid.getAdapter()).getWrappedAdapter();
        ExpressionSymbolBean second = symbols.getSymbol(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        h.idle();
        assertEquals(second.getDisplayText(), h.text());
    }

    @Test
    public void settingsPanelItemOpensTheLanguageScreen() throws Exception
    {
        ImeHarness h = new ImeHarness();
        tapToolbar(h, 3);
        assertEquals(KeyboardMode.MODE_D, KeyboardTypeHolder.getInstance().mode);
        attach(h, h.ime.settingPanel);
        settingItem(h, R.string.candidate_setting_lan).performClick();
        h.idle();
        Intent started = Shadows.shadowOf(h.activity.getApplication()).getNextStartedActivity();
        assertEquals(SettingLanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(KeyboardMode.NORMAL, KeyboardTypeHolder.getInstance().mode);
    }

    @Test
    public void textEditPanelSelectsCopiesAndPastes() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // Key events from the input method reach a field of the focused window only.
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(h.editText.getViewRootImpl())).callWindowFocusChanged(true);
        h.editText.setText("hi");
        h.editText.setSelection(2);
        tapToolbar(h, 3);
        attach(h, h.ime.settingPanel);
        settingItem(h, R.string.candidate_setting_text_edit).performClick();
        h.idle();
        assertTrue(h.ime.settingPanel.textEditPopup.isPopupShowing());
        View edit = h.ime.settingPanel.textEditPopup.content;
        edit.measure(View.MeasureSpec.makeMeasureSpec(h.inputView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.inputView.getHeight(), View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, edit.getMeasuredWidth(), edit.getMeasuredHeight());
        AdapterView<?> keys = (AdapterView<?>) edit.findViewById(R.id.gv);
        tagged(keys, R.id.text_edit_key, "text_edit_select_all").performClick();
        h.idle();
        assertEquals(0, h.editText.getSelectionStart());
        assertEquals(2, h.editText.getSelectionEnd());
        tagged(keys, R.id.text_edit_key, "text_edit_copy").performClick();
        h.idle();
        tagged(keys, R.id.text_edit_key, "text_edit_paste").performClick();
        h.idle();
        assertEquals("hihi", h.text());
    }

    private static View settingItem(ImeHarness h, int nameId)
    {
        AdapterView<?> grid = (AdapterView<?>) h.ime.settingPanel.findViewById(R.id.gv_can_setting_view);
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            CanSettingBean bean = (CanSettingBean) grid.getChildAt(i).getTag(R.id.can_setting_bean_key);
            if (bean != null && bean.nameID == nameId)
            {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no setting item " + nameId);
    }

    private static View tagged(AdapterView<?> grid, int key, Object value)
    {
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            if (value.equals(grid.getChildAt(i).getTag(key)))
            {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + value);
    }

    private static void tapToolbar(ImeHarness h, int index) throws Exception
    {
        h.layout();
        ImeHarness.draw(h.candidatesView);
        FunctionCandidateView bar = h.ime.candidateView.functionScrollView;
        @SuppressWarnings("unchecked")
        RectF r = ((List<RectF>) field(FunctionCandidateView.class, "itemRects").get(bar)).get(index);
        Class<?> scrollable = FunctionCandidateView.class.getSuperclass();
        int left = field(scrollable, "left").getInt(bar);
        int top = field(scrollable, "top").getInt(bar);
        h.touchBar(left + r.centerX() - bar.offsetX, top + r.centerY());
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Shows the panel's container in a window (the activity's stands for the input method's) and
     * lays it out at the keyboard's size.
     */
    private static void attach(ImeHarness h, View panel)
    {
        View root = (View) panel.getParent();
        if (root.getWindowToken() == null)
        {
            ((ViewGroup) root.getParent()).removeView(root);
            h.activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            h.idle();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(h.inputView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.inputView.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        h.idle();
    }

    /** The expression pager's page in view. */
    private static View shownPage(ImeHarness h)
    {
        ViewPager pager = h.ime.emojiPanel.pager;
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX())
            {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
