package com.dalrizo.sdnewew.settings.ui.bean;

/**
 * Result holder; code starts at -1 until a response sets it.
 */
public class GooglePlayAddressResult {
	
	//Google Play 地址
	public String name;
	
	//Google Play 是否生效
	public String value;
	
	//显示描述
	public String description;
	
	
	//返回结果
    public int code = -1;
    public int id;
    public String message;

}
