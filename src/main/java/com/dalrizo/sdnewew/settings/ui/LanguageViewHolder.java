/*
 * Holds the name and checkbox views of one language row. LanguageAdapter.getView fills both fields
 * after inflating the row and stores the holder in the row's tag.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 语言列表项的控件持有者
 */
final class LanguageViewHolder {
  
  public TextView nameView;
  
  public CheckBox checkBox;
  
  final SettingPredictiveActivity activity;
  
  private LanguageViewHolder(SettingPredictiveActivity activity) {
    this.activity = activity;
  }
  
  LanguageViewHolder(SettingPredictiveActivity activity, byte marker) {
    this(activity);
  }
}
