/*
 * Builds the symbol pages for the panel's pager, one four-column AsymmetricGridView per
 * SymbolCategory in pages, each filled through an ExpressionSymbolAdapter wrapped in a
 * SymbolGridAdapter. Built grids are cached by position and re-attached when requested again. Taps
 * on an item go to SymbolItemClickListener, which receives this adapter and that page's symbol
 * adapter. Tab icons come from getIcon by each item's iconKey.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.expression.indicator.IconProvider;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolCategory;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricGridView;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.DpUtils;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.SymbolGridAdapter;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;

import java.util.List;

public class SymbolPagerAdapter extends PagerAdapter implements IconProvider {
    FunnyIME ime;
    private FunctionIconRegistry theme;
    public List<ExpressionItem> pages;
    private LayoutInflater inflater;
    public LruCache<Integer, AsymmetricGridView> viewCache;
    /**
     * With LruCache's default sizeOf of 1 per entry, this bounds the number of cached grids, not
     * bytes.
     */
    private static final int cacheSize = (int) (Runtime.getRuntime().maxMemory()/8);

    /**
     * 2个参数的构造方法
     *
     * @param ime
     * @param pages
     */
    public SymbolPagerAdapter( FunnyIME ime, List<ExpressionItem> pages ) {
        this.viewCache = new LruCache<Integer, AsymmetricGridView>( cacheSize );
        this.ime = ime;
        this.pages = pages;
        inflater = LayoutInflater.from( ime );
        theme = CandidateManager.getInstance( ime ).getWordList() ;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        // A cached grid is re-attached with the symbol list it was built with.
        AsymmetricGridView eView = viewCache.get( position );
        if ( eView != null ) {
            container.addView( eView );
            return eView;
        }

        eView = (AsymmetricGridView) inflater.inflate( R.layout.expression_symbol_asymmetric_gridview, null );
        // 3 dp of spacing converted to pixels for this display.
        eView.setRequestedHorizontalSpacing( DpUtils.dpToPx( ime, 3.0F ) );
        eView.setRequestedColumnCount( 4 );
        eView.setOverScrollMode( GridView.OVER_SCROLL_NEVER );

        //获取分类下待显示的符号
        SymbolCategory category = (SymbolCategory) pages.get( position );
        List<ExpressionSymbolBean> symbols = category.symbols;

        //传入符号数据给适配器
        ExpressionSymbolAdapter symbolAdapter = new ExpressionSymbolAdapter( ime, symbols );

        SymbolGridAdapter symbolGridAdapter = new SymbolGridAdapter( ime, eView, symbolAdapter );
        eView.setAdapter( symbolGridAdapter );
        // Item clicks play no system click sound.
        eView.setSoundEffectsEnabled( false );
        eView.setOnItemClickListener( new SymbolItemClickListener( this, symbolAdapter ) );
        // The grid is cached only after full setup, so a re-attached grid is ready to use.
        viewCache.put( position, eView );
        container.addView( eView );
        return eView;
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
    public CharSequence getPageTitle( int position ) {
        // Pages have no text titles.
        return null;
    }

    /**
     * 获取指示器的icon
     */
    @Override
    public final Drawable getIcon( int index ) {
        // index must be within pages; the result is the theme image under that item's iconKey.
        ExpressionItem e = pages.get( index );
        return theme.getImage( e.iconKey );
    }

}
