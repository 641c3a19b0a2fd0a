/*
 * Adapts a list of EditItem entries into grid cells that each hold an icon, a background image and
 * a label. The cell sizes come from itemSize, which must be set before cells are bound; while it
 * is 0, the icons and the text have size 0. Each tap on a cell reads the key string stored in the
 * cell's tag and passes it to the listener.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;

import java.util.ArrayList;

public final class EditItemAdapter extends BaseAdapter implements
		View.OnClickListener {
    public int itemSize;
    /**
     * This listener is assigned from outside after construction; taps are ignored while it is
     * null.
     */
    EditKeyListener listener;
	private ArrayList<EditItem> items;
	private LayoutInflater inflater;
	public int keyboardHeight;
	private float padding;
	private InputState config;
	private int textColor;

	public EditItemAdapter(FunnyIME ime, ArrayList<EditItem> items) {
		this.items = items;
        padding = ScreenScale.getInstance().scaleWidth(5) * KeyboardSizeState.getRatio();
        int normalHeight = ime.getKeyboardView().getKeyboard().keyboardHeight;
        // Worked example: normalHeight 500, scaled 40 and padding 10 give 500 + 40 - 10 + 0.5 =
        // 530.5, which becomes 530.
        keyboardHeight = (int) (normalHeight + NavigationBarUtils.scaleDimension(normalHeight) - padding + 0.5f);
		config = HitapApp.getInstance().inputState;
        textColor = UserColorCache.getInstance().getColor("dialog_text_color");
		inflater = LayoutInflater.from(ime);
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(R.layout.edit_item_view, parent, false);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.background = (ImageView) view.findViewById(R.id.iv_bg);
			holder.text = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		} else {
			// Recycled cells are reset here, so an icon, pressed state or background left from an
			// earlier item does not show on the new one.
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.text.setText("");
			holder.icon.setImageDrawable(null);
			holder.icon.setPressed(false);
			holder.background.setImageDrawable(null);
			holder.background.setBackgroundDrawable(null);
        }

		// Icons take 27% of the item size: itemSize 300 gives 81.5, which becomes 81 px.
		int size = (int) (itemSize * 0.27f + 0.5f);
		holder.icon.getLayoutParams().height = size;
		holder.icon.getLayoutParams().width = size;
		holder.background.getLayoutParams().height = size;
        holder.background.getLayoutParams().width = size;

        // The text size scales as 14 * itemSize / keyboardHeight: itemSize 300 with keyboardHeight
        // 600 gives 7.
        float ratio = (14 * itemSize) / (keyboardHeight * 1.f);
        holder.text.setTextSize(ratio);

		EditItem item = items.get(position);
		if (item != null) {
			// An empty key marks a blank placeholder slot; it keeps its space in the grid but is
			// hidden, and it gets no click listener.
			if (TextUtils.isEmpty(item.key)) {
				view.setVisibility(View.INVISIBLE);
			} else {
				if (item.type == 1) {
                    holder.background.setImageResource(item.imageRes);
                } else if (item.type == 2) {
                    holder.background.setBackgroundResource(item.imageRes);
                }
                holder.icon.setImageDrawable(item.drawable);
				// This is compared ignoring case because the keys are stored lowercased. The
				// select-mode key shows as pressed while the shared select-mode flag is on.
				if ("Text_Edit_Switch_Select_Mode".equalsIgnoreCase(item.key)) {
					boolean selectMode = config.textEditSelectMode.get();
					holder.icon.setPressed(selectMode);
                }
                // A textRes of 0 means the item has no label.
                if (item.textRes != 0) {
                    holder.text.setText(item.textRes);
                    holder.text.setTextColor(textColor);
                }
				view.setVisibility(View.VISIBLE);
                // The key is stored under its own tag id, so the ViewHolder tag is not
                // overwritten.
                view.setTag(R.id.text_edit_key, item.key);
                // The system click sound is turned off because the key handler plays its own sound
                // on every key.
                view.setSoundEffectsEnabled(false);
                view.setOnClickListener(this);
            }
        }

		return view;
	}

	public final void onClick(View v) {
		if (listener != null) {
			Object tag = v.getTag(R.id.text_edit_key);
			if (tag != null && tag instanceof String) {
				String key = (String) tag;
				listener.onKey(key);
			}
		}
	}
}
