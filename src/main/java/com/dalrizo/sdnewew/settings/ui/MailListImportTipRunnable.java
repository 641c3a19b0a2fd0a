/*
 * Shows the mail-list import tip dialog at most once. The pref_mail_list_import_tip flag defaults
 * to true and is cleared before the dialog is built, so later runs do nothing. The code fills a
 * PopupConfig with a title, a message and two button texts and actions, inflates
 * mail_list_import_tip, and wires the buttons through PositiveClickListener and
 * NegativeClickListener around a BaseDialog. The import-later button runs NoOpRunnable, the
 * import-immediately button runs StartMailListImportRunnable, and the shown dialog is kept in the
 * activity's popupWindow.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.BaseDialog;
import com.dalrizo.sdnewew.settings.ui.widget.NegativeClickListener;
import com.dalrizo.sdnewew.settings.ui.widget.PopupConfig;
import com.dalrizo.sdnewew.settings.ui.widget.PositiveClickListener;

final class MailListImportTipRunnable
implements Runnable
{
final SettingOneActivity activity;

MailListImportTipRunnable(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}

@Override
public final void run()
{
    AppPrefs appprefs = AppPrefs.getInstance();
    boolean flag = appprefs.getBooleanResPref(R.string.pref_mail_list_import_tip, true);
    if(flag)
    {
        appprefs = AppPrefs.getInstance();
        // The flag is cleared before anything is shown, so the tip is not offered again even if
        // the dialog is dismissed without a choice or building it throws.
        appprefs.setBooleanRes(R.string.pref_mail_list_import_tip, false);
        // popupWindow stays null while the new dialog is built and points to it only after show().
        activity.popupWindow = null;
        SettingOneActivity settingoneactivity = activity;
        PopupConfig popupconfig = new PopupConfig(activity);
        popupconfig.title = (String)popupconfig.context.getText(R.string.mail_list_import);
        popupconfig.content = (String)popupconfig.context.getText(R.string.mail_list_import_describe);
        NoOpRunnable nooprunnable = new NoOpRunnable(this);
        popupconfig.positiveText = (String)popupconfig.context.getText(R.string.import_later);
        popupconfig.positiveAction = nooprunnable;
        StartMailListImportRunnable startmaillistimportrunnable = new StartMailListImportRunnable(this);
        popupconfig.negativeText = (String)popupconfig.context.getText(R.string.import_immediately);
        popupconfig.negativeAction = startmaillistimportrunnable;
        // The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
        // returns the LayoutInflater.
        LayoutInflater layoutinflater = (LayoutInflater)popupconfig.context.getSystemService("layout_inflater");
        BaseDialog basedialog = new BaseDialog(popupconfig.context, popupconfig.customView);
        View view = layoutinflater.inflate(R.layout.mail_list_import_tip, null);
        // The content container takes its width from PopupConfig's dialogWidth, which is not set
        // here.
        view.findViewById(R.id.dialog_content).getLayoutParams().width = popupconfig.dialogWidth;
        ((TextView)view.findViewById(R.id.dialog_title)).setText(popupconfig.title);
        TextView textview = (TextView)view.findViewById(R.id.dialog_message);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)textview.getLayoutParams();
        // Without a title the message is centred. With a title it is left-aligned.
        if(popupconfig.title == null)
        {
            // layoutparams.gravity places the TextView within its LinearLayout parent, while
            // setGravity aligns the text inside the view, so the centred case sets both.
            layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
        } else
        {
            textview.setGravity(Gravity.LEFT);
        }
        textview.setLayoutParams(layoutparams);
        textview.setText(popupconfig.content);
        // A button is made visible only when its text is set, and gets a click listener only when
        // an action exists. Both texts and actions are set above, so both buttons show.
        if(popupconfig.positiveText != null)
        {
            Button button = (Button)view.findViewById(R.id.operate_one);
            button.setVisibility(View.VISIBLE);
            button.setText(popupconfig.positiveText);
            if(popupconfig.positiveAction != null)
                ((Button)view.findViewById(R.id.operate_one)).setOnClickListener(new PositiveClickListener(popupconfig, basedialog));
        }
        if(popupconfig.negativeText != null)
        {
            Button button1 = (Button)view.findViewById(R.id.operate_two);
            button1.setVisibility(View.VISIBLE);
            button1.setText(popupconfig.negativeText);
            if(popupconfig.negativeAction != null)
                ((Button)view.findViewById(R.id.operate_two)).setOnClickListener(new NegativeClickListener(popupconfig, basedialog));
        }
        basedialog.setContentView(view);
        // cancelable is never assigned here, so the dialog uses PopupConfig's own value.
        basedialog.setCancelable(popupconfig.cancelable);
        basedialog.show();
        // settingoneactivity is the same activity reference, so popupWindow now holds the live
        // dialog.
        settingoneactivity.popupWindow = basedialog;
    }
}
}
