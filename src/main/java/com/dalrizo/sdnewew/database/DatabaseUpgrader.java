package com.dalrizo.sdnewew.database;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.TableUpdater;
import com.lidroid.xutils.c_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.e_2;

import java.util.List;

final class DatabaseUpgrader implements e_2
{
    final ThemeDatabase owner;

    DatabaseUpgrader(ThemeDatabase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void a(c_2 dbManager, int dbVersion)
    {
        // 增加当前表缺失的字段
        TableUpdater.addMissingColumns(dbManager, LanBean.class, "Language");
        TableUpdater.addMissingColumns(dbManager, ThemeBean.class, "Theme");
        TableUpdater.addMissingColumns(dbManager, CustomSoundBean.class, "CustomSound");

        // 处理数据库字段修改
        try
        {
            switch (dbVersion)
            {
                // There is only a default branch, so every version reaches it and the check below
                // picks the step.
                default:
                    // Languages of source 2 and 1 stored before version 5 with state 0 get state
                    // 5. The whole list, changed or not, is then passed back in one call.
                    if (dbVersion < 5)
                    {
                        // 数据库版本5修改语言包的当前使用状态
                        List<LanBean> lans = dbManager.b(g.a(LanBean.class)
                                .a("source", "=", 2).c("source", "=", 1));
                        if (lans != null && lans.size() != 0)
                        {
                            for (LanBean lan : lans)
                            {
                                if (lan != null && lan.state == 0)
                                {
                                    lan.state = 5;
                                }
                            }
                            dbManager.a(lans);
                        }
                    }
            }
        } catch (com.lidroid.xutils.c.b e)
        {
            e.printStackTrace();
        }
    }
}
