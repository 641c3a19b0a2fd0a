/*
 * Describes one theme as a row of the xUtils "Theme" table and as a Serializable object. It holds
 * download state and progress, theme type, URLs and package details. Equality rests on toString,
 * which carries only themeId, so beans with the same themeId compare equal.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 主题库返回结果JSON转换实体
 */
@Table(name = "Theme")
public class ThemeBean implements Serializable {
	/**
	 * Download state values kept in state; a new bean starts at NONE, which is 0.
	 */
	public static final int NONE = 0;
	public static final int DOWNLOADING = 1;
	public static final int PASUE = 2;
	public static final int INQUEUE = 3;
	public static final int FAILURE = 4;
	public static final int DOWNLOADED = 5;
	
	/**
	 * Values for themeType, numbered 1 to 5. The field defaults to 0, which matches none of them.
	 */
	public final static int THEME_SKIN_TYPE = 1;
	public final static int THEME_WALLPAPER_TYPE = 2;
	public final static int THEME_SYSTEM_TYPE = 3;
	public final static int THEME_ENTRANCE_TYPE = 4;
	public final static int THEME_PRE_INSTALL_TYPE = 5;

	private static final long serialVersionUID = 1L;
	
	public int id;

	@Column(column = "state")
	public int state = 0;

	@Column(column = "position")
	public int position;
	
	@Column(column = "visible")
	public int visible;
	
	@Column(column = "baseInfoEnable")
	public int baseInfoEnable;

	@Column(column = "themeId")
	public String themeId;

	@Column(column = "tags")
	public String tags;

	@Column(column = "showName")
	public String showName;

	@Column(column = "previewUrl")
	public String previewUrl;

	@Column(column = "packageDownloadUrl")
	public String packageDownloadUrl;

	@Column(column = "logoUrl")
	public String logoUrl;
	
	@Column(column = "description")
	public String description;

	@Column(column = "author")
	public String author;

	@Column(column = "isZipTheme")
	public int isZipTheme;

	@Column(column = "packageName")
	public String packageName;

	@Column(column = "themePath")
	public String themePath;
	
	/**
	 * packageByte is a String here, while LanBean stores its packageByte as a long.
	 */
	@Column(column = "packageByte")
	public String packageByte;
	
	@Column(column = "md5")
	public String md5;

	@Column(column = "max")
	public int max;

	@Column(column = "progress")
	public int progress;
	
	@Column(column = "themeType") 
	public int themeType;
	
	public ThemeBean() {
	}
	
	public ThemeBean(ThemeBean bean) {
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	public void setThemeType(int themeType){
		this.themeType = themeType;
	}
	
	public int getThemeType(){
		return this.themeType;
	}

	/**
	 * Matches by identity first, then by toString comparison. Beans whose themeId is null both
	 * print "themeId=null" and are treated as equal.
	 */
	@Override
	public boolean equals(Object value) {
		boolean isEquals = false;
		if (value != null) {
			if (value == this) {
				isEquals = true;
			} else if (value instanceof ThemeBean) {
				if (((ThemeBean) value).toString().equals(this.toString())) {
					return true;
				}
			}
		}
		return isEquals;
	}

	/**
	 * equals depends on this output, so changing it changes which themes are treated as equal.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ThemeBean{");
		buffer.append("themeId=").append(themeId);
		buffer.append("}");
		return buffer.toString();
	}
}
