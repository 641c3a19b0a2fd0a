/*
 * Sorts ThemeBeans by a fixed ranking: the current theme first, then themeType 1, then themeType
 * 2. After that, themes listed in the bundled theme_order.config asset come ahead of unlisted
 * ones, and listed themes are ordered by their value. The file is read once, in the constructor,
 * into a Properties table keyed by themeId.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.theme.ThemeInstaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Properties;

/**
 * 主题排序器
 */
public final class ThemeOrderComparator implements Comparator {
  
  /**
   * 存放当前的排序
   */
  private Properties themeOrder;
  
  /**
   * 默认构造函数.
   */
  public ThemeOrderComparator() {
    // The Properties object is created before the asset is opened. A missing or unreadable file
    // therefore leaves an empty table, and compare returns 0 once the type checks pass.
    InputStream in = null;
    try {
      themeOrder = new Properties();
      in = HitapApp.getInstance().getAssets().open("theme_order.config");
      themeOrder.load(in);
    } catch (IOException e) {// ignore this exception
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {// ignore this exception
        }
      }
    }
  }
  
  /* (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(Object obj1, Object obj2) {
    ThemeBean bean1 = (ThemeBean) obj1;
    ThemeBean bean2 = (ThemeBean) obj2;
    
    if (ThemeInstaller.isCurrentTheme(bean1)) {
      return -1;
    } else if (ThemeInstaller.isCurrentTheme(bean2)) {
      return 1;
    }
    
    // Beans of the same type fall through to the next rule. For example, types 1 and 2 return -1
    // here before the type-2 check is reached.
    if (bean1.themeType == 1 && bean2.themeType != 1) {
      return -1;
    } else if (bean2.themeType == 1 && bean1.themeType != 1) {
      return 1;
    }
    
    if (bean1.themeType == 2 && bean2.themeType != 2) {
      return -1;
    } else if (bean2.themeType == 2 && bean1.themeType != 2) {
      return 1;
    }
    
    if (themeOrder == null || themeOrder.isEmpty()) {
      return 0;
    }
    
    if (themeOrder.containsKey(bean1.themeId) && !themeOrder.containsKey(bean2.themeId)) {
      return -1;
    } else if (!themeOrder.containsKey(bean1.themeId) && themeOrder.containsKey(bean2.themeId)) {
      return 1;
    } else if (!themeOrder.containsKey(bean1.themeId) && !themeOrder.containsKey(bean2.themeId)) {
      return 0;
    } else {
      // Numeric order values compare as numbers; other values compare as strings.
      String o1Str = (String) themeOrder.get(bean1.themeId);
      String o2Str = (String) themeOrder.get(bean2.themeId);
      
      try {
        return Long.valueOf(o1Str).compareTo(Long.valueOf(o2Str));
      } catch (NumberFormatException e) {
        return o1Str.compareTo(o2Str);
      }
    }
  }
}
