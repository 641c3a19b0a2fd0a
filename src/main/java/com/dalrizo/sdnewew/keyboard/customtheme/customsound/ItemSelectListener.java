/*
 * Long press marks a downloaded (state 5) sound as selected for deletion. It refuses the current
 * sound and soundType 1 sounds with a toast, and always returns true to consume the press.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;

final class ItemSelectListener implements SoundLongClickListener {
    final CustomSoundPanel panel;

    ItemSelectListener(CustomSoundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onSoundLongClick(CustomSoundBean item) {
        // The current sound is usedBean when one was chosen in this panel, else the bean's stored
        // isUsed flag.
        if (panel.adapter.usedBean != null) {
            if (item.equals(panel.adapter.usedBean) || item.soundType == 1) {
                ToastUtil.show(panel.ime, R.string.custom_sound_cant_del);
                return true;
            }
        } else {
            if (item.isUsed || item.soundType == 1) {
                ToastUtil.show(panel.ime, R.string.custom_sound_cant_del);
                return true;
            }
        }
        if (item.state == 5) {
            panel.adapter.selectedBean = item;
            panel.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
