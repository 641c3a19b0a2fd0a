/*
 * Handles theme list clicks in ThemeChooseActivity. The highlighted selection moves only to themes
 * whose state is 5.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表子项单击事件监听器
 *
 */
final class ThemeItemClickListener2 implements AdapterView.OnItemClickListener {
  
  final ThemeChooseActivity activity;
  
  ThemeItemClickListener2(ThemeChooseActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A click on the already selected row changes nothing.
    if (activity.selectedIndex == position) {
      return;
    }
    
    // selectedTheme is updated for every new position, even when the state check below fails and
    // the highlight stays where it was.
    activity.selectedTheme = activity.adapter.getTheme(position);
    if (activity.selectedTheme.state == 5) {
      activity.selectedIndex = position;
      activity.adapter.setSelectedPosition(activity.selectedIndex);
    }
  }
}
