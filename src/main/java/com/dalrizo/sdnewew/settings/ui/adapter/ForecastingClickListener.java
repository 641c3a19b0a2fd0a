/*
 * Forwards a row tap to the adapter's listener with the ForecastingBean bound to that row. The
 * listener is read at click time, so one set after binding still gets calls, and nothing happens
 * while it is null.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.view.View;

import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;

final class ForecastingClickListener implements View.OnClickListener{
	
	final ForecastingBean forecasting;
	
	final ForecastingAdapter adapter;
	
	ForecastingClickListener(ForecastingAdapter adapter, ForecastingBean forecasting){
		this.adapter = adapter;
		this.forecasting = forecasting;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onForecastingSelected(forecasting);
		}
	}
	
}
