/*
 * Keyboard container that stacks a ViewPager of quick-input pages above an inner KeyboardView in a
 * relative layout. setKeyboard stores the layout, refreshes the background and decides from the
 * shared input state and screen size whether the pager shows, then hands the layout to the inner
 * view. showFastInput sizes the pager and moves the keyboard down by the pager height minus a
 * small overlap; hideFastInput collapses it. onMeasure adds the same extra height, so the two must
 * stay in step. Page changes are posted through PagerHandler, and most keyboard calls are
 * forwarded to the inner view.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.fastinput.FastInputAdapter;
import com.dalrizo.sdnewew.fastinput.FixedDurationScroller;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.util2.DrawableUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 键盘容器：键盘视图上方带有快速应答翻页区
 */
public class FastInputView extends BaseKeyboardView
{
    private static final String TAG2 = FastInputView.class.getSimpleName();
    /**
     * Inner view that handles the keys; showFastInput and hideFastInput move it vertically through
     * its top margin.
     */
    public KeyboardView keyboardView;
    ViewPager pager;
    /**
     * Reads the same application input state as the inherited themeHelper.
     */
    public InputState themeHelper2;
    public boolean enabled;
    public Handler pagerHandler;
    private FastInputAdapter fastInputAdapter;
    
    private FunnyIME ime;
    
    public FastInputView(Context context)
    {
        super(context);
        
        this.themeHelper2 = HitapApp.getInstance().inputState;
        this.enabled = true;
        // PagerHandler is built with the no-argument Handler constructor, so the page changes it
        // receives run on the thread that built this view.
        this.pagerHandler = new PagerHandler(this);
        this.context = context;
        // The context must be the FunnyIME service itself; any other context makes this cast throw
        // ClassCastException.
        ime=(FunnyIME)this.context;
        this.pager = new ViewPager(this.context);
        this.pager.setId(0);
        this.keyboardView = new KeyboardView(context);
        RelativeLayout.LayoutParams rlP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.pager.setLayoutParams(rlP);
        //设置fastInputPager滚动速度
        Field mScroller = null;
        try
        {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller mFixedDurationScroller = new FixedDurationScroller(this.pager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(this.pager, mFixedDurationScroller);
            // Setting the duration after installation still applies, because the pager now holds
            // this same scroller object.
            mFixedDurationScroller.duration = 500;
        }
        catch (Exception e)
        {
            HitapLog.logInfo(TAG2, e.getLocalizedMessage());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 0);
        this.keyboardView.setLayoutParams(params);
        addView(this.pager);
        addView(this.keyboardView);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (this.keyboard == null)
        {
            this.setMeasuredDimension(this.getPaddingLeft() + this.getPaddingRight(),
                    this.getPaddingTop() + this.getPaddingBottom());
        }
        else
        {
            // Height is padding plus the layout's keyboard height. In portrait, with fastInput on
            // and cadFastInput off, the pager height minus pagerOffset is added, matching the
            // keyboard's top margin in showFastInput. Example: keyboardHeight 600, a scaled pager
            // of 150 and an offset of 4 give 746 plus padding. On small screens setKeyboard has
            // already cleared fastInput, so nothing is added there.
            int _measuredHeight = this.getPaddingTop() + this.getPaddingBottom() + keyboard.keyboardHeight;
            
            boolean _hasCadFastInput = this.themeHelper2.cadFastInput.get();
            boolean _hasFastInput = this.themeHelper2.fastInput.get();
            boolean _flag = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            
            if (!_hasCadFastInput && _hasFastInput && !_flag)
            {
                _measuredHeight += NavigationBarUtils.scaleDimension(keyboard.keyboardHeight) - this.pagerOffset;
            }
            
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = _measuredHeight;
            // Children are measured with the exact width and the computed height, and this view
            // records the same size, ignoring the height the parent asked for.
            if (this.getChildCount() > 0)
            {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            this.setMeasuredDimension(w, h);
        }
    }
    
    /**
     * Overlap in pixels between pager and keyboard: 5 width-scaled units times the keyboard size
     * ratio, rounded by adding 0.5 before the int cast. Example: 10.0 at ratio 0.85 gives 8.5 +
     * 0.5 = 9. It is computed once per view, so a later ratio change does not update it.
     */
    private final int pagerOffset = (int) (ScreenScale.getInstance().scaleWidth(5) * KeyboardSizeState.getRatio() + 0.5);
    
    /**
     * Landscape always hides the pager. Otherwise the pager gets the scaled keyboard height, the
     * layout's usable width, and left and right margins from KeyboardSizeState.getLandscapeWidth
     * and getLandscapeHeight. The keyboard's top margin becomes that height minus pagerOffset, so
     * the two overlap slightly.
     */
    public final void showFastInput()
    {
        if (this.keyboard != null)
        {
            // 横屏不显示快捷应答
            int _orientation = this.context.getResources().getConfiguration().orientation;
            if (_orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                hideFastInput();
                return;
            }
            this.pager.setVisibility(View.VISIBLE);
            int _fastInputViewHeight = NavigationBarUtils.scaleDimension(keyboard.keyboardHeight);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.pager.getLayoutParams();
            layoutParams.height = _fastInputViewHeight;
            layoutParams.width = keyboard.usableWidth;
            layoutParams.leftMargin = KeyboardSizeState.getLandscapeWidth();
            layoutParams.rightMargin = KeyboardSizeState.getLandscapeHeight();
            HitapLog.logInfo(TAG2, "setFastInputAdapter");
            // The adapter is built on the first show. Later shows refill its two pages from the
            // emoji repository (digit emojis on the second page, recent emojis on the first) and
            // notify it.
            if (this.fastInputAdapter == null)
            {
                this.fastInputAdapter = new FastInputAdapter(this.context,ime,this);
                this.pager.setAdapter(this.fastInputAdapter);
            }
            else
            {
                FastInputAdapter _adapter = this.fastInputAdapter;
                List<EmojiItem> _digitEmojis = EmojiRepository.getInstance().getDigitEmojis();
                if (_adapter.secondPageAdapter != null)
                {
                    _adapter.secondPageAdapter.setItems(_digitEmojis);
                }
                List<EmojiItem> _recentEmojis = EmojiRepository.getInstance().getRecentEmojis();
                if (_adapter.firstPageAdapter != null)
                {
                    _adapter.firstPageAdapter.setItems(_recentEmojis);
                }
                _adapter.notifyDataSetChanged();
            }
            
            ((RelativeLayout.LayoutParams) this.keyboardView.getLayoutParams()).topMargin = _fastInputViewHeight
                    - this.pagerOffset;
        }
    }
    
    /**
     * 返回快速应答View的高度
     */
    public int getFastInputViewHeight()
    {
        // Returns the last height set by showFastInput, even while the pager is hidden. Before the
        // first show it is WRAP_CONTENT, which is -2.
        return this.pager.getLayoutParams().height;
    }
    
    public final void hideFastInput()
    {
        // GONE takes the pager out of layout, and a zero top margin moves the keyboard back to the
        // top.
        this.pager.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) this.keyboardView.getLayoutParams()).topMargin = 0;
    }
    
