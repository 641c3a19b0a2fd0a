/*
 * Starts theme edit mode on a long press. The current theme gets the enabled_theme_no_delete
 * toast, type 3 themes get default_theme_no_delete, and type 4 themes are ignored. Any other theme
 * becomes the selected one on both the fragment and its adapter, and the complete button is shown.
 * The next tap on that theme in ThemeItemClickListener3 deletes it, while ThemeDismissListener
 * leaves edit mode.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.adapter.ThemeListAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.theme.ThemeInstaller;

final class ThemeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalThemeFragment fragment;

    ThemeItemLongClickListener(LocalThemeFragment localThemeFragment) {
        this.fragment = localThemeFragment;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        ThemeBean theme = this.fragment.themeAdapter.getTheme(pos);
        // The current-theme check comes first, so a current type 3 theme shows the enabled-theme
        // message instead.
        if (ThemeInstaller.isCurrentTheme(theme)) {
            ToastUtil.show(this.fragment.context2, R.string.enabled_theme_no_delete);
        } else if (theme.themeType == 4) {
        } else {
            if (theme.themeType == 3) {
                Toast.makeText(this.fragment.context2, R.string.default_theme_no_delete, Toast.LENGTH_LONG).show();
            } else {
                this.fragment.isEditing = true;
                this.fragment.completeButton.setVisibility(View.VISIBLE);
                this.fragment.selectedTheme = theme;
                ThemeListAdapter adapter = this.fragment.themeAdapter;
                adapter.inEditMode = true;
                adapter.selectedTheme = theme;
                adapter.notifyDataSetChanged();
            }
        }
        // Returning true consumes the long press in every case, so AdapterView does not also
        // deliver it as a click.
        return true;
    }
}
