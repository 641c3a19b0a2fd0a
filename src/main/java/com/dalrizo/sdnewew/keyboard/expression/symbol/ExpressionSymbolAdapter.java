/*
 * Feeds symbol entries to a grid of text cells inside the IME. The constructor takes the
 * keyboard's width and height ratios from the current layout (1.0 when there is none), a cell
 * height from ScreenScale, a base text size measured once, and a text color. getView inflates or
 * recycles a cell, sets its text, sizes the font from the symbol's line count, scales the cell
 * height and shows or hides a flag icon. notifyDataSetChanged rereads the color before redrawing.
 * The three-argument constructor also turns on emoji conversion for positions that the IME's
 * selectCandidate accepts.
 */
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

public final class ExpressionSymbolAdapter extends BaseAdapter {
    /**
     * Cell height before scaling: 150 passed through ScreenScale.scaleWidth. getView multiplies it
     * by scaleY, and uses 1.6 times it as the text height limit for multi-line symbols.
     */
    private int itemHeight;
    private LayoutInflater inflater;
    /**
     * Set only by the three-argument constructor. It enables the emoji conversion path in getView.
     */
    private boolean decodeSymbols;
    /**
     * scaleX and scaleY are the keyboard's width and height ratios, and stay 1.0 unless the IME
     * has a keyboard view with a layout. baseTextSize is the single-line size before scaleX is
     * applied.
     */
    private float scaleX, scaleY, baseTextSize;

    private AppPrefs settings;
    /**
     * Public, and read directly by getCount and getSymbol, which treat null as an empty list.
     */
    public List<ExpressionSymbolBean> symbols;
    private FunnyIME ime;
    /**
     * Refreshed by updateTextColor at construction and on every notifyDataSetChanged.
     */
    private int textColor;

    public ExpressionSymbolAdapter(FunnyIME ims, List<ExpressionSymbolBean> list) {
        scaleX = 1.0F;
        scaleY = 1.0F;
        inflater = LayoutInflater.from(ims);
        symbols = list;
        ime = ims;
        settings = AppPrefs.getInstance();
        BaseKeyboardView basekeyboardview = ims.getKeyboardView();
        if (basekeyboardview != null) {
            KeyboardLayout keyboardlayout = basekeyboardview.getKeyboard();
            if (keyboardlayout != null) {
                scaleX = keyboardlayout.widthRatio;
                scaleY = keyboardlayout.heightRatio;
            }
        }
        itemHeight = ScreenScale.getInstance(ims).scaleWidth(150);
        baseTextSize = measureBaseTextSize(ims);
        updateTextColor();
    }

    public final long getItemId(int position) {
        return position;
    }

    // Smallest text size at which ten characters fill a quarter of the screen width
    private static float measureBaseTextSize(Context context) {
        int targetWidth = ScreenScale.getInstance(context).screenWidth / 4;
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < 10; i++)
            stringbuilder.append('a');

