/*
 * List adapter that shows contact candidates as rows with a type label, info text and a check
 * icon. Text colour comes from the user colour cache, falling back to a resource colour, and it is
 * read again on every notifyDataSetChanged. The check icons are loaded at construction, from a
 * themed file when the common theme is active and the file exists, and from resources otherwise. A
 * row click goes through CandidateClickListener, which toggles selection and calls
 * notifyDataSetChanged to redraw.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.IconUtils;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.io.File;
import java.util.List;

public final class ContactCandidateAdapter extends BaseAdapter
{
    /**
     * Held by reference, so changes the caller makes to the list show up after the next
     * notifyDataSetChanged.
     */
    List<ContactCandidate> candidates;
    private LayoutInflater inflater;
    private Context context;
    private BaseKeyboardView parentView;
    private int textColor;
    private Bitmap selectedIcon;
    private Bitmap unselectedIcon;
    
    public ContactCandidateAdapter(Context context, List<ContactCandidate> candidates, BaseKeyboardView view)
    {
        this.context = context;
        this.candidates = candidates;
        this.parentView = view;
        this.inflater = LayoutInflater.from(context);
        this.textColor = UserColorCache.getInstance().getColor("symbol_text_color");
        // Integer.MIN_VALUE is treated as "no user colour", and the packaged symbol_text_color
        // resource is used instead.
        if (this.textColor == Integer.MIN_VALUE)
        {
            this.textColor = context.getResources().getColor(R.color.symbol_text_color);
        }
        
        loadIcons();
    }
    
    @Override
    public void notifyDataSetChanged()
    {
        // Repeats the constructor's colour lookup, so every refresh, including the one a row click
        // triggers, picks up a changed user colour.
        this.textColor = UserColorCache.getInstance().getColor("symbol_text_color");
        if (this.textColor == Integer.MIN_VALUE)
        {
            this.textColor = context.getResources().getColor(R.color.symbol_text_color);
        }
        super.notifyDataSetChanged();
    }
    
    /**
     * Replaces both check bitmaps; rows bound after this call use the new ones.
     */
    public void loadIcons()
    {
        if (selectedIcon != null)
        {
            selectedIcon = null;
        }
        if (unselectedIcon != null)
        {
            unselectedIcon = null;
        }
        // iconFileMap turns a drawable id into a file name under filesDir/icons. The file is used
        // only when it exists, is a regular file and the theme type is exactly "common_theme".
        String _iconName = IconUtils.iconFileMap.get(R.drawable.icon_lan_selected);
        File _dir = new File(HitapApp.getInstance().getFilesDir() + "/icons", _iconName);
        
        if (_dir.exists() && _dir.isFile() && ("common_theme".equals(AppPrefs.getInstance().getThemeType())))
        {
            selectedIcon = BitmapFactory.decodeFile(_dir.getAbsolutePath());
        }
        else
        {
            selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lan_selected);
        }
        
        _iconName = IconUtils.iconFileMap.get(R.drawable.icon_lan_unselected);
        _dir = new File(HitapApp.getInstance().getFilesDir() + "/icons", _iconName);
        
        if (_dir.exists() && _dir.isFile() && ("common_theme".equals(AppPrefs.getInstance().getThemeType())))
        {
            unselectedIcon = BitmapFactory.decodeFile(_dir.getAbsolutePath());
        }
        else
        {
            unselectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lan_unselected);
        }
    }
    
    public int getCount()
    {
        return candidates.size();
    }
    
    public Object getItem(int position)
    {
        return candidates.get(position);
    }
    
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CandidateViewHolder holder = null;
        
        if (convertView == null)
        {
            holder = new CandidateViewHolder(this);
            convertView = inflater.inflate(R.layout.contact_candidate_item, parent, false);
            ViewGroup.LayoutParams _params = convertView.getLayoutParams();
            // Row height is a fifth of the keyboard view's current height, e.g. 100 px for a 500
            // px view. It is set only when a row is first inflated, so recycled rows keep the
            // height from their creation.
            _params.height = parentView.getHeight() / 5;
            convertView.setLayoutParams(_params);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_contacts_item);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_contact_type);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_contact_info);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CandidateViewHolder) convertView.getTag();
        }
        
        ContactCandidate _candidate = candidates.get(position);
        
        // A new listener is set on every bind because a recycled row may now show a different
        // candidate.
        holder.itemLayout.setOnClickListener(new CandidateClickListener(this, _candidate));
        holder.typeView.setText(_candidate.typeLabel);
        holder.typeView.setTextColor(textColor);
        holder.infoView.setText(_candidate.infoText);
        holder.infoView.setTextColor(textColor);
        if (_candidate.selected)
        {
            holder.checkView.setImageBitmap(selectedIcon);
        }
        else
        {
            holder.checkView.setImageBitmap(unselectedIcon);
        }
        return convertView;
    }
}
