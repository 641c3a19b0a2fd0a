package com.dalrizo.sdnewew.keyboard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;

final class NoviceGuideCancelListener
implements android.view.View.OnClickListener 
{

    public NoviceGuideCancelListener(NoviceGuideView guideView,
            View contentView, TextView message) 
    {
        super();
        tip = guideView; 
        this.contentView = contentView;
        this.message = message;
    }

    final NoviceGuideView tip;
    final View contentView;
    final TextView message;
    @Override
    public void onClick(View view)
    {
        contentView.findViewById(R.id.button_style_one).setVisibility(View.GONE);
        contentView.findViewById(R.id.button_style_two).setVisibility(View.VISIBLE);
        message.setText(R.string.add_in_settings);
        Button operateThree = (Button)contentView.findViewById(R.id.operate_three);
        operateThree.setText(R.string.i_know);
        // The new listener keeps this object so it can reach the guide view through tip.
        operateThree.setOnClickListener(new NoviceGuideKnowListener(this));
    }
}
