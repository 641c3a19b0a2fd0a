/*
 * Grid adapter for fast-input keys that shows each item as a TextView cell sized and themed to
 * match the current keyboard. The constructor and setItems read a key background image, the first
 * key's label colour and the keyboard dimensions. Cells are a tenth of the usable width and the
 * scaled keyboard height tall. If reading the keyboard throws, the symbol text colour is used
 * instead. Tapping a cell commits its text through the IME's input connection, records emoji
 * usage, clears candidates, plays a key sound and reports face bar statistics.
 */
package com.dalrizo.sdnewew.fastinput;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.FastInputView;
import com.dalrizo.sdnewew.keyboard.Key2;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.report.FaceBarStatistics;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.util.StringUtils;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.util.List;

public class FastInputItemAdapter extends BaseAdapter implements View.OnClickListener {
    private List<EmojiItem> items;

    private LayoutInflater inflater;

    private Context context;

    private int itemWidth;
    private int itemHeight;

    /**
     * Defaults to a scaled 150 and is replaced by the keyboard height when that is nonzero;
     * computeTextSize derives the font size from it.
     */
    private int cellHeight;

    private float textSize;

    private FunnyIME ime;

    /**
     * getView leaves the cell's own colour when this holds Integer.MIN_VALUE.
     */
    private int textColor;

    private FastInputView keyboardView;

    private static final String TAG = FastInputItemAdapter.class.getSimpleName();

    private KeyboardLayout keyboard;

    private Drawable background;

    public FastInputItemAdapter(Context context, FunnyIME ime, List<EmojiItem> items, FastInputView keyboardView) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.keyboardView = keyboardView;
        this.ime = ime;
        this.items = items;
        if (keyboardView != null) {
            try {
                keyboard = keyboardView.getKeyboardFromHKeyboardView();
                Key2 key2 = keyboard.firstKey();
                background = CandidateManager.getInstance(context).getWordList().getImage("KeyBg_Default_Latin_5");
                textColor = key2.fgMetrics.labelStyle.color;

                //全键盘数字是10个key
                itemWidth = keyboard.usableWidth / 10;
                itemHeight = keyboard.keyboardHeight;
                itemHeight = NavigationBarUtils.scaleDimension(itemHeight);
            } catch (Exception e) {
                e.printStackTrace();
                textColor = UserColorCache.getInstance().getColor("symbol_text_color");
            }
        }
        // The default must be set and possibly overridden before computeTextSize, which reads
        // cellHeight.
        this.cellHeight = ScreenScale.getInstance(context).scaleWidth(150);

        if (itemHeight != 0) {
            this.cellHeight = itemHeight;
        }

        int defaultTextWidth = computeTextSize(context);
        // Without a keyboard the ratio is 1; e.g. a computed size 20 with ratio 0.9 gives 18.0.
        float widthRatio = keyboard != null ? keyboard.widthRatio : 1f;
        this.textSize = defaultTextWidth * widthRatio;

