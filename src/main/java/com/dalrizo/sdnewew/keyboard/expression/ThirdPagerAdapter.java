/*
 * Supplies a single pager page: a four-column grid with a ThirdImageAdapter built over this
 * adapter. EmojiPanelView fills in the file lists, decode options and item sizes before setting
 * this adapter on the pager. The constructor works out sizes from the display width, the keyboard
 * view's height and the ScreenScale factors. hideKeyboard resets the keyboard state and hides the
 * input method.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;

import java.io.File;
import java.util.List;

public class ThirdPagerAdapter extends PagerAdapter {
    FunnyIME ime;
    int itemWidth;
    int itemHeight;

    private float widthScale;
    private float heightScale;
    private final int columns = 4;
    int cellWidth;
    int cellHeight;

    AbsListView.LayoutParams itemLayoutParams;

    List<String> packNames;
    List<File> primaryFiles;
    List<File> secondaryFiles;
    BitmapFactory.Options decodeOptions;

    /**
     * 收起输入法
     */
    static void hideKeyboard( ThirdPagerAdapter adapter ) {
        // Does nothing when no ime was given.
        if ( adapter.ime != null ) {
            adapter.ime.resetKeyboardState();
            adapter.ime.requestHideSelf( 0 );
        }
    }

    public ThirdPagerAdapter( FunnyIME ime ) {
        this.ime = ime;
        packNames = ShareHelper.getInstance().shareTargetPackages;
        // 先计算出锁定键盘的尺寸
        BaseKeyboardView keyboardView = ime.getKeyboardView();

        int longSide = ime.getResources().getDisplayMetrics().widthPixels;
        // Used as the keyboard height only when there is no keyboard view, e.g. a screen 1080
        // pixels wide gives 810.
        int shortSide = longSide * 3 / 4;
        int initialKeyboardHeight = (keyboardView != null ? keyboardView.getHeight() : shortSide);
        int landscapeWidth = ime.getResources().getDisplayMetrics().widthPixels;

        // Screen width less the two KeyboardSizeState margins, e.g. 1080 - 60 - 60 = 960.
        int lockedKeyboardWidthInLandscapeMode = landscapeWidth - KeyboardSizeState.getLandscapeWidth() - KeyboardSizeState.getLandscapeHeight();
        int lockedKeyboardHeightInLandscapeMode = initialKeyboardHeight;

        // 屏幕宽度
        int width = ime.getResources().getDisplayMetrics().widthPixels;

        // 屏幕高度
        int height = ime.getResources().getDisplayMetrics().heightPixels;

        float widthCoefficient = ScreenScale.getInstance().scaleX;
        float heightCoefficient = ScreenScale.getInstance().scaleY;

        // Ratios of the keyboard area to the screen, weighted by the ScreenScale factors.
        widthScale = (lockedKeyboardWidthInLandscapeMode * widthCoefficient) / width;
        heightScale = (lockedKeyboardHeightInLandscapeMode * heightCoefficient) / height;

        // 再计算各个尺寸
        itemWidth = lockedKeyboardWidthInLandscapeMode / columns;
        // itemWidth is a quarter of that width, e.g. 960 / 4 = 240; cells are 40 units scaled and
        // rounded to the nearest pixel.
        cellWidth = (int) (40 * widthScale + 0.5);
        cellHeight = (int) (40 * heightScale + 0.5);
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        // Inflated without attaching, so the pager's own addView below adds it once.
        View view = LayoutInflater.from( ime ).inflate( R.layout.expression_third_gridview, container, false );
        GridView gridView = (GridView) view.findViewById( R.id.gv_third );
        gridView.setOverScrollMode( GridView.OVER_SCROLL_NEVER );
        gridView.setNumColumns( columns );
        // A new grid and adapter are built on every call; nothing is cached.
        ThirdImageAdapter adapter = new ThirdImageAdapter( this, ime );
        gridView.setAdapter( adapter );
        container.addView( view );
        return view;
    }

    @Override
    public int getCount() {
        // Always exactly one page.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView( (View) object );
    }
}
