/*
 * Holds a library's version string and its download URL.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

public class ThirdBean {

	public String version;

	/**
	 * 库下载的URL地址
	 */
	public String fileUrl;
}
