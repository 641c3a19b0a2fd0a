/*
 * Converts server JSON replies into result objects and beans: language lists, app-upgrade info,
 * theme lists and custom-sound lists. Each parser catches JSONException itself and returns
 * whatever was filled before the failure, so callers get a partly populated object rather than an
 * exception. List parsers hand each array element to a private per-item method. That method
 * likewise catches errors and returns its bean even when fields are missing.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanResult;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeResult;
import com.dalrizo.sdnewew.settings.ui.bean.UpgradeResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    public static LanResult parseLanResult(JSONObject jsonObject) {
        LanResult result = new LanResult();
        try {
            // If "code" or "message" is missing, parsing stops here and lanList stays unset.
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            result.code = code;
            result.message = message;
            JSONArray array = jsonObject.getJSONArray("data");
            List<LanBean> beanList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                LanBean bean = parseLanBean(obj);
                // add(i, bean) on a list that grows by one each pass simply appends, so the list
                // order matches the server array.
                beanList.add(i, bean);
            }
            // Assigned only after every element is parsed; a throw from getJSONObject(i) leaves
            // lanList unset even if some beans were built.
            result.lanList = beanList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static LanBean parseLanBean(JSONObject obj) {
        LanBean bean = new LanBean();
        try {
            // The numeric id becomes text, e.g. 12 becomes "12".
            bean.lanId = String.valueOf(obj.getInt("id"));
            // state starts at 0 for every bean parsed here.
            bean.state = 0;
            bean.showName = obj.getString("showName");
            bean.abbreviation = obj.getString("abbreviation");
            bean.packageByte = obj.getLong("packageByte");
            bean.md5 = obj.getString("md5");
            bean.downloadUrl = obj.getString("packageDownloadUrl");
            bean.x86downloadUrl = obj.getString("x86FileNameUrl");
            bean.isSelfNoLexicon = !obj.getBoolean("withWordsLib"); // 1 to false 0 to true
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static UpgradeResult parseUpgradeResult(JSONObject response) {
        // Stays null when the reply has no "data" key, so callers must null-check the result.
        UpgradeResult result = null;
        if (response.has("data")) {
            result = new UpgradeResult();
            try {
                result.code = response.getInt("code");
                result.message = response.getString("message");
                String data = response.getString("data");
                // A JSON null for "data" reads back as the text "null" through getString, so this
                // check leaves the version fields at their defaults for such replies.
                if (data != null && !data.equals("null")) {
                    JSONObject obj = response.getJSONObject("data");
                    if (obj != null) {
                        result.versionCode = obj.getInt("versionCode");
                        result.versionName = obj.getString("versionName");
                        result.description = obj.getString("description");
                        result.md5 = obj.getString("md5");
                        result.fileByte = obj.getLong("fileByte");
                        result.fileDownloadUrl = obj.getString("fileDownloadUrl");
                        result.status = obj.getInt("status");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static ThemeResult parseThemeResult(JSONObject object) {
        ThemeResult result = new ThemeResult();
        try {
            int code = object.getInt("code");
            String message = object.getString("message");
            result.code = code;
            result.message = message;
            JSONArray array = object.getJSONArray("data");
            List<ThemeBean> themeList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ThemeBean bean = parseThemeBean(obj);
                themeList.add(i, bean);
            }
            result.themeList = themeList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ThemeBean parseThemeBean(JSONObject obj) {
        ThemeBean bean = new ThemeBean();
        try {
            bean.themeId = String.valueOf(obj.getInt("id"));
            bean.showName = obj.getString("showName");
            bean.previewUrl = obj.getString("previewUrl");
            bean.logoUrl = obj.getString("logoUrl");
            bean.packageDownloadUrl = obj.getString("packageDownloadUrl");
            // The theme packageByte is kept as text, unlike LanBean.packageByte, which is read
            // with getLong.
            bean.packageByte = obj.getString("packageByte");
            // The "googlePlayUrl" value goes into packageName unchanged.
            bean.packageName = obj.getString("googlePlayUrl");
            // themeType is fixed at 1 for every theme parsed here.
            bean.themeType = 1;
            bean.tags = obj.getString("tags");
            String author = obj.getString("author");
            // JSON null shows up as "null" from getString, so author and description turn that
            // text into an empty string.
            bean.author = "null".equals(author) ? "" : author;
            String description = obj.getString("description");
            bean.description = "null".equals(description) ? "" : description;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static List<CustomSoundBean> parseCustomSoundList(JSONObject object) {
        List<CustomSoundBean> list = new ArrayList<>();
        try {
            int code = object.getInt("code");
            // Any code other than 0 yields an empty list, as does a reply missing "code".
            if (code == 0) {
                JSONArray dataArray = object.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    // A failed item is still added, as a CustomSoundBean holding whatever fields
                    // were set before the error.
                    list.add(parseCustomSound(obj));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static CustomSoundBean parseCustomSound(JSONObject obj) {
        CustomSoundBean newSound = new CustomSoundBean();
        try {
            newSound.audioId = obj.getInt("audioId");
            newSound.showName = obj.getString("showName");
            newSound.previewUrl = obj.getString("previewUrl");
            newSound.downloadUrl = obj.getString("fileUrl");
            // soundType 3 and state 0 are set after the server fields, so an item missing any of
            // those fields keeps the defaults for these two as well.
            newSound.soundType = 3;
            newSound.state = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newSound;
    }

}
