/*
 * Renders SettingOneBean rows, each with an icon, a name, an optional description and a
 * new-feature marker, inflated from setting_one_list_item and recycled through a SettingOneHolder
 * tag. The row's name resource picks how the description is built: the update row formats it with
 * the app's version name and may show the marker from a stored preference, the language row lists
 * the used languages sorted by a LanguageComparator, and every other row shows its own description
 * resource or hides it when that is 0.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.SettingOneBean;
import com.dalrizo.sdnewew.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SettingOneAdapter extends BaseAdapter {

    private final Context context;
    private final List<SettingOneBean> settings;

    public SettingOneAdapter(Context context, List<SettingOneBean> settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return settings != null ? settings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }

    public SettingOneBean getSetting(int position) {
        return settings != null ? settings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingOneHolder holder;

        if (convertView == null) {
            holder = new SettingOneHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_one_list_item, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.descp = (TextView) convertView.findViewById(R.id.descp);
            holder.newFeature = (ImageView) convertView.findViewById(R.id.new_feature);
            convertView.setTag(holder);
        } else {
            holder = (SettingOneHolder) convertView.getTag();
        }

        SettingOneBean bean = getSetting(position);
        if (bean != null) {
            holder.icon.setImageResource(bean.iconResId);
            holder.name.setText(bean.nameResId);
            // Hidden on every bind because rows are recycled; a view last used for the update row
            // would otherwise keep its marker.
            holder.newFeature.setVisibility(View.GONE);
            switch (bean.nameResId) {
                case R.string.setting_name_update: {
                    // The description resource is a format string whose argument is the version
                    // name from AppUtils.
                    String descp = context.getResources().getString(bean.descriptionResId,
                            AppUtils.getVersionName(context));
                    holder.descp.setVisibility(View.VISIBLE);
                    holder.descp.setText(descp);
                    boolean hasNewVersion = AppPrefs.getInstance().getBooleanPref(
                            context.getResources().getString(R.string.pref_has_new_version), false);
                    // The marker is only ever shown here; every other row keeps it hidden.
                    if (hasNewVersion) {
                        holder.newFeature.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.string.setting_name_lan: {
                    List<LanBean> lanBeans = DataManager.loadUsedLanguages();
                    List<String> lanList = new ArrayList<String>();
                    for (LanBean lan : lanBeans) {
                        String tempString = lan.showName;
                        // Empty names are dropped here, which also keeps LanguageComparator from
                        // calling charAt(0) on an empty string.
                        if (!TextUtils.isEmpty(tempString)) {
                            lanList.add(tempString);
                        }
                    }
                    // Created on first use and reused for later binds of this adapter.
                    if (languageComparator == null) {
                        languageComparator = new LanguageComparator(this);
                    }
                    Collections.sort(lanList, languageComparator);

                    // Joins the sorted names after a leading space with ", " between them: loaded
                    // names French, English, Arabic sort to English, Arabic, French and give "
                    // English, Arabic, French". With no names it stays a single space, so only the
                    // setting_lan_use prefix shows.
                    String descp_tips = " ";
                    for (int i = 0; i < lanList.size(); i++) {
                        if (i != lanList.size() - 1) {
                            descp_tips = descp_tips + lanList.get(i) + ", ";
                        } else {
                            descp_tips = descp_tips + lanList.get(i);
                        }
                    }
                    holder.descp.setVisibility(View.VISIBLE);
                    descp_tips = context.getResources().getString(R.string.setting_lan_use) + descp_tips;
                    holder.descp.setText(descp_tips);
                    break;
                }
                default: {
                    // 0 marks a row without description; the view is hidden instead of looking up
                    // resource 0.
                    if (bean.descriptionResId == 0) {
                        holder.descp.setVisibility(View.GONE);
                    } else {
                        holder.descp.setVisibility(View.VISIBLE);
                        holder.descp.setText(bean.descriptionResId);
                    }
                    break;
                }
            }
        }

        return convertView;
    }

    /**
     * Lazily created in getView and kept for the adapter's lifetime; its owner reference is this
     * adapter.
     */
    private LanguageComparator languageComparator;
}
