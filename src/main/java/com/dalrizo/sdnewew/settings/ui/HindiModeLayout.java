/*
 * Builds the content of SwitchHindiPopup: it inflates a layout with two selectable rows and
 * centers a panel of scaled width. A row click checks that row's background and unchecks the
 * other. It then switches the FunnyIME keyboard mode, stores the same mode in the popup's shared
 * InputState and closes the popup. Tapping the background view closes the popup through
 * PopupDismissListener without changing the mode.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;

/**
 * 选择界面
 */
final class HindiModeLayout extends RelativeLayout implements View.OnClickListener {
  
  /**
   * The panel width is scaled from 1000 units through ScreenScale. It is fixed when the layout is
   * built, so a later scale change does not affect it.
   */
  private final int keyboardWidth = ScreenScale.getInstance().scaleWidth(1000);
  
  private FunnyIME ime;
  private RelativeLayout hindiRow;
  private RelativeLayout qwertyRow;
  /**
   * These fields are package-visible so that SwitchHindiPopup.show can mark the current mode
   * before display.
   */
  ImageView hindiBg;
  ImageView qwertyBg;
  final SwitchHindiPopup dialog;
  
  public HindiModeLayout(SwitchHindiPopup dialog, FunnyIME ime) {
    super(ime);
    this.dialog = dialog;
    this.ime = ime;

    View contentView = LayoutInflater.from(this.ime).inflate(R.layout.switch_hindi_mode_dialog, this);

    contentView.findViewById(R.id.rl_bg).setOnClickListener(new PopupDismissListener(this));

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(keyboardWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    contentView.findViewById(R.id.ll).setLayoutParams(params);

    hindiRow = (RelativeLayout) contentView.findViewById(R.id.rl_hindi);
    hindiRow.setOnClickListener(this);
    qwertyRow = (RelativeLayout) contentView.findViewById(R.id.rl_hindi_qwert);
    qwertyRow.setOnClickListener(this);

    hindiBg = (ImageView) contentView.findViewById(R.id.iv_hindi_bg);
    qwertyBg = (ImageView) contentView.findViewById(R.id.iv_hindi_qwerty_bg);
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_hindi_qwert:
        qwertyBg.setImageResource(R.drawable.pic_hindi_checked_bg);
        hindiBg.setImageResource(R.drawable.pic_hindi_unchecked_bg);
        // The IME and the stored mode are set to the same value, so the live keyboard and the
        // saved state agree: 1 for this row, 0 for rl_hindi.
        this.ime.switchKeyboardMode(1);
        this.dialog.uiLibrary.hindiKeyboardMode.set(1);
        this.dialog.dismiss();
        break;
      
      case R.id.rl_hindi:
        hindiBg.setImageResource(R.drawable.pic_hindi_checked_bg);
        qwertyBg.setImageResource(R.drawable.pic_hindi_unchecked_bg);
        this.ime.switchKeyboardMode(0);
        this.dialog.uiLibrary.hindiKeyboardMode.set(0);
        this.dialog.dismiss();
        break;
      
      default:
        break;
    }
  }
}
