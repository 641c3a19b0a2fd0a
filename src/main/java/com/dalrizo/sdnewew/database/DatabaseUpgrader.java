/*
 * Upgrade callback handed to the database that ThemeDatabase opens: it first passes the language,
 * theme and custom sound tables to TableUpdater, then rewrites stored language rows when the old
 * version is below 5.
 */
package com.dalrizo.sdnewew.database;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.TableUpdater;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

final class DatabaseUpgrader implements DbUtils.DbUpgradeListener
{
    final ThemeDatabase owner;

    DatabaseUpgrader(ThemeDatabase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onUpgrade(DbUtils dbManager, int dbVersion, int newVersion)
    {
        // 增加当前表缺失的字段
        TableUpdater.addMissingColumns(dbManager, LanBean.class, "Language");
        TableUpdater.addMissingColumns(dbManager, ThemeBean.class, "Theme");
        TableUpdater.addMissingColumns(dbManager, CustomSoundBean.class, "CustomSound");

        // 处理数据库字段修改
        try
        {
            // Every dbVersion reaches the default branch, so the version test inside decides
            // alone.
            switch (dbVersion)
            {
                default:
                    if (dbVersion < 5)
                    {
                        // 数据库版本5修改语言包的当前使用状态
                        List<LanBean> lans = dbManager.findAll(Selector.from(LanBean.class)
                                .where("source", "=", 2).or("source", "=", 1));
                        // Rows of source 1 or 2 with state 0 become state 5 and are written back
                        // in one saveOrUpdateAll; upgrading from version 3 rewrites them, from
                        // version 5 leaves them.
                        if (lans != null && lans.size() != 0)
                        {
                            for (LanBean lan : lans)
                            {
                                if (lan != null && lan.state == 0)
                                {
                                    lan.state = 5;
                                }
                            }
                            dbManager.saveOrUpdateAll(lans);
                        }
                    }
            }
        } catch (DbException e)
        {
            // A DbException is only printed, so the upgrade still finishes after the TableUpdater
            // calls even if the rewrite failed.
            e.printStackTrace();
        }
    }
}
