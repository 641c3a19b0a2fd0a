/*
 * Handles the two buttons of the contacts import screen. Import opens
 * MailListImportActivityDialog, and clear asks for confirmation before MailListClearRunnable
 * empties the contacts.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;

final class MailListClickListener
  implements View.OnClickListener
{
  final SettingMailListImportActivity activity;

  MailListClickListener(SettingMailListImportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clear case breaks out of the switch into the dialog code below it, and any other id
    // returns.
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.mail_list_import:
      Intent localIntent = new Intent();
      localIntent.setClass(this.activity, MailListImportActivityDialog.class);
      this.activity.startActivity(localIntent);
      return;
    case R.id.mail_list_clear:
    }
    // Confirming runs the clear, and cancelling runs a no-op.
    new AlertDialogBuilder(this.activity).setMessage(R.string.clear_mail_list_select).setPositiveButton(R.string.clear, new MailListClearRunnable(this)).setNegativeButton(R.string.cancel, new MailListCancelRunnable(this)).show();
  }
}
