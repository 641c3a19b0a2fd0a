/*
 * Keeps a function row's name, description and checkbox views for reuse.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class FunctionViewHolder {
	
	public TextView name;
	
	public TextView description;
	
	public CheckBox checkBox;
	
}
