/*
 * Keeps a language row's views, stored as the row's tag and cached by LanAdapter.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lan item View holder
 */
public final class LanViewHolder {
	
	/**
	 * Abbreviation of the language this holder currently shows; a cache entry can be checked
	 * against it.
	 */
	public String abbreviation;
	public RelativeLayout describeLayout;
	public ImageView checkBox;
	public ImageView cancelButton;
	public ImageView incrementButton;
	public TextView newTag;
	public TextView stateText;
	public ProgressBar downloadBar;
	public ProgressBar animationBar;
	public TextView name;
}
