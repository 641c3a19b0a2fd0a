package com.dalrizo.sdnewew.imecontrol;

import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricGridView;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.SymbolGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The panels that the toolbar of the candidate bar opens over the keyboard.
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
        h.type("h", "i");
        tapToolbar(h, 0);
        assertEquals(KeyboardMode.MODE_B, KeyboardTypeHolder.getInstance().mode);
        View page = layOut(h, h.ime.emojiPanel);
        GridView grid = (GridView) page.findViewById(R.id.gv_eomji);
        grid.getChildAt(0).performClick();
        h.idle();
        String first = EmojiManager.toEmojiString(((com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem) grid.getChildAt(0).getTag(R.id.emoji_bean_key)).unified);
        assertTrue(h.text(), h.text().startsWith("hi") && h.text().endsWith(first));
    }

    @Test
    public void symbolPageCommitsTheTappedSymbol() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.type("h", "i");
        tapToolbar(h, 0);
        // The expression panel's toolbar: expression, third-party, symbol.
        tapToolbar(h, 2);
        ViewPager pager = h.ime.emojiPanel.pager;
        pager.setCurrentItem(1);
        View page = layOut(h, h.ime.emojiPanel);
        AsymmetricGridView grid = (AsymmetricGridView) page;
        ExpressionSymbolAdapter symbols = (ExpressionSymbolAdapter) ((SymbolGridAdapter<?>) grid.getAdapter()).getWrappedAdapter();
        ExpressionSymbolBean second = symbols.getSymbol(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        h.idle();
        assertEquals("hi" + second.getDisplayText(), h.text());
    }

    private static void tapToolbar(ImeHarness h, int index) throws Exception
    {
        h.layout();
        ImeHarness.draw(h.candidatesView);
        FunctionCandidateView bar = h.ime.candidateView.functionScrollView;
        Field rects = FunctionCandidateView.class.getDeclaredField("itemRects");
        rects.setAccessible(true);
        RectF r = ((List<RectF>) rects.get(bar)).get(index);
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

    /** Lays out the panel's container at the keyboard's size; returns the pager's current page. */
    private static View layOut(ImeHarness h, View panel)
    {
        View root = (View) panel.getParent();
        // The activity's window stands for the input method's own: the pager fills its pages only
        // when attached to a window.
        if (root.getWindowToken() == null)
        {
            ((ViewGroup) root.getParent()).removeView(root);
            h.activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            h.idle();
        }
        int width = h.activity.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h.inputView.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        h.idle();
        ViewPager pager = h.ime.emojiPanel.pager;
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0)
            {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
