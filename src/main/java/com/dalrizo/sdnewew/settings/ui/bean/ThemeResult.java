/*
 * Theme list response; code starts at -1 and message starts empty.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import java.util.List;

public class ThemeResult {
	
	//结果码，默认为无效数据
	public int code = -1;
	
	//结果信息，可能是失败
	public String message = "";
	
	/**
	 * 主题列表
	*/
	public List<ThemeBean> themeList;

}
