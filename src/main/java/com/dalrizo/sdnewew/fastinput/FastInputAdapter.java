/*
 * ViewPager adapter with exactly two pages: page 0 shows recent emojis and page 1 digit emojis,
 * each as a GridView backed by a FastInputItemAdapter. Inflated pages are cached in a SparseArray
 * by position and reused when the pager asks for them again. destroyItem only detaches a page, so
 * it keeps the same adapter across swipes.
 */
package com.dalrizo.sdnewew.fastinput;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.FastInputView;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.List;

public class FastInputAdapter extends PagerAdapter {
    private FunnyIME ime;
    private Context context;
    private static final String TAG = FastInputAdapter.class.getSimpleName();

    /**
     * Created once on first use and public; a grid is given its adapter only when the adapter was
     * still null.
     */
    public FastInputItemAdapter secondPageAdapter;

    public FastInputItemAdapter firstPageAdapter;

    private SparseArray<View> views;

    private FastInputView keyboard;

    public FastInputAdapter(Context context, FunnyIME ime, FastInputView keyboard) {
        this.ime = ime;
        this.context = context;
        this.views = new SparseArray<View>();
        this.keyboard = keyboard;
    }

    /**
     * Inflates a fresh grid each call, but because pages are cached it normally runs once for
     * position 1.
     */
    private View createSecondPage() {
        LayoutInflater inflater = LayoutInflater.from(context);
        GridView gridView = (GridView) inflater.inflate(R.layout.fast_input_gridview, null);
        List<EmojiItem> data = EmojiRepository.getInstance().getDigitEmojis();
        if (secondPageAdapter == null) {
            secondPageAdapter = new FastInputItemAdapter(context, ime, data, keyboard);
            gridView.setAdapter(secondPageAdapter);
        }
        return gridView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so identity comparison matches a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HitapLog.logInfo(TAG, "instantiateItem postion = " + position);
        // Reuses the cached page if one exists, so the grid and its adapter survive being
        // destroyed and recreated.
        View view = views.get(position);
        if (view == null) {
            if (position == 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                GridView gridView = (GridView) inflater.inflate(R.layout.fast_input_gridview, null);
                view = gridView;
                List<EmojiItem> data = EmojiRepository.getInstance().getRecentEmojis();
                if (firstPageAdapter == null) {
                    firstPageAdapter = new FastInputItemAdapter(context, ime, data, keyboard);
                    gridView.setAdapter(firstPageAdapter);
                }
            } else if (position == 1) {
                view = createSecondPage();
            }
        }

        // Stores the page so a later instantiateItem for this position skips inflation.
        views.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HitapLog.logInfo(TAG, "destroyItem position = " + position);
        // Detaches the cached page but keeps it in the cache for reuse.
        container.removeView(views.get(position));
    }

}
