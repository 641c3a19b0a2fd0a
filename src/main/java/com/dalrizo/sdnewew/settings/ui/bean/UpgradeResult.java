/*
 * Upgrade response: code (default -1), version, status, size, description, message, download link
 * and md5.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

/**
 * 升级信息json解析模型
 */
public class UpgradeResult {

	public int code = -1;

	public int versionCode;

	public int status;

	public String versionName;
	
	public long fileByte;

	public String description;

	public String message;

	/**
	 * 升级APK下载链接
	 */
	public String fileDownloadUrl;

	public String md5;
}
