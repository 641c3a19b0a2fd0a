/*
 * Draws first-use guides over the keyboard and candidate area. setTipType picks a mode: 0 inflates
 * a dialog asking whether to add languages, whose buttons lead through NoviceGuideAddListener,
 * NoviceGuideCancelListener and NoviceGuideKnowListener; 1 dims everything except the
 * language-switch key and points a hand and a caption at it; 2 animates a hand, an arrow and a
 * fading letter from the key returned by getKey13. The animation state lives in slipProgress and
 * canInvalidate, which TipResetRunnable resets. Timed closing goes through dismissAfter, which
 * posts TipDismissRunnable to the IME's dismissTipPopup.
 */
package com.dalrizo.sdnewew.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;

public final class NoviceGuideView extends RelativeLayout
{
    /**
     * Paint for caption boxes and caption text; its size and color are set again before each use.
     */
    private Paint tipPaint;
    /**
     * Paint for the sliding letter in type 2; its size grows and its alpha falls as slipProgress
     * rises.
     */
    private Paint keyPaint;
    /** 手的宽、高、箭头的宽、高 */
    private static final int handWidth = ScreenScale.getInstance().scaleWidth(146);
    private static final int handHeight = ScreenScale.getInstance().scaleWidth(137);
    private static final int arrowWidth = ScreenScale.getInstance().scaleWidth(132);
    private static final int arrowHeight = ScreenScale.getInstance().scaleWidth(253);
    /** 提示文字及滑动字母的基础字体大小 */
    private static final int slipTextSize = ScreenScale.getInstance().scaleWidth(50);
    /** 文字内框的padding */
    private static final int padding = ScreenScale.getInstance().scaleWidth(10);
    /** 白色框与底图背景的距离 */
    private static final int rectOffset = ScreenScale.getInstance().scaleWidth(15);
    /** 提示框左边距及手的水平偏移 */
    private static final int tipMarginX = ScreenScale.getInstance().scaleWidth(20);
    /**
     * Moves the sliding letter left of the key's centre.
     */
    private static final int textOffsetX = ScreenScale.getInstance().scaleWidth(25);
    /**
     * In type 1 this gap places the hand below the key top and the caption box above it, and also
     * serves as the caption's x position.
     */
    private static final int tipOffsetY = ScreenScale.getInstance().scaleWidth(35);
    /**
     * x position of the caption text in type 2.
     */
    private static final int textX = ScreenScale.getInstance().scaleWidth(40);
    /** 文本框宽度补充 */
    private static final int tipWidthPadding = ScreenScale.getInstance().scaleWidth(60);
    private static final int gapY = ScreenScale.getInstance().scaleWidth(79);
    /** 键盘字母滑出来时的y坐标 */
    private static final int slipTextBaseY = ScreenScale.getInstance().scaleWidth(96);
    /** 设置开启时提示需要下移的距离 **/
    private static final int slipShift = ScreenScale.getInstance().scaleWidth(155);

    /**
     * Used by setTipType to inflate the type 0 dialog.
     */
    private LayoutInflater inflater;
    /** 字母滑动的进度 */
    public int slipProgress;
    /** 是否第一次绘制，首次绘制1.5秒后重新开始动画 */
    private boolean firstDraw = true;
    /** 
     * 动画重置时canInvalidate为true，字母滑到底部时变为false，以阻止刷新
     */
    public boolean canInvalidate = true;
    /** IME设置 */
    private InputState appSettings;
    /** 通过构造函数注入，onDraw需要用到 */
    private CandidateViewContainer candidateView;
    /** 通过构造函数注入，onDraw需要用到 */
    private BaseKeyboardView keyboard;
    /** 设置项是否开启，开启时提示位置下移 */
    private boolean shiftedLayout;
    
    /** 1:切换语言提示    2:后推滑动提示 */
    int tipType;
    /** 应用上下文 */
    Context context;
    /** 整个软键盘的上下文 */
    FunnyIME ime;
    
