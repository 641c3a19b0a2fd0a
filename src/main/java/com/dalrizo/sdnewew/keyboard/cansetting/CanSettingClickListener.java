/*
 * Callback that receives the bean of a tapped quick-setting grid item.
 */
package com.dalrizo.sdnewew.keyboard.cansetting;

import com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean;

public interface CanSettingClickListener {
	void onSettingSelected(CanSettingBean bean);
}
