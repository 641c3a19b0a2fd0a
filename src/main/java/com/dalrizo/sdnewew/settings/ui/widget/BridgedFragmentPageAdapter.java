/*
 * Feeds a ViewPager from a FragmentItemPagerAdapter, reading the count and each fragment from the
 * owner on every call, so the pager and the owner's item adapter agree on size.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

final class BridgedFragmentPageAdapter extends FragmentListPageAdapter {
    final FragmentItemPagerAdapter owner;

    BridgedFragmentPageAdapter(FragmentItemPagerAdapter owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.getCount();
    }

    @Override
    public final Fragment getItem(int position) {
        return owner.getFragment(position);
    }

    public final float getPageWidth(int position) {
        return 1.0F;
    }

    /**
     * The object argument is ignored, and every page gets the owner's single answer.
     */
    @Override
    public final int getItemPosition(Object object) {
        return owner.getItemPosition();
    }
}
