/*
 * Orders setting beans ascending by their position field by returning the difference of the two
 * positions. With the panel's positions of 1 to 6, that subtraction stays far from overflow.
 */
package com.dalrizo.sdnewew.keyboard.cansetting;

import com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean;

import java.util.Comparator;

final class PositionComparator implements Comparator {
    final CanSettingPanel panel;

    PositionComparator(CanSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int compare(Object object, Object object1) {
        CanSettingBean bean1 = (CanSettingBean) object;
        CanSettingBean bean2 = (CanSettingBean) object1;
        return bean1.position - bean2.position;
    }
}
