/*
 * One settings center list item: resource IDs, intent action and position.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

/**
 * 设置中心功能列表项json解析模型
 */
public class SettingOneBean {
	
	//默认数值为0
	public int iconResId;
	public int nameResId;
	public int descriptionResId;
	
	public String intentAction;
	public int position;
	
	/**
	 * Sets the three resource IDs to 0, which Java already gives int fields by default.
	 */
	public SettingOneBean(){
		iconResId = 0;
		nameResId = 0;
		descriptionResId = 0;
	}

	/**
	 * Prints intentAction and position only.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("SettingOneBean").append(" [");
		buffer.append(intentAction).append(", ");
		buffer.append(position).append("]");
		return buffer.toString();
	}
}
