/*
 * Binds a list of ForecastingBean items to rows that each show a name and a checkbox mirroring
 * isForecasting. Rows are reused: each one's views are kept in a ForecastingViewHolder stored as
 * the row's tag. A tap anywhere on a row goes through a ForecastingClickListener to the public
 * listener field. The constructor fetches the "Button_Switch" image once, and each new row gets
 * its own copy of it as the checkbox background.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;

import java.util.List;

public final class ForecastingAdapter extends BaseAdapter {

	private Context context;
	
	private List<ForecastingBean> forecastings;
	
	/**
	 * Source image only; each row gets its own instance from getConstantState().newDrawable(), so
	 * one Drawable object is never attached to several checkboxes.
	 */
	private Drawable switchBackground;
	
	/**
	 * May be null or set at any time, because ForecastingClickListener reads it only when a click
	 * happens; while it is null, row taps do nothing.
	 */
	public ForecastingSelectListener listener;
	
	public ForecastingAdapter(Context context, List<ForecastingBean> forecastings){
		this.context = context;
		this.forecastings = forecastings;
		
		switchBackground = CandidateManager.getInstance(this.context).getWordList().getImage("Button_Switch");
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return forecastings != null ? forecastings.size() : 0;
	}
	
	private ForecastingBean getForecasting(int position){
		// Returns null only when the list is null; an index outside the list throws from List.get.
		return forecastings != null ? forecastings.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getForecasting(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForecastingViewHolder holder = null;
		
		if(convertView == null){
			holder = new ForecastingViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.forecasting_item, parent, false);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			
			// The checkbox neither takes focus nor consumes taps, so every touch reaches the row's
			// own click listener and the checkbox only displays state.
			holder.checkBox.setFocusable(false);
			holder.checkBox.setClickable(false);
			if(switchBackground != null){
				Drawable drawable = switchBackground.getConstantState().newDrawable();
				holder.checkBox.setBackgroundDrawable(drawable);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (ForecastingViewHolder)convertView.getTag();
		}
		
		ForecastingBean forecasting = getForecasting(position);
		if(forecasting != null){
			holder.name.setText(forecasting.name);
			
			int textColor = UserColorCache.getInstance().getColor("dialog_text_color");
	        // Integer.MIN_VALUE is treated as "no colour", and the label keeps the colour it
	        // already has.
	        if (textColor != Integer.MIN_VALUE) {
	            holder.name.setTextColor(textColor);
	        }
			
			// Both checked and selected are set, so a background that reacts to either state shows
			// the same value.
			holder.checkBox.setChecked(forecasting.isForecasting);
			holder.checkBox.setSelected(forecasting.isForecasting);
			
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		
		// A new listener is made on every bind so that it captures the bean now at this position,
		// not the one a recycled row showed before.
		convertView.setOnClickListener(new ForecastingClickListener(this, forecasting));
		convertView.setSoundEffectsEnabled(false);
		
		return convertView;
	}
	
}
