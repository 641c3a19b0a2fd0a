/*
 * Builds the emoji grid pages for the panel's pager, one page per category in pages, each a
 * seven-column grid backed by an EmojiAdapter. Built page views are kept in an LruCache keyed by
 * position and re-attached on later requests instead of being inflated again. In portrait the
 * first page also carries the quick-input toggle, whose clicks go to QuickInputClickListener and
 * update the shared quickInputChecked flag and input state. Any page built while the one-time tip
 * flag is set shows the quick-input hint. Tab icons come from getIcon, looked up by each item's
 * iconKey.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.funny.dlibrary.config.prefs.BooleanSetting;
import com.funny.dlibrary.ui.android.library.DLAndroidApplication;
import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiAdapter;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiCategory;
import com.dalrizo.sdnewew.keyboard.expression.indicator.IconProvider;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;

import java.util.List;

/**
 * 表情分页适配器
 */
public class EmojiPagerAdapter extends PagerAdapter implements IconProvider{
    FunnyIME ime;
    private FunctionIconRegistry theme;//获取图标资源管理器
    List<ExpressionItem> pages;//待显示的表情包列表
    private LayoutInflater inflater;
    public LruCache<Integer, View> viewCache;//缓存已创建的页面视图
    /**
     * LruCache's default sizeOf counts each entry as 1, so this bound is a number of cached views
     * equal to an eighth of the maximum heap in bytes.
     */
    private static final int cacheSize = (int) (Runtime.getRuntime().maxMemory()/8);
    private Drawable quickInputIcon;
    boolean quickInputChecked;
    InputState appState = ((DLAndroidApplication )HitapApp.getInstance().getApplicationContext()).inputState;
    //快速输入提示是否需要显示
    private BooleanSetting fastInputTip = ((DLAndroidApplication )HitapApp.getInstance().getApplicationContext()).inputState.fastInputTip;

    /**
     * 构造方法
     * */
    public EmojiPagerAdapter( FunnyIME ime, List<ExpressionItem> pages ) {
        this.viewCache = new LruCache<Integer, View>( cacheSize );
        this.ime = ime;
        this.pages = pages;
        inflater = LayoutInflater.from( ime );
        theme = CandidateManager.getInstance( ime ).getWordList() ;
        //快速输入图标
        quickInputIcon = CandidateManager.getInstance( ime ).getWordList().getImage( "Quick_Input_Switch" );

    }

    /**
     * 实例化一个表情
     *
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is re-attached as it was built; the tip and the toggle are set up only
        // when a page is first inflated.
        View v = viewCache.get( position );
        if ( v != null ) {
            container.addView( v );
            return v;
        }else{
            v = inflater.inflate( R.layout.expression_emoji_gridview, null );
        }
        //快速输入提示条
        boolean isLandScape = ime.getResources().getConfiguration().orientation ==  android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        //是否需要显示快速输入提示
        final boolean isFirst = fastInputTip.get();
        View indicator = v.findViewById( R.id.fast_input_tip_ly ) ;
        if( isFirst && !isLandScape ){
            indicator.setVisibility( View.VISIBLE );
            //更新文字
            TextView text = (TextView) v.findViewById( R.id.fast_input_tip );
            // Clearing the flag at first display shows the hint once; in landscape the flag is
            // left set, so the hint can still appear later in portrait.
            fastInputTip.set(false);
            if(appState.fastInput.get()){//开关已经打开
                text.setText( R.string.close_fast_input_tips);
            }else{
                text.setText( R.string.open_fast_input_tips);
            }
        }else{
            indicator.setVisibility( View.GONE );
        }

        GridView gridview = (GridView) v.findViewById( R.id.gv_eomji );
        gridview.setOverScrollMode( GridView.OVER_SCROLL_NEVER );
        gridview.setNumColumns( 7 );

        // Every item in pages must be an EmojiCategory, or this cast throws.
        EmojiCategory page = (EmojiCategory) pages.get( position );
        EmojiAdapter emojiAdapter = new EmojiAdapter( ime, page.emojis );
        gridview.setAdapter( emojiAdapter );
        //快速输入按钮
        final CheckBox quickInputToggle = (CheckBox) v.findViewById( R.id.cb_quick_input );
        boolean isLandscape = ime.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if ( position == 0 && !isLandscape ) {
            quickInputToggle.setVisibility( View.VISIBLE );
            // Read from the stored setting each time page 0 is built, then flipped by the click
            // listener.
            quickInputChecked = appState.fastInput.get() ;
            //更新背景效果
            if ( quickInputIcon != null ) {

                // A new drawable from the constant state gives this toggle its own instance
                // instead of sharing quickInputIcon.
                quickInputToggle.setBackgroundDrawable( quickInputIcon.getConstantState().newDrawable() );
                quickInputToggle.setSelected( quickInputChecked );
            }
            quickInputToggle.setOnClickListener( new QuickInputClickListener( this, quickInputToggle ) );
        } else {
            quickInputToggle.setVisibility( View.GONE );
        }
        viewCache.put( position, v );
        container.addView( v );
        return v;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView( (View) object );
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no text titles; the icon for each tab is given by getIcon.
        return null;
    }

    @Override
    public final Drawable getIcon( int index ) {
        // index must be within pages; the result is the theme image stored under that item's
        // iconKey.
        ExpressionItem e = pages.get( index );
        return theme.getImage( e.iconKey );
    }

}
