/*
 * Abstract keyboard container that holds the current KeyboardLayout and paints its own background
 * from the active theme. Subclasses supply key lookup, keyboard switching and listener wiring.
 * updateBackground picks one of three backgrounds: fully transparent when the wallpaper theme is
 * on, the layout's own image, or a drawable built by ThemeUtils for a phone skin. A colour filter
 * is applied to whichever one is set. The shared input state is taken from the application
 * instance when the view is built.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.layers.OverlayLayout;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.HitapLog;

public abstract class BaseKeyboardView extends OverlayLayout
{
    private static final String TAG;
    public static int stateFlag;
    public static int defaultPadding;
    public KeyIconCache candidateHolder;
    protected KeyboardLayout keyboard;
    protected InputState themeHelper;
    
    static
    {
        TAG = BaseKeyboardView.class.getSimpleName();
        defaultPadding = 8;
    }
    
    public BaseKeyboardView(Context context)
    {
        super(context);
        this.keyboard = null;
        this.candidateHolder = null;
        // The input state comes from the application instance, so that instance must exist before
        // this view is constructed.
        this.themeHelper = HitapApp.getInstance().inputState;
    }
    
    public abstract Key2 getKey13();
    
    public abstract Key2 getKeySwitchLan();
    
    public abstract KeyboardLayout getKeyboard();
    
    public abstract void setKeyboard(KeyboardLayout arg1, int arg2, boolean arg3);
    
    public abstract void setOnKeyboardActionListener(KeyboardActionListener arg1);
    
    public abstract void setProximityCorrectionEnabled(boolean arg1);
    
    public abstract void resetKeyboard();
    
    /**
     * Does nothing until a keyboard is set. With the wallpaper theme on, both the drawable and the
     * colour are cleared (colour 0 is fully transparent) and the method returns early.
     */
    public final void updateBackground()
    {
        if (this.keyboard != null)
        {
            if (FunnyIME.wallpaperThemeEnabled)
            {
                this.setBackgroundDrawable(null);
                this.setBackgroundColor(0);
                return;
            }
            
            // Despite its name, this flag stays true once the phone-skin branch has set a
            // background; false sends control to the fallback that uses the layout's image.
            boolean _isNeedFilterNightMode = true;
            
            // Width comes from the layout's screenWidth but height from the view's current height,
            // which is 0 before the first layout pass; the helper then fails and the fallback
            // applies.
            int mWidth = (this.keyboard != null) ? this.keyboard.screenWidth : 0;
            int mHeight = (this.keyboard != null) ? this.getHeight() : 0;
            
            boolean _isPhoneSkinAvailable = ThemeManager.getInstance().isPhoneSkinAvailable();
            if (_isPhoneSkinAvailable)
            {
                Drawable _defaultBg = this.keyboard.backgroundImage;
                if (_defaultBg != null)
                {
                    this.setBackgroundDrawable(ColorFilters.applyThemeFilter(_defaultBg));
                }
                else
                {
                    // The flag takes the helper's success, so a failed skin build still falls
                    // through to the layout image.
                    _isNeedFilterNightMode = this.updateBackgroundForPhoneTheme(this.keyboard.keyboardName,
                            this.keyboard.extraValues, mWidth, mHeight);
                }
            }
            else
            {
                _isNeedFilterNightMode = false;
            }
            
            if (!_isNeedFilterNightMode)
            {
                Drawable _defaultBg = this.keyboard.backgroundImage;
                // Only bitmap images get their tile modes cleared, so they are drawn once and not
                // repeated; dithering is turned off as well.
                if (_defaultBg != null && _defaultBg instanceof BitmapDrawable)
                {
                    ((BitmapDrawable) _defaultBg).setTileModeX(null);
                    ((BitmapDrawable) _defaultBg).setTileModeY(null);
                    _defaultBg.setDither(false);
                }
                this.setBackgroundDrawable(ColorFilters.applyThemeFilter(_defaultBg));
            }
            return;
        }
    }
    
    /**
     * Builds a skin background at the given size and sets it through the night filter, returning
     * true only when a drawable was created. A null name, extra values that are not exactly six
     * entries, or a width or height of 0 or less all return false at once.
     */
    private boolean updateBackgroundForPhoneTheme(String keyboardName,int[] keyboardExtraValues,int width, int height)
    {
        HitapLog.logInfo(TAG, "   updateBackgroundForPhoneTheme enter ");
        boolean _success = false;
        if (keyboardName == null || keyboardExtraValues == null || keyboardExtraValues.length != 6)
        {
            return _success;
        }
        
        if (width <= 0 || height <= 0)
        {
            return _success;
        }

        Drawable _backgroundDrawable = null;
        
        //用户皮肤
        float _changedAlpha = -1;
        
        _backgroundDrawable = ThemeUtils.createBackgroundDrawable(keyboardName, keyboardExtraValues,_changedAlpha, width, height);
        HitapLog.logInfo(TAG, "   updateBackgroundForPhoneTheme  bg == null "+(_backgroundDrawable == null));
        if (_backgroundDrawable != null)
        {
            _success = true;
            
            // This path uses the night filter, while the other two paths use the theme filter.
            this.setBackgroundDrawable(ColorFilters.applyNightFilter(_backgroundDrawable));
            
            HitapLog.logInfo(TAG, "   updateBackgroundForPhoneTheme end ");
        }
        return _success;
    }
    
    /**
     * Empty here; FastInputView overrides it to release its inner keyboard view.
     */
    public void release()
    {
    }
}
