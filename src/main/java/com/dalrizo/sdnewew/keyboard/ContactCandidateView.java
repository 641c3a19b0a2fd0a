/*
 * Shows contact candidates in a list sized to the keyboard switcher's view, with an insert row
 * that commits the selected entries. setData turns each "label:info" string into a
 * ContactCandidate and feeds the list adapter, creating the adapter on the first call and
 * refreshing it on later ones. The candidates list is shared with ContactInsertClickListener,
 * which reads each entry's selected flag when the insert row is tapped.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.util.ArrayList;
import java.util.List;

public final class ContactCandidateView extends RelativeLayout
{
    public Context context;
    /**
     * 标题图标
     * */
    public ImageView insertIcon;
    /**
     * 标题文字
     * */
    public TextView insertText;
    /**
     * 颜色缓存
     * */
    public UserColorCache themeManager;
    public Bitmap bitmap;
    public View divider;
    private LayoutInflater inflater;
    public LinearLayout contentLayout;
    public final KeyboardViewManager keyboard;
    private LinearLayout insertLayout;
    private ListView listView;
    private ContactCandidateAdapter adapter;
    /**
     * The same list object is cleared and refilled on every setData call, so the adapter and the
     * insert listener keep seeing current entries.
     */
    List<ContactCandidate> candidates = new ArrayList<ContactCandidate>();

    public ContactCandidateView(KeyboardViewManager manager, Context context)
    {
        super(context);
        keyboard = manager;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        themeManager = UserColorCache.getInstance();
        View contentView = inflater.inflate(R.layout.contact_candidate_list_layout, this);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_contact_candidate_layout);
        listView = (ListView) contentView.findViewById(R.id.lv_contacts);
        // Passing null removes the ListView's row separators.
        listView.setDivider(null);
        divider = contentView.findViewById(R.id.line);
        
        insertText = (TextView)contentView.findViewById(R.id.tv_insert);
        insertIcon = (ImageView)contentView.findViewById(R.id.iv_insert);
        // Looked up on this view rather than on contentView; both reach the same tree, because the
        // layout was inflated into this.
        insertLayout = (LinearLayout) findViewById(R.id.ll_insert);
        insertLayout.setOnClickListener(new ContactInsertClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Both dimensions are forced to the keyboard switcher's exact current size, whatever the
        // parent asks for, so this panel takes the same size as that view.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                KeyboardViewManager.getKeyboardSwitcher(keyboard).getWidth(),
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                KeyboardViewManager.getKeyboardSwitcher(keyboard).getHeight(),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<String> contacts)
    {
        candidates.clear();
        for (int i = 0; i < contacts.size(); i++)
        {
            String contact = contacts.get(i);
            // Null entries are skipped, but i still counts them, so if the first entry is null no
            // candidate starts selected.
            if (contact == null)
            {
                continue;
            }
            ContactCandidate candidate = new ContactCandidate();
            // Only the first two parts are used: "Mobile:123:45" gives typeLabel "Mobile" and
            // infoText "123", while a string with no colon leaves infoText unset.
            String[] split = contact.split(":");
            candidate.typeLabel = split[0];
            if (split.length >1)
            {
                candidate.infoText = split[1];
            }
            // Only the first entry starts selected, so tapping insert commits it unless the
            // selection changes.
            if (i == 0)
            {
                candidate.selected = true;
            }
            candidates.add(candidate);
        }
        if (adapter == null)
        {
            adapter = new ContactCandidateAdapter(context, candidates, 
                    KeyboardViewManager.getKeyboardSwitcher(keyboard));
            listView.setAdapter(adapter);
        }else
        {
            // On later calls the icons are reloaded and the adapter is pointed at the list before
            // being notified, so the ListView redraws with the new entries.
            adapter.loadIcons();
            adapter.candidates = candidates;
            adapter.notifyDataSetChanged();
        }
    }

}