    public NoviceGuideView(FunnyIME ime, BaseKeyboardView keyboard, 
              CandidateViewContainer candidateView)
    {
        // The view and all later resource lookups and activity starts use the IME's application
        // context.
        super(ime.getApplicationContext());
        context = ime.getApplicationContext();
        this.keyboard = keyboard;
        this.candidateView = candidateView;
        this.ime = ime;
        /*-------------初始化------------------*/
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tipPaint = new Paint();
        keyPaint = new Paint();
        appSettings = HitapApp.getInstance().inputState;
    }
    
    /**
     * Dialog width, a scaled 900, set when type 0 is chosen.
     */
    private int contentWidth;
    
    public final void setTipType(int type)
    {
        // shiftedLayout is read from the settings each time a type is set, so type 2 uses the
        // value current at that moment.
        shiftedLayout = appSettings.settings.get();
        tipType = type;
        if(tipType == 0)
        {
            /*----------------弹出对话框询问是否添加其他语言------------------*/
            setBackgroundColor(0x80000000);
            contentWidth = ScreenScale.getInstance(context).scaleWidth(900);
            // Inflating into this attaches the dialog as a child, so it appears without any
            // further add call.
            View contentView = inflater.inflate(R.layout.novice_guide_dialog, this);
            contentView.findViewById(R.id.dialog_content).getLayoutParams().width = contentWidth;
            final TextView message = (TextView)contentView.findViewById(R.id.dialog_message);
            message.setText(R.string.if_need_add_other_lan);
            Button operateOne = (Button)contentView.findViewById(R.id.operate_one);
            operateOne.setVisibility(View.VISIBLE);
            operateOne.setText(R.string.add);
            ((Button)contentView.findViewById(R.id.operate_one))
            .setOnClickListener(new NoviceGuideAddListener(this));
            Button operateTwo = (Button)contentView.findViewById(R.id.operate_two);
            operateTwo.setVisibility(View.VISIBLE);
            operateTwo.setText(R.string.cancel);
            ((Button)contentView.findViewById(R.id.operate_two))
            .setOnClickListener(new NoviceGuideCancelListener(this, contentView, message));
        }
        else
        {
            // Any other type drops the dialog and the dim background; onDraw then paints the guide
            // itself onto the transparent view.
            removeAllViews();
            setBackgroundColor(0x00);
            invalidate();
        }
    }
    
