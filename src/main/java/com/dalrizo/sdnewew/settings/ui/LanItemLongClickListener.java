/*
 * A long press on a selected language asks for confirmation and then deletes it. A language in
 * use, and en_UM, are refused with a toast instead.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;
import com.dalrizo.sdnewew.settings.ui.widget.OnItemLongClickCallback;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

final class LanItemLongClickListener
  implements OnItemLongClickCallback
{
  final SettingLanActivity activity;

  LanItemLongClickListener(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClicked(int position)
  {
    // Returns false, leaving the press unconsumed, when the input method check returns true or the
    // bean is null.
    if (InputMethodUtils.checkDefaultInputMethod(activity.context))
      return false;
    LanBean localLanBean = activity.selectedListAdapter.getLan(position);
    if (localLanBean != null)
    {
      if (localLanBean.isUsed)
      {
        ToastUtil.show(activity.getApplicationContext(), R.string.setting_lan_used_no_delete);
        return true;
      }
      if ("en_UM".equals(localLanBean.abbreviation))
      {
        ToastUtil.show(activity.getApplicationContext(), R.string.en_can_not_delete);
        return true;
      }
      AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(activity.context);
      localAlertDialogBuilder.cancelable = true;
      // The positive button is labelled cancel and runs a no-op. The negative button is labelled
      // delete and runs LanDeleteRunnable for this bean.
      localAlertDialogBuilder.setMessage(R.string.delete_hint).setPositiveButton(R.string.cancel, new LanDeleteCancelRunnable(this)).setNegativeButton(R.string.delete, new LanDeleteRunnable(this, localLanBean)).show();
      return true;
    }
    return false;
  }
}