    /**
     * Only pages 0 and 1 are accepted; other values are ignored. Any pending page message is
     * dropped first so only the latest request runs, and obj false asks PagerHandler for a jump
     * without smooth scrolling.
     */
    public void setFastInputPagerNum(int pagerNum)
    {
        if (0 == pagerNum || 1 == pagerNum)
        {
            pagerHandler.removeMessages(1);
            Message msg = Message.obtain(pagerHandler);
            msg.what = 1;
            msg.arg1 = pagerNum;
            msg.obj = false;
            pagerHandler.sendMessage(msg);
        }
    }
    
    public int getFastInputPageNum()
    {
        return this.pager != null ? this.pager.getCurrentItem() : 0;
    }
    
    @Override
    public final void setKeyboard(KeyboardLayout keyboard, int keyLayout, boolean compactLayout)
    {
        this.keyboard = keyboard;
        updateBackground();
        
        // Both flags are read before the small-screen check can clear fastInput, so on this call
        // it is isLittleScreen that hides the pager; later calls already see fastInput as false.
        boolean hasCadFastInput = this.themeHelper2.cadFastInput.get();
        boolean hasFastInput = this.themeHelper2.fastInput.get();
        boolean isLittleScreen = false;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses the shorter display side. Example: with smallScreenLimit on, a 540×960 screen gives
        // 540, which is ≤ 540, so fastInput is switched off in the shared state.
        int screenBase = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (this.themeHelper2.smallScreenLimit.get() && screenBase <= 540)
        {
            // 小屏幕关闭快速应答
            this.themeHelper2.fastInput.set(false);
            isLittleScreen = true;
        }
        
        if (!hasCadFastInput && hasFastInput && !isLittleScreen)
        {
            showFastInput();
        }
        else
        {
            hideFastInput();
        }
        
        this.keyboardView.setKeyboard(keyboard, keyLayout, compactLayout);
        
        // The inner view was added in the constructor; it is added again only if it has been
        // detached since.
        if (this.keyboardView.getParent() == null)
        {
            addView(this.keyboardView);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (this.keyboard != null)
        {
            // Draws the layout's background image over what super drew, skipping a null or empty
            // drawable; the drawable's bounds are not set here.
            Drawable image = this.keyboard.backgroundImage;
            
            if (image != null && !DrawableUtils.isEmpty(image))
            {
                image.draw(canvas);
            }
        }
    }
    
    @Override
    public KeyboardLayout getKeyboard()
    {
        // Asks the inner view for its layout; the layout stored on this container is read through
        // getKeyboardFromHKeyboardView instead.
        return this.keyboardView.getKeyboard();
    }
    
    public KeyboardLayout getKeyboardFromHKeyboardView()
    {
        return this.keyboard;
    }
    
    @Override
    public Key2 getKeySwitchLan()
    {
        return this.keyboardView.getKeySwitchLan();
    }
    
    @Override
    public Key2 getKey13()
    {
        return this.keyboardView.getKey13();
    }
    
    @Override
    public void setOnKeyboardActionListener(KeyboardActionListener l)
    {
        // Listener and proximity settings are applied to the inner view only.
        this.keyboardView.setOnKeyboardActionListener(l);
    }
    
    @Override
    public void setProximityCorrectionEnabled(boolean proximityCorrect)
    {
        this.keyboardView.setProximityCorrectionEnabled(proximityCorrect);
    }
    
    @Override
    public final void resetKeyboard()
    {
        this.keyboardView.resetKeyboard();
    }
    
    @Override
    public final void release()
    {
        // Only the inner view is released; the pager and its adapter are left as they are.
        this.keyboardView.release();
    }
}
