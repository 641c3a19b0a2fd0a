package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * implement this interface in the class who wants to get ItemAdapter's DataChange-Event
 */
public interface AdapterObserver {
    /**
     * Registered via ItemAdapter.registerObserver; registering twice has no extra effect.
     */
    void onDataChanged();
}
