/*
 * Refreshes the history page each time the pager settles on page zero, so entries added after that
 * page was built appear. MyViewPager.pageMode chooses the history: mode 0 reloads recent emojis
 * into the cached first emoji grid, mode 1 reloads the symbol history into the cached first symbol
 * grid, and any other mode does nothing. Scroll callbacks are ignored.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiAdapter;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricGridView;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.SymbolGridAdapter;

import java.util.ArrayList;
import java.util.List;

final class PageChangeListener implements OnPageChangeListener {
    final EmojiPanelView owner;

    PageChangeListener(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final void onPageScrollStateChanged(int state) {}
    @Override
    public final void onPageSelected(int position) {
        // Only page zero holds the history, so selecting any other page changes nothing.
        if(position == 0) {
            switch ((MyViewPager.pageMode)) {
            case 0:
                //展示无滑动历史表情
                View girdView = owner.emojiAdapter.viewCache.get(0);
                // The first page may not have been built yet, and then there is nothing to
                // refresh.
                if(girdView != null) {
                    EmojiAdapter gridAdapter = (EmojiAdapter)((GridView)girdView.findViewById(R.id.gv_eomji)).getAdapter();
                    EmojiRepository emojiRep = EmojiRepository.getInstance();
                    // The adapter gets a new list filled from the repository's recent emojis, not
                    // the repository's own list object.
                    List<EmojiItem> emojis = new ArrayList<>();
                    emojis.addAll(emojiRep.recentEmojis);
                    gridAdapter.emojis = emojis;
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                //展示无滑动历史符号
                AsymmetricGridView asymmentGridView = owner.symbolAdapter.viewCache.get(0);
                if(asymmentGridView != null) {
                    SymbolGridAdapter asymmentgridAdapter = (SymbolGridAdapter)asymmentGridView.getAdapter();
                    // The grid's adapter wraps the symbol adapter, so the history goes into the
                    // inner adapter, which is then told to redraw.
                    ExpressionSymbolAdapter adapter = (ExpressionSymbolAdapter)asymmentgridAdapter.getWrappedAdapter();
                    adapter.symbols = SymbolManager.getInstance().getHistory();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }
}
