/*
 * Orders language beans for the downloadable list and puts null beans after non-null ones. The
 * constructor takes the system language and the language list from the LanguageList singleton.
 * compare first checks the system language as a prefix, then checks membership in the list, and
 * compares display names last.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.LanguageList;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.util.Comparator;
import java.util.List;

public final class LanComparator
  implements Comparator<LanBean>
{
  private List<String> priorityAbbrs;
  private String preferredAbbr;
  final SettingLanActivity activity;

  LanComparator(SettingLanActivity activity)
  {
    this.activity = activity;
    LanguageList languageInfo = LanguageList.getInstance();
    this.preferredAbbr = languageInfo.systemLanguage;
    List<String> languageList = languageInfo.languages;
    // The system language is removed from the singleton's list object itself, so a code equal to
    // it is decided by the prefix check and never by the list check.
    languageList.remove(this.preferredAbbr);
    this.priorityAbbrs = languageList;
  }

  // Order: system language first, then the priority list, then by display name
  @Override
  public final int compare(LanBean paramLanBean1, LanBean paramLanBean2)
  {
    int result = -1;
    if ((paramLanBean1 == null) || (paramLanBean2 != null))
    {
      if ((paramLanBean1 == null) && (paramLanBean2 != null))
        result = 1;
      else if ((paramLanBean1 == null) && (paramLanBean2 == null))
        result = 0;
      else
      {
        String str1 = paramLanBean1.abbreviation;
        String str2 = paramLanBean2.abbreviation;
        if (this.preferredAbbr != null)
        {
          // The match is by prefix: with system language "en", "en_UM" counts as preferred, and
          // two such codes compare equal.
          if ((str1.startsWith(this.preferredAbbr)) && (str2.startsWith(this.preferredAbbr)))
            return 0;
          if (str1.startsWith(this.preferredAbbr))
            return result;
          if (str2.startsWith(this.preferredAbbr))
            return 1;
        }
        // Two listed codes compare equal and a listed first code keeps -1. Display names are
        // compared only when neither code is in the list.
        if ((this.priorityAbbrs.contains(str1)) && (this.priorityAbbrs.contains(str2)))
          result = 0;
        else if (!this.priorityAbbrs.contains(str1))
          result = this.priorityAbbrs.contains(str2) ? 1 : paramLanBean1.showName.compareTo(paramLanBean2.showName);
      }
    }
    return result;
  }
}
