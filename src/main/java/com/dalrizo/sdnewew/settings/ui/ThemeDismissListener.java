/*
 * Leaves theme edit mode. It clears the fragment's editing flag and selected theme, turns off the
 * adapter's edit mode and redraws the list, and hides the complete button that
 * ThemeItemLongClickListener shows.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class ThemeDismissListener implements View.OnClickListener {
    final LocalThemeFragment fragment;

    ThemeDismissListener(LocalThemeFragment localThemeFragment) {
        this.fragment = localThemeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.isEditing = false;
        this.fragment.selectedTheme = null;
        this.fragment.themeAdapter.inEditMode = false;
        this.fragment.themeAdapter.notifyDataSetChanged();
        this.fragment.completeButton.setVisibility(View.INVISIBLE);
    }
}
