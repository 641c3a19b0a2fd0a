/*
 * Commits the sound chosen in the panel. It acts only when usedBean is set and not yet stored as
 * used. It then clears usedBean, records the choice in the theme database, reports statistics, and
 * stops the player before reloading it from the sound's config.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.report.CustomSoundStatistics;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;

/**
 * 保存并加载面板中选中的音效
 */
public final class RemoveUnusedSoundTask implements Runnable {
    final CustomSoundPanel panel;

    public RemoveUnusedSoundTask(CustomSoundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        CustomSoundBean item = panel.adapter.usedBean;
        if (item != null && !item.isUsed) {
            panel.adapter.usedBean = null;
            panel.downloadManager.useCustomSound(item);
            CustomSoundStatistics.getInstance(panel.ime).uploadIfCustomSound();
            IniFile iniFile = IniParser.parse(item.configPath);
            panel.soundManager.stopAll();
            panel.soundManager.loadSound(iniFile, item.soundDir);
        }
    }
}
