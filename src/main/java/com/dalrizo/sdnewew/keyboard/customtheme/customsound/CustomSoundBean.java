/*
 * Holds one custom keyboard sound both as a serializable object and as a row of the CustomSound
 * table, mapped field by field through the xUtils annotations. It records the sound's type, its
 * download state (one of the NONE to DOWNLOADED values) and progress, and the paths written after
 * download and after the preview is processed. equals and toString depend only on audioId, so two
 * beans for the same sound compare equal even when their state or progress differ.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/** 自定义键盘声的Bean */
@Table(name = "CustomSound")
public class CustomSoundBean implements Serializable {
    public static final int DEFAULT_SOUNDID = -1000;
    public static final String STANDARD_SOUND_NAME = "key_ABC.mp3";
    public static final String SWITCH_SOUND_NAME = "key_Switch.mp3";
    public static final String DEL_SOUND_NAME = "key_Backspace.mp3";
    public static final String ENTER_SOUND_NAME = "key_Enter.mp3";
    public static final String SPACE_SOUND_NAME = "key_Space.mp3";
    public static final String LOGO_SOUND_NAME = "key_Logo.mp3";
    public static final String TOOLBAR_SOUND_NAME = "key_Toolbar.mp3";
    public static final String DISMISS_SOUND_NAME = "key_Dismiss.mp3";
    /** 默认 */
    public static final int THEME_TYPE = 1;
    /** 预装 */
    public static final int PRE_INSTALL_TYPE = 2;
    /** 下载 */
    public static final int DOWNLOAD_TYPE = 3;
    /** 初始状态 */
    public static final int NONE = 0;
    /** 下载中 */
    public static final int DOWNLOADING = 1;
    /** 暂停 */
    public static final int PASUE = 2;
    /** 排队中 */
    public static final int INQUEUE = 3;
    /** 下载失败 */
    public static final int FAILURE = 4;
    /** 已下载 */
    public static final int DOWNLOADED = 5;
    private static final long serialVersionUID = 3L;
    // 键盘音的ID
    @Column(column = "audioId")
    public int audioId;
    // 键盘音name
    @Column(column = "showName")
    public String showName;

    // 下载时间
    @Column(column = "downloadTime")
    public long downloadTime;
    // 是否正在使用
    @Column(column = "isUsed")
    public boolean isUsed;

    // 键盘音显示出来的预览图片
    @Column(column = "previewUrl")
    public String previewUrl;

    // 不可用状态的图片路径
    @Column(column = "disablePicPath")
    public String disablePicPath;
    // 下载链接
    @Column(column = "downloadUrl")
    public String downloadUrl;
    /**
     * Directory the downloaded archive was unpacked into; SoundDownloadCallback ends it with a
     * slash and builds configPath from it.
     */
    @Column(column = "soundDir")
    public String soundDir;
    @Column(column = "configPath")
    public String configPath;
    // 进度
    @Column(column = "progress")
    public long progress;
    // 进度最大值
    @Column(column = "max")
    public long max;

    // 数据库id
    @Column(column = "id")
    public int id;
    /**
     * Holds one of the *_TYPE constants; the adapter skips preview loading for THEME_TYPE.
     */
    @Column(column = "soundType")
    public int soundType;
    // 下载状态
    @Column(column = "state")
    public int state;

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null) {
            if (o == this)
                ret = true;
            else if (o instanceof CustomSoundBean) {
                // Compares toString output, which holds only audioId: two beans with audioId 7
                // both give CustomSoundBean{audioId=7} and are equal whatever their other fields
                // hold.
                if (((CustomSoundBean) o).toString().equals(toString()))
                    ret = true;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        // equals compares these strings, so changing this text changes equality.
        StringBuilder sb = new StringBuilder();
        sb.append("CustomSoundBean{");
        sb.append("audioId=").append(audioId);
        sb.append('}');
        return sb.toString();
    }
}
