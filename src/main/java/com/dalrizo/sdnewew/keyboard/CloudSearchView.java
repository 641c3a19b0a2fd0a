/*
 * Relative layout that inflates the cloud search layout into itself and wires its text view to a
 * CloudSearchClickListener. That listener reads searchText and owner, so both fields must stay
 * reachable after construction.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

final class CloudSearchView extends RelativeLayout
{
    private ImageView cloudIcon;
    TextView searchText;
    private RelativeLayout layout;
    final CloudSearchPopup owner;
    private int rowHeight = ScreenScale.getInstance().scaleWidth(51);
    private View.OnClickListener clickListener;
    private AnimationDrawable cloudAnimation;

    public CloudSearchView(CloudSearchPopup popup, Context context)
    {
        super(context);
        clickListener = new CloudSearchClickListener(this);
        // The cast assumes the cloud_icon resource is an animation list; any other drawable type
        // throws ClassCastException here.
        cloudAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.cloud_icon);
        owner = popup;
        // Inflating with this as the root attaches the layout to this view, and findViewById then
        // picks out the inner layout that holds the icon and the text.
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cloud_search_layout, this).findViewById(R.id.layout);
        cloudIcon = (ImageView)layout.findViewById(R.id.cloud_icon);
        searchText = (TextView)layout.findViewById(R.id.textView);
        searchText.setOnClickListener(clickListener);
    }
}
