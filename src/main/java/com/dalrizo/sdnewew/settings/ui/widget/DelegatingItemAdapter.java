/*
 * ItemAdapter whose views and count come straight from the owning FragmentItemPagerAdapter, so the
 * selector widget and the pager read the same getCount and stay in step.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;
import android.view.ViewGroup;

final class DelegatingItemAdapter extends ItemAdapter {
    final FragmentItemPagerAdapter owner;

    DelegatingItemAdapter(FragmentItemPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View recycle, ViewGroup parent) {
        return owner.getView(position, recycle, parent);
    }

    @Override
    public final int getCount() {
        return owner.getCount();
    }
}
