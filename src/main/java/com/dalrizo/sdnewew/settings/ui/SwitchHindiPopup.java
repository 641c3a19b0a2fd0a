/*
 * Shows a full-window popup over the keyboard for choosing the Hindi keyboard mode. It builds a
 * HindiModeLayout with itself as the dialog, so the layout's clicks write the chosen mode into the
 * shared InputState and call dismiss here. show reads that stored mode to mark the matching row.
 * It returns without showing when the popup is already showing, when a collaborator is null, or
 * when the keyboard view is hidden.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;

/**
 * 印地语键盘模式切换弹窗
 */
public final class SwitchHindiPopup {
  
  /**
   * The app-wide input state: show reads hindiKeyboardMode from it and HindiModeLayout writes it.
   */
  InputState uiLibrary = HitapApp.getInstance().inputState;
  
  private BaseKeyboardView keyboardView;
  private PopupWindow popupWindow;
  private FunnyIME ime;
  private HindiModeLayout contentView;
  
  /**
   * 键盘切换功能构造函数
   *
   * @param ime FunnyIME
   * @param keyboardView BaseKeyboardView
   */
  public SwitchHindiPopup(FunnyIME ime, BaseKeyboardView keyboardView) {

    this.keyboardView = keyboardView;
    this.ime = ime;
    this.contentView = new HindiModeLayout(this, ime);
    this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
  }
  
  /**
   * 键盘切换功能弹窗口显示
   */
  public final void show() {
    
    if (isShowing() || popupWindow == null || keyboardView == null || ime == null) {
      return;
    }

    if (!keyboardView.isShown()) {
      return;
    }

    // 按当前模式标记选中项
    switch (contentView.dialog.uiLibrary.hindiKeyboardMode.get()) {
      // contentView.dialog is this popup, so the switch reads uiLibrary.hindiKeyboardMode. A value
      // other than 0 or 1 leaves both backgrounds as they were last set.
      case 0:
        contentView.hindiBg.setImageResource(R.drawable.pic_hindi_checked_bg);
        contentView.qwertyBg.setImageResource(R.drawable.pic_hindi_unchecked_bg);
        break;

      case 1:
        contentView.qwertyBg.setImageResource(R.drawable.pic_hindi_checked_bg);
        contentView.hindiBg.setImageResource(R.drawable.pic_hindi_unchecked_bg);
        break;

      default:
        break;
    }
    // With no window token the keyboard view is not attached to a window, so showAtLocation is
    // skipped.
    if (keyboardView.getWindowToken() != null) {
      popupWindow.showAtLocation(keyboardView, Gravity.CENTER, 0, 0);
    }
  }
  
  public boolean isShowing() {
    return (popupWindow != null ? popupWindow.isShowing() : false);
  }
  
  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
}
