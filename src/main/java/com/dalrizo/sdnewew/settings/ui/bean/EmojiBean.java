/*
 * Holds an emoji library's version string and its download URL.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

public class EmojiBean {
	
	public String version;

	/**
	 * 库下载的URL地址
	 */
	public String fileUrl;

}
