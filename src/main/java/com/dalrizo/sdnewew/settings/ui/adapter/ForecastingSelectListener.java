/*
 * Receives the ForecastingBean of the row tapped in ForecastingAdapter.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;

public interface ForecastingSelectListener {
	
	void onForecastingSelected(ForecastingBean forecasting);
	
}