        String sample = stringbuilder.toString();
        // The TextView is used only for its Paint. setTextSize takes sp while the target is in
        // pixels, so the size chosen depends on display density.
        TextView textview = new TextView(context);
        // The size starts effectively at 2, because size is incremented before the first measurement.
        // A 1080 px wide screen gives a 270 px target. A screen narrower than 4 px gives a target
        // of 0, and the size stays 2.
        int size = 1;
        do {
            size++;
            textview.setTextSize(size);
            android.graphics.Paint paint = textview.getPaint();
            int limit = targetWidth;
            if (paint.measureText(sample) >= (float) limit)
                break;
        } while (true);
        return size;
    }

    public final int getCount() {
        int count;
        if (symbols != null)
            count = symbols.size();
        else
            count = 0;
        return count;
    }

    /**
     * Returns null when the list is null or the position falls outside 0 to size - 1, for example
     * position 5 in a 5-item list.
     */
    public final ExpressionSymbolBean getSymbol(int position) {
        ExpressionSymbolBean expressionsymbolbean;
        if (symbols != null && position >= 0 && position < symbols.size())
            expressionsymbolbean = symbols.get(position);
        else
            expressionsymbolbean = null;
        return expressionsymbolbean;
    }

    public final Object getItem(int position) {
        return getSymbol(position);
    }

    public final View getView(int position, View view, ViewGroup parent) {
        TextView textview;
        ViewHolder viewholder;
        View itemView;
        // A fresh cell gets a ViewHolder stored under the symbols_holder_key tag. A recycled cell
        // reuses the holder found there, so findViewById runs once per inflated cell.
        if (view == null) {
            viewholder = new ViewHolder(this);
            itemView = inflater.inflate(R.layout.expression_symbol_item, parent, false);
            viewholder.textView = (TextView) itemView.findViewById(R.id.symbol_text);
            viewholder.iconView = (ImageView) itemView.findViewById(R.id.iv_contact_list_icon);
            itemView.setTag(R.id.symbols_holder_key, viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag(R.id.symbols_holder_key);
            itemView = view;
        }
        ExpressionSymbolBean expressionsymbolbean = getSymbol(position);
        // Emoji conversion applies only when decodeSymbols is on and the IME's selectCandidate
        // accepts this symbol's position. Every other case shows getDisplayText as it is.
        if (decodeSymbols) {
            FunnyIME funnyime = ime;
            if (funnyime.selectCandidate(expressionsymbolbean.position)) {
                try {
                    textview = viewholder.textView;
                    String emojiText = EmojiCodeUtils.toEmoji(expressionsymbolbean.getDisplayText());
                    textview.setText(emojiText);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                textview = viewholder.textView;
                String displayText = expressionsymbolbean.getDisplayText();
                textview.setText(displayText);
            }
        } else {
            textview = viewholder.textView;
            String displayText = expressionsymbolbean.getDisplayText();
            textview.setText(displayText);
        }
        // The color is applied only when it differs from 0x80000000. Otherwise the cell keeps the
        // text color it already has.
        if (textColor != 0x80000000)
            viewholder.textView.setTextColor(textColor);

        int lineCount = expressionsymbolbean.lineCount;
        if (expressionsymbolbean.lineCount > 1) {
            // Grow the text size until the given number of lines would exceed the allowed height
            TextView textview1 = viewholder.textView;
            int lines = lineCount;
            int cellHeight = itemHeight;
            TextView textview2 = viewholder.textView;
            // If itemHeight is 150, the limit is 240. With lineCount 3, the loop stops at the
            // first size whose "t" bounds are taller than 80 px.
            float maxHeight = (float) cellHeight * 1.6F;
            Rect rect = new Rect();
            android.graphics.Paint paint = textview2.getPaint();
            int size = 1;
            int overSize;
            int charHeight;
            int lineTotal;
            do {
                overSize = size;
                // Each pass sets the size before measuring, so the shared Paint reflects the new
                // size when getTextBounds reads the height of "t".
                textview2.setTextSize(size);
                paint.getTextBounds("t", 0, 1, rect);
                charHeight = rect.height();
                lineTotal = lines;
                if (!((float) (charHeight * lineTotal) > maxHeight)) {
                    size++;
                    continue;
                }
                break;
            } while (true);
            // overSize is the first size that went over the limit, and it is then scaled by scaleX.
            textview1.setTextSize((float) overSize * scaleX);
        } else {
            // All single-line symbols share baseTextSize, scaled by the keyboard width ratio.
            TextView textview3 = viewholder.textView;
            float textSize = scaleX * baseTextSize;
            textview3.setTextSize(textSize);
        }
        // Cell height is itemHeight times scaleY, truncated to int. For example, 150 × 0.8 gives
        // 120 px.
        itemView.getLayoutParams().height = (int) ((float) itemHeight * scaleY);
        FunnyIME funnyime1 = ime;
        int symbolPosition = expressionsymbolbean.position;
        // The icon is VISIBLE only for positions the IME has flagged. Otherwise it is GONE.
        if (ime instanceof FunnyIME && funnyime1.isCandidateFlagSet(symbolPosition))
            viewholder.iconView.setVisibility(View.VISIBLE);
        else
            viewholder.iconView.setVisibility(View.GONE);
        return itemView;
    }

    /**
     * The byte argument is never read. It only selects this overload, which also enables emoji
     * conversion.
     */
    public ExpressionSymbolAdapter(FunnyIME ims, List<ExpressionSymbolBean> list, byte byte0) {
        this(ims, list);
        decodeSymbols = true;
    }

    /**
     * The text color is reread first so that a theme change shows up on the redraw.
     */
    public final void notifyDataSetChanged() {
        updateTextColor();
        super.notifyDataSetChanged();
    }

    /**
     * With the wallpaper theme on, the color comes from the wallpaper text color preference, with
     * WallpaperConfig.offsetY as its default. Otherwise it comes from UserColorCache under
     * symbol_text_color.
     */
    private void updateTextColor() {
        textColor = ime.getResources().getColor(R.color.symbol_text_color);
        if (FunnyIME.wallpaperThemeEnabled)
            textColor = AppPrefs.getIntResPref(R.string.pref_wallpaper_theme_text_color, WallpaperConfig.offsetY);
        else
            textColor = UserColorCache.getInstance().getColor("symbol_text_color");
    }
}
