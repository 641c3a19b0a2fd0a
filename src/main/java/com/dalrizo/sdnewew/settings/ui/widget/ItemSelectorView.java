/*
 * Contract a selector widget meets so SelectorPagerBinder can move its selection as the pager
 * scrolls and hear the user's choices.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

public interface ItemSelectorView {
    void selectItem(int index, boolean smooth);

    int getPreSelectItem();

    void setAdapter(ItemAdapter adapter);

    void setOnItemSelectListener(OnItemSelectListener listener);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPx);
}
