/*
 * Feeds a list of LanBean entries into a list view, one row per entry showing its showName in the
 * setting_lan_undownload_list_item layout. getView inflates a row only when no recycled view is
 * offered, caching its name TextView in a LanguageHolder stored as the view tag, and reuses that
 * holder otherwise.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.util.List;

public final class LanguageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Public and read on every call, so replacing it changes what getCount, getLan and getView
     * see; a null list gives zero rows.
     */
    public List<LanBean> lans;

    public LanguageAdapter(Context context, List<LanBean> lans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lans = lans;
    }

    @Override
    public int getCount() {
        return lans != null ? lans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLan(position);
    }

    public LanBean getLan(int position) {
        // With a non-null list, an out-of-range position throws from List.get instead of returning
        // null.
        return lans != null ? lans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_lan_undownload_list_item, parent, false);
            holder = new LanguageHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.language_name);
            convertView.setTag(holder);
        } else {
            holder = (LanguageHolder) convertView.getTag();
        }

        LanBean lan = getLan(position);
        holder.nameText.setText(lan.showName);

        return convertView;
    }
}
