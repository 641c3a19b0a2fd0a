/*
 * Keeps a forecasting row's name label and checkbox, stored as the row's tag.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ForecastingViewHolder {
	
	public TextView name;
	
	public CheckBox checkBox;
	
}
