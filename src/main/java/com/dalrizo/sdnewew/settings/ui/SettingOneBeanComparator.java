/*
 * Orders SettingOneBean items by ascending position, using the difference of the two positions.
 * For example, positions 2 and 5 give -3, so the first item sorts earlier.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.bean.SettingOneBean;

import java.util.Comparator;

final class SettingOneBeanComparator
implements Comparator
{
final SettingOneActivity activity;

SettingOneBeanComparator(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}

@Override
public final int compare(Object lhs, Object rhs)
{
    lhs = (SettingOneBean)lhs;
    rhs = (SettingOneBean)rhs;
    return ((SettingOneBean) (lhs)).position - ((SettingOneBean) (rhs)).position;
}
}
