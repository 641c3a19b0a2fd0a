/*
 * Keeps a row's layout and its three child views, so ContactCandidateAdapter.getView looks them up
 * once per inflated row and reuses them when a row view is recycled.
 */
package com.dalrizo.sdnewew.keyboard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CandidateViewHolder
{

    public LinearLayout itemLayout;
    public TextView typeView;
    public TextView infoView;
    public ImageView checkView;

    final ContactCandidateAdapter adapter;

    CandidateViewHolder(ContactCandidateAdapter adapter)
    {
        this.adapter = adapter;
    }
}
