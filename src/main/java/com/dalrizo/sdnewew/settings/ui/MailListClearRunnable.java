/*
 * Clears imported contacts after the user confirms. It asks the native engine to empty its
 * contacts, then shows a cleared message whose OK button does nothing more.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;

final class MailListClearRunnable implements Runnable
{
  final MailListClickListener parent;

  MailListClearRunnable(MailListClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    IMECoreInterface.getInstance(parent.activity).nativeEmptyContacts();
    new AlertDialogBuilder(parent.activity).setMessage(R.string.has_clear).setPositiveButton(R.string.ok, new MailListClearDoneRunnable(this)).show();
  }
}
