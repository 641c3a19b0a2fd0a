package com.dalrizo.sdnewew.keyboard.expression.symbol;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.util2.EmojiCodeUtils;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.util.List;

/**
 * Grid adapter for symbol cells. Each cell's size comes from the keyboard scale, and its color
 * comes from the current theme.
 */
public final class ExpressionSymbolAdapter extends BaseAdapter {
    private int itemHeight;
    private LayoutInflater inflater;
    private boolean decodeSymbols;
    private float scaleX, scaleY, baseTextSize;

    private AppPrefs settings;
    public List<ExpressionSymbolBean> symbols;
    private FunnyIME ime;
    private int textColor;

    public ExpressionSymbolAdapter(FunnyIME ims, List<ExpressionSymbolBean> list) {
        scaleX = 1.0F;
        scaleY = 1.0F;
        inflater = LayoutInflater.from(ims);
        symbols = list;
        ime = ims;
        settings = AppPrefs.getInstance();
        BaseKeyboardView basekeyboardview = ims.getKeyboardView();
        // Both scales stay at 1 when there is no keyboard view or keyboard layout yet.
        if (basekeyboardview != null) {
            KeyboardLayout keyboardlayout = basekeyboardview.getKeyboard();
            if (keyboardlayout != null) {
                scaleX = keyboardlayout.widthRatio;
                scaleY = keyboardlayout.heightRatio;
            }
        }
        // The cell height is 150 units, scaled by ScreenScale.
        itemHeight = ScreenScale.getInstance(ims).scaleWidth(150);
        baseTextSize = measureBaseTextSize(ims);
        updateTextColor();
    }

    public final long getItemId(int position) {
        return position;
    }

    // Smallest text size at which ten characters fill a quarter of the screen width
    private static float measureBaseTextSize(Context context) {
        int k = ScreenScale.getInstance(context).screenWidth / 4;
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < 10; i++)
            stringbuilder.append('a');

        String s = stringbuilder.toString();
        TextView textview = new TextView(context);
        // The size starts effectively at 2, because i is incremented before the first measurement.
        // A 1080 px wide screen gives a 270 px target. A screen narrower than 4 px gives a target
        // of 0, and the size stays 2.
        int i = 1;
        do {
            i++;
            textview.setTextSize(i);
            android.graphics.Paint paint = textview.getPaint();
            int j = k;
            if (paint.measureText(s) >= (float) j)
                break;
        } while (true);
        return i;
    }

    public final int getCount() {
        int i;
        if (symbols != null)
            i = symbols.size();
        else
            i = 0;
        return i;
    }

    public final ExpressionSymbolBean getSymbol(int i) {
        ExpressionSymbolBean expressionsymbolbean;
        if (symbols != null && i >= 0 && i < symbols.size())
            expressionsymbolbean = symbols.get(i);
        else
            expressionsymbolbean = null;
        return expressionsymbolbean;
    }

    public final Object getItem(int i) {
        return getSymbol(i);
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        TextView textview;
        ViewHolder viewholder;
        View view1;
        // A recycled row reuses the holder stored under symbols_holder_key, so no lookups are
        // repeated.
        if (view == null) {
            viewholder = new ViewHolder(this);
            view1 = inflater.inflate(R.layout.expression_symbol_item, viewgroup, false);
            viewholder.textView = (TextView) view1.findViewById(R.id.symbol_text);
            viewholder.iconView = (ImageView) view1.findViewById(R.id.iv_contact_list_icon);
            view1.setTag(R.id.symbols_holder_key, viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag(R.id.symbols_holder_key);
            view1 = view;
        }
        ExpressionSymbolBean expressionsymbolbean = getSymbol(i);
        // Only the adapter built with the three-argument constructor converts text, and only for
        // positions that selectCandidate accepts.
        if (decodeSymbols) {
            FunnyIME funnyime = ime;
            if (funnyime.selectCandidate(expressionsymbolbean.position)) {
                try {
                    textview = viewholder.textView;
                    String s = EmojiCodeUtils.toEmoji(expressionsymbolbean.getDisplayText());
                    textview.setText(s);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                textview = viewholder.textView;
                String s1 = expressionsymbolbean.getDisplayText();
                textview.setText(s1);
            }
        } else {
            textview = viewholder.textView;
            String s2 = expressionsymbolbean.getDisplayText();
            textview.setText(s2);
        }
        // 0x80000000 works as a "no color" value. In that case the color from the layout is kept.
        if (textColor != 0x80000000)
            viewholder.textView.setTextColor(textColor);

        int j = expressionsymbolbean.lineCount;
        if (expressionsymbolbean.lineCount > 1) {
            // Grow the text size until the given number of lines would exceed the allowed height
            TextView textview1 = viewholder.textView;
            int k = j;
            int l = itemHeight;
            TextView textview2 = viewholder.textView;
            // The limit is 1.6 times the cell height. With a height of 150 and 3 lines, the loop
            // stops at the first size where 3 × the height of "t" exceeds 240.
            float f = (float) l * 1.6F;
            Rect rect = new Rect();
            android.graphics.Paint paint = textview2.getPaint();
            int i1 = 1;
            int j1;
            int k1;
            int l1;
            do {
                j1 = i1;
                textview2.setTextSize(i1);
                paint.getTextBounds("t", 0, 1, rect);
                k1 = rect.height();
                l1 = k;
                if (!((float) (k1 * l1) > f)) {
                    i1++;
                    continue;
                }
                break;
            } while (true);
            // j1 is the first size that went over the limit, and it is then scaled by scaleX.
            textview1.setTextSize((float) j1 * scaleX);
        } else {
            TextView textview3 = viewholder.textView;
            float f1 = scaleX * baseTextSize;
            textview3.setTextSize(f1);
        }
        // The row height follows the keyboard's height ratio.
        view1.getLayoutParams().height = (int) ((float) itemHeight * scaleY);
        FunnyIME funnyime1 = ime;
        int k2 = expressionsymbolbean.position;
        // The icon is VISIBLE (0) only for positions the IME has flagged. Otherwise it is GONE
        // (8).
        if (ime instanceof FunnyIME && funnyime1.isCandidateFlagSet(k2))
            viewholder.iconView.setVisibility(View.VISIBLE);
        else
            viewholder.iconView.setVisibility(View.GONE);
        return view1;
    }

    /**
     * byte0 is not read. It only selects this overload, which turns on text conversion.
     */
    public ExpressionSymbolAdapter(FunnyIME ims, List<ExpressionSymbolBean> list, byte byte0) {
        this(ims, list);
        decodeSymbols = true;
    }

    /**
     * Re-reads the text color first, so a theme change shows up on refresh.
     */
    public final void notifyDataSetChanged() {
        updateTextColor();
        super.notifyDataSetChanged();
    }

    /**
     * One of the branches below always overwrites the resource color. The wallpaper theme takes
     * priority over the user color cache.
     */
    private void updateTextColor() {
        textColor = ime.getResources().getColor(R.color.symbol_text_color);
        if (FunnyIME.wallpaperThemeEnabled)
            textColor = AppPrefs.getIntResPref(R.string.pref_wallpaper_theme_text_color, WallpaperConfig.offsetY);
        else
            textColor = UserColorCache.getInstance().getColor("symbol_text_color");
    }
}
