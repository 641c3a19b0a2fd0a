/*
 * Feeds SettingPredictiveActivity's language list. Each row shows one LanBean's showName and a
 * checkbox set from a per-language boolean preference. Rows are recycled, and a LanguageViewHolder
 * kept in each view's tag avoids repeated findViewById calls.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanguageAdapter extends BaseAdapter {
  
  final SettingPredictiveActivity activity;
  
  LanguageAdapter(SettingPredictiveActivity activity) {
    super();
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; it only keeps the old call form.
   */
  LanguageAdapter(SettingPredictiveActivity activity, byte marker) {
    this(activity);
  }
  
  /* (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    // The row count is read from the activity's list on every call.
    return activity.lanBeans.size();
  }
  
  /* (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
    // Every position yields null here and 0 from getItemId; getView looks rows up by index in
    // lanBeans instead.
    return null;
  }
  
  /* (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }
  
  /* (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View v, ViewGroup parent) {
    LanguageViewHolder viewHolder;
    // A null view means no recycled row is available, so a new row and holder are created.
    // Otherwise the holder stored in the tag is reused.
    if (v == null) {
      viewHolder = new LanguageViewHolder(activity, (byte) 0);
      v = activity.getLayoutInflater().inflate(R.layout.setting_predictive_item, parent, false);
      viewHolder.nameView = (TextView) v.findViewById(R.id.name);
      viewHolder.checkBox = (CheckBox) v.findViewById(R.id.cb);
      v.setTag(viewHolder);
    } else {
      viewHolder = (LanguageViewHolder) v.getTag();
    }
    LanBean bean = activity.lanBeans.get(position);
    viewHolder.nameView.setText(bean.showName);
    
    String lanKey = bean.abbreviation;
    // The key is the pref_forecasting_lan string resource formatted with the language
    // abbreviation. A missing preference reads as true, so a language with nothing stored shows
    // checked.
    String key = activity.getString(R.string.pref_forecasting_lan, lanKey);
    boolean status = AppPrefs.getInstance().getBooleanPref(key, true);
    viewHolder.checkBox.setChecked(status);
    
    return v;
  }
}
