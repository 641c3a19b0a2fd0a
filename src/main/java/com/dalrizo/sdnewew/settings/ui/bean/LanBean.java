/*
 * Describes one input language as a row of the xUtils "Language" table and as a Serializable
 * object. It tracks the language's download state, source, library URLs, versions and progress.
 * The lexicon flag is split by CPU: getIsLexicon and setIsLexicon use isLexicon on ARM devices and
 * isLexiconX86 otherwise, as DeviceUtils.isArmCpu decides. Equality rests on toString, so two
 * beans with the same abbreviation are equal whatever their other fields hold.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 输入法支持的Language实体
 */
@Table(name = "Language")
public class LanBean implements Serializable{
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
	 * Values for source. None of them is 0, so a bean whose source was never set matches none of
	 * these.
	 */
	public static final int SOURCE_DOWNLOAD = 1;
	public static final int SOURCE_PRELOAD = 2;
	public static final int SOURCE_PRELOAD_NOT_SHOW = 3;

	private static final long serialVersionUID = 1L;


	@Column(column = "id")
	public int id;

	@Column(column = "state")
	public int state = 0;

	@Column(column = "source")
	public int source;

	
	@Column(column = "lanId")
	public String lanId;
	
	@Column(column = "showName")
	public String showName;
	
	@Column(column = "abbreviation")
	public String abbreviation;
	
	@Column(column = "isSelfNoLexicon")
	public boolean isSelfNoLexicon;

	
	/**
	 * 库下载的URL地址
	 */
	@Column(column = "downloadUrl")
	public String downloadUrl;

	
	/**
	 * X86下载的URL地址 
	 */
	@Column(column = "x86downloadUrl")
	public String x86downloadUrl;

	

	@Column(column = "md5")
	public String md5;

	/**
	 * msg starts as an empty string rather than null.
	 */
	@Column(column = "msg")
	public String msg = "";

	@Column(column = "packageByte")
	public long packageByte;

	@Column(column = "progress")
	public int progress;

	@Column(column = "max")
	public int max;
	
	@Column(column = "isLexicon")
	public boolean isLexicon;
	
	@Column(column = "isLexiconX86")
	public boolean isLexiconX86;

	
	//最后更新时间
	@Column(column = "updateDate")
	public Date updateDate;

	
	/**
	 * 是否有可更新  服务器的版本
	 */
	@Column(column = "newEmojiUrl")
	public String newEmojiUrl;

	/**
	 * 新版本Emoji更新内容描述
	 */
	@Column(column = "newEmojiDescription")
	public String newEmojiDescription;

	/**
	 * 是否有可更新  服务器的版本
	 */
	@Column(column = "newLexIconUrl")
	public String newLexIconUrl;

	/**
	 * 新版本词汇库更新内容描述
	 */
	@Column(column = "newLexIconDescription")
	public String newLexIconDescription;

	/**
	 * 是否是正在被应用的语种
	 */
	@Column(column = "isUsed")
	public boolean isUsed;

	/**
	 * Emoji表情库版本
	 */
	@Column(column = "emojiVersion")
	public int emojiVersion;

	/**
	 * 词汇库版本
	 */
	@Column(column = "lexiconVersion")
	public int lexiconVersion;

	/**
	 * Emoji表情库新版本
	 */
	@Column(column = "emojiNewVersion")
	public int emojiNewVersion;

	/**
	 * 词汇库新版本
	 */
	@Column(column = "lexiconNewVersion")
	public int lexiconNewVersion;

	
	@Column(column = "fullPath")
	public String fullPath;

	@Column(column = "downloadIncrementSuccess")
	public boolean downloadIncrementSuccess = false;

	@Column(column = "downloadFailure")
	public boolean downloadFailure = false;
	
	@Column(column = "iniVersion")
    public int iniVersion;
	
	@Column(column = "nationalFlagUrl")
	public String nationalFlagUrl;

	
	/**
	 * Example: a bean with isLexicon true and isLexiconX86 false returns true on an ARM device and
	 * false on any other device.
	 */
	public boolean getIsLexicon() {
		if (DeviceUtils.isArmCpu) {
			return this.isLexicon;
		}
		return this.isLexiconX86;
	}

	/**
	 * Writes only the flag for the current CPU, so the other flag keeps its stored value.
	 */
	public void setIsLexicon(boolean isLexicon) {
		if (DeviceUtils.isArmCpu) {
			this.isLexicon = isLexicon;
		}else {
			this.isLexiconX86 = isLexicon;
		}
	}
	

	/**
	 * Matches by identity first, then by comparing toString output, which holds only abbreviation.
	 * Two beans whose abbreviation is null both print "abbreviation=null" and compare equal.
	 */
	@Override
	public boolean equals(Object value) {
		boolean isEquals = false;
		if (value != null) {
			if (value == this) {
				isEquals = true;
			} else if (value instanceof LanBean) {
				if (((LanBean) value).toString().equals(this.toString())) {
					return true;
				}
			}
		}
		return isEquals;
	}

	/**
	 * equals depends on this output, so adding fields here changes which beans count as equal.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("LanBean{");
		buffer.append("abbreviation=").append(abbreviation);
		buffer.append("}");
		return buffer.toString();
	}
	
}