    @SuppressLint("DrawAllocation") 
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Each type 1 draw ends by scheduling a dismissal 6 s later.
        if(tipType == 1)
        {//1:切换语言提示
            Key2 key = keyboard.getKeySwitchLan();
            // With no language-switch key there is nothing to point at, so the tip closes after
            // 100 ms.
            if(key == null)
            {
                dismissAfter(100);
                return;
            }
            float x = key.x;
            // Key coordinates are offset by the candidate view's height to move them from keyboard
            // space into this view's space.
            float y = candidateView.getHeight() + key.y;
            canvas.save();
            {//显示一个遮罩
                RectF rectScreen = new RectF(0, 0, getWidth(), getHeight());
                // The highlight runs from rectOffset below the key top to padding above its
                // bottom, matching the white frame drawn next.
                RectF rectAnchor = new RectF(x, y + rectOffset, x + key.width, y + key.height - padding);
                canvas.clipRect(rectScreen);
                // XOR of the full view with the key rectangle leaves every pixel except the key in
                // the clip, so drawColor dims everything but the key.
                canvas.clipRect(rectAnchor, Region.Op.XOR);
                canvas.drawColor(0x80000000);
            }
            canvas.restore();
            canvas.save();
            {//显示一个透明的白色框
                canvas.translate(x, y);
                Drawable dRect = context.getResources().getDrawable(R.drawable.switch_lan_tip_rectangle);
                dRect.setBounds(0, rectOffset, key.width, key.height - padding);
                dRect.draw(canvas);
            }
            canvas.restore();
            canvas.save();
            {
                // The hand sits tipMarginX right of the key centre and tipOffsetY below its top.
                canvas.translate((key.width / 2) + x + tipMarginX, y + tipOffsetY);
                Drawable dHand = context.getResources().getDrawable(R.drawable.hand);
                dHand.setBounds(0, 0, handWidth, handHeight);
                dHand.draw(canvas);
            }
            {
                // Restores the save made before the hand was drawn, so the caption below is drawn
                // in untranslated view coordinates.
                canvas.restore();
                tipPaint.setTextSize(slipTextSize);
                String text = context.getString(R.string.switch_lan_tips);
                float width = tipPaint.measureText(text);
                Paint.FontMetrics fm = tipPaint.getFontMetrics();
                // Line height from the font metrics, rounded up, sizes the caption box.
                float height = (float) Math.ceil(fm.descent - fm.ascent);
                //显示出来的背景框框 
                RectF rect = new RectF(tipMarginX, y - height - tipOffsetY, 
                            width + padding + tipWidthPadding, y);
                tipPaint.setColor(0xaa000000);
                canvas.drawRoundRect(rect, padding, padding, tipPaint);
                tipPaint.setColor(0xffffffff);
                // The baseline sits half a line height above the key top, inside the box.
                canvas.drawText(text, tipOffsetY, y - height / 2, tipPaint);
            }
            // Posted on every redraw, so each type 1 draw queues another dismissal.
            dismissAfter(6000);
        }
        else if(tipType == 2)
        {//2:后推滑动提示
            Key2 key = keyboard.getKey13();
            // Only keys with a popup label are animated, because the first letter of that label is
            // what the guide slides.
            if( key != null && !TextUtils.isEmpty(key.popupLabel))
            {
                float baseY = candidateView.getHeight();
                float x = key.x;
                float y = key.y + baseY;
                // With the setting on, the whole type 2 guide is drawn slipShift lower.
                if(shiftedLayout)
                {
                    y = key.y + baseY + slipShift;
                }
                canvas.save();
                {//显示一个遮罩
                    RectF rectScreen = new RectF(0, 0, getWidth(), getHeight());
                    RectF rectAnchor = new RectF(x, y + rectOffset, x + key.width, y + key.height - padding);
                    canvas.clipRect(rectScreen);
                    canvas.clipRect(rectAnchor, Region.Op.XOR);
                    canvas.drawColor(0x80000000);
                }
                canvas.restore();
                //显示一个透明的白色框
                canvas.save();
                canvas.translate(x, y);
                Drawable dRect = context.getResources().getDrawable(R.drawable.switch_lan_tip_rectangle);
                dRect.setBounds(0, rectOffset, key.width, key.height - padding);
                dRect.draw(canvas);
                
                //显示手指后面的箭头
                canvas.restore();
                canvas.save();
                // The arrow's top left corner sits on the key's bottom left corner.
                canvas.translate(x, key.height + y);
                Drawable dArrow = context.getResources().getDrawable(R.drawable.arrow);
                dArrow.setBounds(0, 0, arrowWidth, arrowHeight);
                dArrow.draw(canvas);
                
                //显示手指，使箭头位于手指后面
                canvas.restore();
                canvas.save();
                // The hand starts at the key's bottom right corner and climbs by slipProgress on
                // each frame.
                canvas.translate(key.width + x, key.height + y - slipProgress);
                Drawable dHand = context.getResources().getDrawable(R.drawable.hand);
                dHand.setBounds(0, 0, handWidth, handHeight);
                dHand.draw(canvas);
                
                //显示字母滑下来
                canvas.restore();
                canvas.save();
                // The letter's origin starts padding below the key top and moves up by twice
                // slipProgress per frame.
                canvas.translate(key.width / 2 + x - textOffsetX, padding + y - slipProgress * 2);
                // Only the first character of the popup label is drawn, upper-cased.
                String text = key.popupLabel.toString().toUpperCase().substring(0, 1);
                
                // Text size grows by 1 for each unit of progress, starting from slipTextSize.
                keyPaint.setTextSize(slipTextSize + slipProgress);
                // Progress rises by 4 per frame, so this fires on the first frame within 4 of the
                // key height; e.g. with a key height of 150, progress runs 0, 4, ..., 148 and
                // fires at 148.
                if(slipProgress + 4 >= key.height)
                {//字母滑到键盘底部
                    //完全透明
                    keyPaint.setColor(0x00ffffff);
                    //不用再刷新
                    canInvalidate = false;
                    tipPaint.setTextSize(slipTextSize);
                    String tip = context.getString(R.string.slip_tips);
                    float width = tipPaint.measureText(tip);
                    Paint.FontMetrics fm = tipPaint.getFontMetrics();
                    float height = (float) Math.ceil(fm.descent - fm.ascent);
                    // The caption box ends tipMarginX above the key top, and with the setting on
                    // the box and its text are lifted by slipProgress as well.
                    float top = y - height - tipWidthPadding;
                    float bottom = y - tipMarginX;
                    float textY = padding + (y - height);
                    if(shiftedLayout)
                    {
                        top -= slipProgress;
                        bottom -= slipProgress;
                        textY -= slipProgress;
                    }
                    //显示出来的背景框框  
                    RectF rect = new RectF(tipMarginX, top, 
                                width + padding + tipWidthPadding, bottom);
                    tipPaint.setColor(0xaa000000);
                    canvas.drawRoundRect(rect, padding, padding, tipPaint);
                    tipPaint.setColor(0xffffffff);
                    canvas.drawText(tip, textX, textY, tipPaint);
                }
                else
                {//没到底部，渐变字体
                    // Alpha falls by 2 per unit of progress and is clamped at 0 from progress 128
                    // on; e.g. progress 40 gives 255 - 80 = 175.
                    float opacity = 255 - slipProgress * 2;
                    if(opacity <= 0)
                    {
                        opacity = 0;
                    }
                    int colorBase = 0x00ffffff;
                    int alpha = ((int)opacity) << 24;
                    // Alpha shifted into the top byte and added to white RGB gives the ARGB color.
                    int color = colorBase + alpha;
                    keyPaint.setColor(color);
                }
                // The baseline starts at 0.2 of slipTextBaseY and grows by a hundredth of it per
                // unit; e.g. base 96 at progress 40 gives (int) 57.6 = 57.
                canvas.drawText(text, 0, (int)(slipTextBaseY * (0.2 + slipProgress * 0.01)), 
                        keyPaint);
                
                canvas.restore();
                // Progress advances after drawing, so the next frame uses the larger value.
                slipProgress += 4;
                if(slipProgress < key.height)
                {//手指没滑到底部
                    if(canInvalidate)
                    {//可以刷新
                        // A 5 ms delay drives the animation; redraws stop once canInvalidate is
                        // cleared at the bottom.
                        this.postInvalidateDelayed(5);
                    }
                }
                else
                {//手指滑到底部
                    // Nothing cancels this dismissal, not even a later TipResetRunnable.
                    dismissAfter(6000);
                }
            }
            // Only the first type 2 draw posts the reset, which restarts the slide from zero 1.5 s
            // later.
            if(firstDraw)
            {
                firstDraw = false;
                postDelayed(new TipResetRunnable(this), 1500);
            }
        }
        else if(tipType != 0)
        {
            dismissAfter(100);
        }
    }
    
    /**
     * Each call posts a new runnable, and earlier posts stay queued, so repeated calls lead to
     * repeated dismissTipPopup calls.
     */
    final void dismissAfter(long delay)
    {
        postDelayed(new TipDismissRunnable(this), delay);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        Log.i("NoviceGuideView", "NoviceGuideView -> onTouchEvent, current type = " + tipType);
        // Any touch on a type 1 or 2 tip closes it; the close is posted rather than called, so it
        // runs after this event finishes. Dialog touches go to normal handling.
        switch (tipType)
        {
        case 1:
        case 2:
            dismissAfter(0);
            break;
        case 0:
            break;
        }
        return super.onTouchEvent(event);
    }
}
