/*
 * Language list response: code, defaulting to -1, plus languages and message.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import java.util.List;

public class LanResult {
	
	public int code = -1;
	
	public List<LanBean> lanList;
	
	public String message;
}
