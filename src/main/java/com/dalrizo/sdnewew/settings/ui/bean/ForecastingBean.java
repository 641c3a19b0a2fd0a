/*
 * Describes a prediction language by name, abbreviation and whether prediction is on.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

/**
 * 预测语言
 */
public class ForecastingBean {
	
	public String name;
	
	public boolean isForecasting;
	
	public String abbreviation;
	
}
