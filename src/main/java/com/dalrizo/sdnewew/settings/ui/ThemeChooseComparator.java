/*
 * Orders ThemeBeans for ThemeChooseActivity. The current theme sorts first, then themes listed in
 * the activity's themeOrder map come ahead of unlisted ones, then listed themes are ordered by
 * their order value. When the map is empty, all non-current themes compare equal.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.theme.ThemeInstaller;

import java.util.Comparator;

/**
 * 主题比较器
 */
public final class ThemeChooseComparator implements Comparator {
  
  final ThemeChooseActivity activity;
  
  /**
   * 构造函数
   *
   * @param activity ThemeChooseActivity
   */
  public ThemeChooseComparator(ThemeChooseActivity activity) {
    this.activity = activity;
  }
  
  /**
   * 比较器
   */
  @Override
  public int compare(Object object1, Object object2) {
    ThemeBean themeBean1 = (ThemeBean) object1;
    ThemeBean themeBean2 = (ThemeBean) object2;
    
    // Checked before the map, so the current theme leads even when it is unlisted. If both beans
    // count as current, bean1 is reported first.
    if (ThemeInstaller.isCurrentTheme(themeBean1)) {
      return -1;
    } else if (ThemeInstaller.isCurrentTheme(themeBean2)) {
      return 1;
    }
    
    if (!activity.themeOrder.isEmpty()) {
      if (activity.themeOrder.containsKey(themeBean1.themeId) && !activity.themeOrder.containsKey(themeBean2.themeId)) {
        return -1;
      } else if (!activity.themeOrder.containsKey(themeBean1.themeId) && activity.themeOrder.containsKey(themeBean2.themeId)) {
        return 1;
      } else if (!activity.themeOrder.containsKey(themeBean1.themeId) && !activity.themeOrder.containsKey(themeBean2.themeId)) {
        return 0;
      } else {
        // Numeric values compare as numbers; other values compare as strings.
        String o1Str = (String) activity.themeOrder.get(themeBean1.themeId);
        String o2Str = (String) activity.themeOrder.get(themeBean2.themeId);

        return compareOrder(o1Str, o2Str);
      }
    } else {
      return 0;
    }
  }

  /**
   * Example: "3" against "12" parses to 3 and 12 and gives a negative result. If either value
   * fails to parse, string order applies, where "12" sorts before "3".
   */
  private static int compareOrder(String o1Str, String o2Str) {
    try {
      return Long.valueOf(o1Str).compareTo(Long.valueOf(o2Str));
    } catch (NumberFormatException e) {
      return o1Str.compareTo(o2Str);
    }
  }
}
