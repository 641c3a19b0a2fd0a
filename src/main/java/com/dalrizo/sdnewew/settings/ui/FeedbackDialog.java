/*
 * Shows a full-screen feedback prompt with two scaled buttons. The later button runs its callback
 * or just closes the dialog. The comment button runs its callback, or else turns off the comment
 * tip in the app-wide input state, opens the app's Google Play page and closes. Every close goes
 * through the overridden dismiss, which writes the current time into that same state.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.util2.AppUtils;

public final class FeedbackDialog extends Dialog
  implements View.OnClickListener
{
  private InputState app;
  private int buttonWidth;
  private int buttonHeight;
  private int dialogWidth;
  private Button laterButton;
  private Button commentButton;
  /**
   * Optional button callbacks: when one is null, onClick falls back to that button's default
   * behaviour.
   */
  private Runnable laterAction;
  private Runnable commentAction;
  private TextView titleView;
  private Context context;

  public FeedbackDialog(Context context)
  {
    super(context, R.style.CommonAlertDialog);
    this.context = context;
    this.app = HitapApp.getInstance().inputState;
    // All three sizes are scaled by screen width, so the buttons keep their 400:150 proportion on
    // any screen.
    this.buttonWidth = ScreenScale.getInstance(context).scaleWidth(400);
    this.buttonHeight = ScreenScale.getInstance(context).scaleWidth(150);
    this.dialogWidth = ScreenScale.getInstance(context).scaleWidth(900);
    // Touching outside the dialog does not close it.
    setCanceledOnTouchOutside(false);
    LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View localView1 = localLayoutInflater.inflate(R.layout.alert_feedback_dialog, null);
    this.laterButton = ((Button)localView1.findViewById(R.id.bt_later));
    this.commentButton = ((Button)localView1.findViewById(R.id.bt_comment));
    this.laterButton.setOnClickListener(this);
    this.commentButton.setOnClickListener(this);
    this.titleView = ((TextView)localView1.findViewById(R.id.tv_title));
    // The layout params of the inflated buttons are changed in place before setContentView, so the
    // sizes apply at the first layout pass.
    ViewGroup.LayoutParams localLayoutParams1 = this.laterButton.getLayoutParams();
    localLayoutParams1.width = this.buttonWidth;
    localLayoutParams1.height = this.buttonHeight;
    ViewGroup.LayoutParams localLayoutParams2 = this.commentButton.getLayoutParams();
    localLayoutParams2.width = this.buttonWidth;
    localLayoutParams2.height = this.buttonHeight;
    setContentView(localView1);
    getWindow().setType(2003);
  }

  @Override
  protected final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Window window = getWindow();
    WindowManager.LayoutParams layoutparams = window.getAttributes();
    // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
    layoutparams.width = -1;
    layoutparams.height = -1;
    window.setAttributes(layoutparams);
  }

  @Override
  public final void setTitle(int paramInt)
  {
    this.titleView.setText(paramInt);
  }

  @Override
  public final void onClick(View view)
  {
    // The comment case breaks out of the switch to the code below it, and any other view id
    // returns.
    switch (view.getId())
    {
    default:
      return;
    case R.id.bt_later:
      // When a callback is set, onClick does not dismiss, so the close time is not recorded here.
      if (this.laterAction != null)
      {
        this.laterAction.run();
        return;
      }
      dismiss();
      return;
    case R.id.bt_comment:
    }
    if (this.commentAction != null)
    {
      this.commentAction.run();
      return;
    }
    // With no callback, the tip is disabled before the store page opens, and then the dialog
    // closes.
    this.app.commentTipDisabled.set(true);
    AppUtils.openGooglePlay(this.context, this.context.getPackageName());
    dismiss();
  }

  @Override
  public final void dismiss()
  {
    // The close time is stored on every dismiss call, whichever button or path led to it.
    this.app.commentTipTime.set(System.currentTimeMillis());
    super.dismiss();
  }
}
