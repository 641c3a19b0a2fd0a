package com.dalrizo.sdnewew.database;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.lidroid.xutils.c_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query catches the library exception and prints it, so callers get null, false or an empty
 * list instead of an error.
 */
public final class ThemeDatabase {
	private static ThemeDatabase instance;

	private e_2 upgradeListener;

	private AppPaths settings;

	public c_2 dbManager;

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
		dbManager = c_2.a(HitapApp.getInstance().getApplicationContext(),
				settings.filesDir, "funny", upgradeListener);
		dbManager.c_3 = true;
		dbManager.b_3 = false;
	}

	/**
	 * 查找所有的语言包
	 */
	public List<LanBean> getLanguages() {
		List<LanBean> lans = null;
		try {
			lans = dbManager.b(g
					.a(LanBean.class)
					.a("source", "=", 2)
					.c("source", "=", 1));
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		// Never null here, unlike getCustomLanguages, which can return null.
		return lans == null ? new ArrayList<LanBean>() : lans;

	}

	/**
	 * 查找所有的自定义语言包
	 */
	public List<LanBean> getCustomLanguages() {
		List<LanBean> lans = null;
		try {
			lans = dbManager.b(g.a(LanBean.class).a("source", "=",
					3));
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		return lans;
	}

	/**
	 * 查找指定的语言包
	 */
	public boolean hasLanguage(LanBean lanBean) {
		boolean hasLan = false;
		try {
			LanBean temp = dbManager.a(g.a(LanBean.class).a("abbreviation",
					"=", lanBean.abbreviation));
			if (temp != null) {
				hasLan = true;
			}
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		return hasLan;
	}

	/**
	 * 存放语言包
	 */
	public void saveLanguage(LanBean lanBean) {
		try {
			LanBean temp = dbManager.a(g.a(LanBean.class).a("abbreviation",
					"=", lanBean.abbreviation));
			// When a row with the same abbreviation exists, its id is copied onto the argument,
			// which is then passed to a different call than a new language gets. The caller's
			// object is changed.
			if (temp != null) {
				lanBean.id = temp.id;
				dbManager.a(lanBean);
			} else {
				dbManager.b(lanBean);
			}
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据语言简写查找语言包
	 */
	public LanBean findLanguage(String abbreviation) {
		LanBean lanBean = null;
		try {
			lanBean = dbManager.a(g.a(LanBean.class).a("abbreviation", "=",
					abbreviation));
		} catch (com.lidroid.xutils.c.b e) {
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
			LanBean temp = dbManager.a(g.a(LanBean.class).a("abbreviation",
					"=", lanBean.abbreviation));
			if (temp != null) {
				dbManager.c(temp);
			}
			// True even when no row matched. False only when the lookup or delete threw.
			deleted = true;
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		return deleted;
	}

	/**
	 * 存放主题信息
	 */
	public void saveTheme(ThemeBean theme) {
		try {
			ThemeBean temp = dbManager.a(g.a(ThemeBean.class).a("themeId",
					"=", theme.themeId));
			// Same pattern as saveLanguage, keyed on themeId.
			if (temp != null) {
				theme.id = temp.id;
				dbManager.a(theme);
			} else {
				dbManager.b(theme);
			}
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据主题序号查找主题
	 */
	public ThemeBean findTheme(String themeId) {
		ThemeBean theme = null;
		try {
			theme = dbManager.a(g.a(ThemeBean.class).a("themeId", "=", themeId));
		} catch (com.lidroid.xutils.c.b e) {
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
			ThemeBean temp = dbManager.a(g.a(ThemeBean.class).a("themeId",
					"=", theme.themeId));
			if (temp != null) {
				dbManager.c(temp);
			}
			// As in deleteLanguage, this is also true when nothing matched.
			deleted = true;
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		return deleted;
	}

	/**
	 * 存放自定义铃声信息
	 */
	public void saveCustomSound(CustomSoundBean customSound) {
		try {
			CustomSoundBean temp = dbManager.a(g
					.a(CustomSoundBean.class)
					.a("audioId", "=", customSound.audioId));
			// Unlike the other saves, the same call is made whether or not a row exists; only the
			// id differs.
			if (temp != null) {
				customSound.id = temp.id;
			}
			dbManager.a(customSound);
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除自定义铃声信息
	 */
	public void deleteCustomSound(CustomSoundBean customSound) {
		try {
			CustomSoundBean temp = dbManager.a(g
					.a(CustomSoundBean.class)
					.a("audioId", "=", customSound.audioId));
			if (temp != null) {
				dbManager.c(temp);
			}
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}
	}

	/**
	 * 依据soundType查找自定义soundBean
	 */
	public CustomSoundBean findCustomSoundByType() {
		CustomSoundBean customSound = null;

		try {

			// Takes no argument and always queries soundType 1.
			customSound = dbManager.a(g.a(CustomSoundBean.class).a(
					"soundType", "=", 1));
		} catch (com.lidroid.xutils.c.b e) {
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

			customSound = dbManager.a(g.a(CustomSoundBean.class).a("audioId",
					"=", audioId));
		} catch (com.lidroid.xutils.c.b e) {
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
			customSound = dbManager.a(g.a(CustomSoundBean.class).a("isUsed",
					"=", true));
		} catch (com.lidroid.xutils.c.b e) {
			e.printStackTrace();
		}

		return customSound;
	}

	/**
	 * 使用自定义铃声
	 */
	public void useCustomSound(CustomSoundBean customSound) {
		// A previously used sound that is not equal to the argument is cleared and saved before
		// the argument is marked. A null argument throws at the isUsed assignment.
		CustomSoundBean usedSound = findUsedCustomSound();
		if (usedSound != null && !usedSound.equals(customSound)) {
			usedSound.isUsed = false;
			saveCustomSound(usedSound);
		}

		customSound.isUsed = true;
		saveCustomSound(customSound);
	}
}