        HitapLog.logInfo(TAG, "data size = " + this.items.size() + " , height = " + cellHeight);
    }

    /**
     * 设置数据
     * 
     * @param items
     */
    public final void setItems(List<EmojiItem> items) {
        // Repeats the constructor's derivations so cells follow the current keyboard, and also
        // applies the wallpaper theme text colour, which the constructor does not.
        if (keyboardView != null) {
            try {
                keyboard = keyboardView.getKeyboardFromHKeyboardView();
                Key2 key2 = keyboard.firstKey();
                background = CandidateManager.getInstance(context).getWordList().getImage("KeyBg_Default_Latin_5");
                textColor = key2.fgMetrics.labelStyle.color;

                if (FunnyIME.wallpaperThemeEnabled) {
                    AppPrefs.getInstance();
                    textColor = AppPrefs.getIntResPref(R.string.pref_wallpaper_theme_text_color, WallpaperConfig.offsetY);
                }

                itemHeight = keyboard.keyboardHeight;
                itemHeight = NavigationBarUtils.scaleDimension(itemHeight);
                itemWidth = keyboard.usableWidth / 10;

                // Updated before computeTextSize, which bases the font size on cellHeight.
                if (itemHeight != 0) {
                    this.cellHeight = itemHeight;
                }

                int defaultTextWidth = computeTextSize(context);
                float widthRatio = keyboard.widthRatio;
                this.textSize = defaultTextWidth * widthRatio;
            } catch (Exception e) {
                e.printStackTrace();
                textColor = UserColorCache.getInstance().getColor("symbol_text_color");
            }
        }
        // Items are replaced even when the refresh above failed, and notifyDataSetChanged rebinds
        // every visible cell.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Raises the size one step at a time, starting at 2, until the glyph "t" is at least a third
     * of the cell height. For example, cellHeight 150 targets 50 pixels. A cell shorter than 3
     * gives a target of 0, so the result is 2.
     */
    private int computeTextSize(Context context) {
        int height = cellHeight / 3;
        int textSize = 1;
        Rect bound = new Rect();
        TextView textView = new TextView(context);

        do {
            textView.setTextSize(++textSize);
            textView.getPaint().getTextBounds("t", 0, 1, bound);
        } while (bound.height() < height);

        return textSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private EmojiItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HitapLog.logDebug(TAG, "getView position = " + position);
        ViewHolder holder = null;
        // The holder lives in the untyped tag, which does not clash with the keyed tags set below.
        if (convertView == null) {
            holder = new ViewHolder();

            holder.textView = (TextView) inflater.inflate(R.layout.fast_input_item, parent, false);

            convertView = (View) holder.textView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (background != null) {
            // Each cell gets its own drawable from the shared constant state, so a colour filter
            // or bounds change affects only that cell.
            Drawable normalBackground = background.getConstantState().newDrawable();
            if (FunnyIME.wallpaperThemeEnabled) {
                ColorFilters.applyDefaultFilter(normalBackground);

            }
            convertView.setBackgroundDrawable(normalBackground);
        }
        
        // Inflating with the parent gives the cell layout params to adjust; the height is set on
        // every bind because cells are recycled.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        if (itemWidth != 0) {
            params.width = itemWidth;
        }
        params.height = cellHeight;
        convertView.setOnClickListener(this);

        final EmojiItem item = getItemAt(position);
        // onClick reads both keyed tags back to find what to commit and which sound to play.
        convertView.setTag(R.id.fast_input_bean_key, item);
        convertView.setTag(R.id.fast_input_bean_position, position);
        if (item != null) {
            // item type 1 is an emoji code, 2 is plain text
            if (1 == item.itemType) {
                String sb = EmojiManager.toEmojiString(item.unified);
                holder.textView.setText(sb);
            } else if (2 == item.itemType) {
                holder.textView.setText(item.unified);
            }

        }

        // Size and colour are reapplied on every bind since a recycled cell may carry old values.
        holder.textView.setTextSize(textSize);
        if(textColor != Integer.MIN_VALUE) {
            holder.textView.setTextColor(textColor);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A cell with no item or an empty code commits nothing.
        EmojiItem info = (EmojiItem) v.getTag(R.id.fast_input_bean_key);
        if (info == null) {
            return;
        }

        if (StringUtils.isEmpty(info.unified)) {
            return;
        }

        if (ime != null) {

            if (1 == info.itemType) {
                // Only emoji items are recorded as recent usage.
                EmojiRepository.getInstance().recordUsage(info);
            }

            String unified = info.unified;
            int itemType = info.itemType;
            if (unified != null) {
                String text = itemType == 1 ? EmojiManager.toEmojiString(unified) : unified;
                InputConnection inputConnection = ime.getCurrentInputConnection();
                if (inputConnection != null) {
                    // Finishing composition first keeps the commit from replacing composing text;
                    // newCursorPosition 1 puts the cursor after the text.
                    inputConnection.finishComposingText();
                    inputConnection.beginBatchEdit();
                    inputConnection.commitText(text, 1);
                    inputConnection.endBatchEdit();
                }
                ime.candidateState.clear();
                ime.updateCandidates();
            }

            // The position chooses a sound by modulo, e.g. position 12 with 5 sounds uses index 2;
            // with no sounds null is set.
            int position = (Integer) v.getTag(R.id.fast_input_bean_position);
            SoundPlayer sp = SoundPlayer.getInstance();
            sp.setSound(0, sp.sounds.size() > 0 ? sp.sounds.get(position % sp.sounds.size()) : null);
            sp.play();

            FaceBarStatistics.getInstance(ime).uploadIfFaceBarEnabled();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
