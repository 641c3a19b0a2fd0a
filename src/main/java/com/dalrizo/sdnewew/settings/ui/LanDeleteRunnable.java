/*
 * Deletes a downloaded language after the user confirms. It resets the bean state, removes the
 * language through the activity's manager and deletes its theme file. It then moves the bean from
 * the selected list back into the sorted downloadable list and refreshes with a re-sort.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Environment;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.io.File;
import java.util.Collections;

final class LanDeleteRunnable implements Runnable
{
  final LanItemLongClickListener parent;
  final LanBean bean;

  LanDeleteRunnable(LanItemLongClickListener parent, LanBean bean)
  {
    this.parent = parent;
    this.bean = bean;
  }

  @Override
  public final void run()
  {
    bean.state = 0;
    parent.activity.lanManager.deleteLanguage(bean);
    String prefix = ThemeEnv.languageDir + "down/";
    // When external storage is not mounted, the theme file is looked for under the app cache
    // directory instead.
    if (!Environment.getExternalStorageState().equals("mounted"))
      prefix = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/language/down/";
    File file = new File(prefix + bean.abbreviation + "_theme.q");
    if (file.exists())
      file.delete();
    parent.activity.selectedLans.remove(bean);
    // If the downloadable list was never loaded, the bean only leaves the selected list.
    if (parent.activity.downloadableLans != null)
    {
      parent.activity.downloadableLans.add(bean);
      if (parent.activity.sortComparator == null)
        parent.activity.sortComparator = new LanComparator(parent.activity);
      Collections.sort(parent.activity.downloadableLans, parent.activity.sortComparator);
    }
    parent.activity.exec(true);
  }
}
