/*
 * Single access point to the on-device database of language packs, themes and custom sounds, built
 * on xUtils DbUtils. Each query catches DbException and prints it, so failures surface as null, an
 * unchanged row or a false result rather than an exception. The save methods look up an existing
 * row by a natural key (abbreviation, themeId or audioId) and copy its id, so saveOrUpdate
 * replaces that row instead of adding a duplicate.
 */
package com.dalrizo.sdnewew.database;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public final class ThemeDatabase {
	private static ThemeDatabase instance;

	/** Version 5 moved stored languages to the DOWNLOADED state (see DatabaseUpgrader). */
	static final int DB_VERSION = 5;

	private DbUtils.DbUpgradeListener upgradeListener;

	private AppPaths settings;

	public DbUtils dbManager;

	/**
	 * 获取单例对象
	 */
	public synchronized static ThemeDatabase getInstance() {
		if (instance == null) {
			instance = new ThemeDatabase();
		}

		return instance;
	}

	protected ThemeDatabase() {
		upgradeListener = new DatabaseUpgrader(this);
		settings = HitapApp.getInstance().appPaths;
		// Opens the database named funny in appPaths.filesDir at DB_VERSION, with DatabaseUpgrader
		// as the upgrade listener.
		dbManager = DbUtils.create(HitapApp.getInstance().getApplicationContext(),
				settings.filesDir, "funny", DB_VERSION, upgradeListener);
		dbManager.configAllowTransaction(true);
		dbManager.configDebug(false);
	}

	/**
	 * 查找所有的语言包
	 */
	public List<LanBean> getLanguages() {
		List<LanBean> lans = null;
		try {
			lans = dbManager.findAll(Selector
					.from(LanBean.class)
					.where("source", "=", 2)
					.or("source", "=", 1));
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Never returns null: an exception or a null result from findAll yields an empty list.
		return lans == null ? new ArrayList<LanBean>() : lans;

	}

	/**
	 * 查找所有的自定义语言包
	 */
	public List<LanBean> getCustomLanguages() {
		List<LanBean> lans = null;
		try {
			lans = dbManager.findAll(Selector.from(LanBean.class).where("source", "=",
					3));
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Unlike getLanguages, returns null when the query throws or findAll gives null.
		return lans;
	}

	/**
	 * 查找指定的语言包
	 */
	public boolean hasLanguage(LanBean lanBean) {
		// lanBean must be non-null; true when any row has the same abbreviation.
		boolean hasLan = false;
		try {
			LanBean temp = dbManager.findFirst(Selector.from(LanBean.class).where("abbreviation",
					"=", lanBean.abbreviation));
			if (temp != null) {
				hasLan = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return hasLan;
	}

	/**
	 * 存放语言包
	 */
	public void saveLanguage(LanBean lanBean) {
		try {
			LanBean temp = dbManager.findFirst(Selector.from(LanBean.class).where("abbreviation",
					"=", lanBean.abbreviation));
			// Reusing the stored id makes saveOrUpdate overwrite the row with this abbreviation
			// rather than add a second one.
			if (temp != null) {
				lanBean.id = temp.id;
				dbManager.saveOrUpdate(lanBean);
			} else {
				dbManager.save(lanBean);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据语言简写查找语言包
	 */
	public LanBean findLanguage(String abbreviation) {
		LanBean lanBean = null;
		try {
			lanBean = dbManager.findFirst(Selector.from(LanBean.class).where("abbreviation", "=",
					abbreviation));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return lanBean;
	}

	/**
	 * 删除语言包
	 */
	public boolean deleteLanguage(LanBean lanBean) {
		boolean deleted = false;
		try {
			LanBean temp = dbManager.findFirst(Selector.from(LanBean.class).where("abbreviation",
					"=", lanBean.abbreviation));
			if (temp != null) {
				dbManager.delete(temp);
			}
			// Set whether or not a row matched, so false means only that the lookup or delete
			// threw.
			deleted = true;
		} catch (DbException e) {
			e.printStackTrace();
		}

		return deleted;
	}

	/**
	 * 存放主题信息
	 */
	public void saveTheme(ThemeBean theme) {
		try {
			ThemeBean temp = dbManager.findFirst(Selector.from(ThemeBean.class).where("themeId",
					"=", theme.themeId));
			if (temp != null) {
				// Same id reuse as saveLanguage, keyed on themeId.
				theme.id = temp.id;
				dbManager.saveOrUpdate(theme);
			} else {
				dbManager.save(theme);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据主题序号查找主题
	 */
	public ThemeBean findTheme(String themeId) {
		ThemeBean theme = null;
		try {
			theme = dbManager.findFirst(Selector.from(ThemeBean.class).where("themeId", "=", themeId));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return theme;
	}

	/**
	 * 删除主题信息
	 */
	public boolean deleteTheme(ThemeBean theme) {
		boolean deleted = false;
		try {
			ThemeBean temp = dbManager.findFirst(Selector.from(ThemeBean.class).where("themeId",
					"=", theme.themeId));
			if (temp != null) {
				dbManager.delete(temp);
			}
			deleted = true;
		} catch (DbException e) {
			e.printStackTrace();
		}

		return deleted;
	}

	/**
	 * 存放自定义铃声信息
	 */
	public void saveCustomSound(CustomSoundBean customSound) {
		try {
			CustomSoundBean temp = dbManager.findFirst(Selector
					.from(CustomSoundBean.class)
					.where("audioId", "=", customSound.audioId));
			// saveOrUpdate runs in both cases here, carrying the stored id only when a row with
			// this audioId matched.
			if (temp != null) {
				customSound.id = temp.id;
			}
			dbManager.saveOrUpdate(customSound);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除自定义铃声信息
	 */
	public void deleteCustomSound(CustomSoundBean customSound) {
		try {
			CustomSoundBean temp = dbManager.findFirst(Selector
					.from(CustomSoundBean.class)
					.where("audioId", "=", customSound.audioId));
			if (temp != null) {
				dbManager.delete(temp);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据soundType查找自定义soundBean
	 */
	public CustomSoundBean findCustomSoundByType() {
		CustomSoundBean customSound = null;

		try {

			// Returns the first row whose soundType is 1, or null.
			customSound = dbManager.findFirst(Selector.from(CustomSoundBean.class).where(
					"soundType", "=", 1));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return customSound;
	}

	/**
	 * 依据audioId查找自定义soundBean
	 */
	public CustomSoundBean findCustomSoundById(int audioId) {
		CustomSoundBean customSound = null;

		try {

			customSound = dbManager.findFirst(Selector.from(CustomSoundBean.class).where("audioId",
					"=", audioId));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return customSound;
	}

	/**
	 * 查找正在使用的自定义铃声信息
	 */
	public CustomSoundBean findUsedCustomSound() {
		CustomSoundBean customSound = null;

		try {
			customSound = dbManager.findFirst(Selector.from(CustomSoundBean.class).where("isUsed",
					"=", true));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return customSound;
	}

	/**
	 * 使用自定义铃声
	 */
	public void useCustomSound(CustomSoundBean customSound) {
		// findUsedCustomSound returns only the first flagged row; that row is unflagged and saved
		// before the new one is flagged. Example: with A in use, useCustomSound(B) saves A with
		// isUsed false, then B with true; passing A again skips the unflag.
		CustomSoundBean usedSound = findUsedCustomSound();
		if (usedSound != null && !usedSound.equals(customSound)) {
			usedSound.isUsed = false;
			saveCustomSound(usedSound);
		}

		customSound.isUsed = true;
		saveCustomSound(customSound);
	}
}
