package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Adapter for displaying items in user interface widget
 */
public abstract class ItemAdapter {
    /**
     * LinkedHashSet keeps registration order and drops duplicates. It is sized for few observers.
     */
    Set<AdapterObserver> observers;

    public ItemAdapter() {
        this.observers = new LinkedHashSet<AdapterObserver>(2);
    }

    /**
     * provide view for a particular position
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param recycle  A view that can be re-used, may also be null.
     * @param parent   The parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View recycle, ViewGroup parent);

    /**
     * @return how many items exists in this adapter
     */
    public abstract int getCount();

    /**
     * register onDataChanged-Event-Observer
     */
    public final void registerObserver(AdapterObserver observer) {
        // Adding an already registered observer changes nothing.
        observers.add(observer);
    }

    /**
     * unregister onDataChanged-Event-Observer
     */
    public final void unregisterObserver(AdapterObserver observer) {
        // Removing an unregistered observer is a no-op.
        observers.remove(observer);
    }
}
