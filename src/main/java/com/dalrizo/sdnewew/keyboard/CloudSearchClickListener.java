/*
 * Handles taps on the cloud search text by committing its current text as a candidate through the
 * popup's IME, then dismissing the popup window.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.View;

final class CloudSearchClickListener
implements android.view.View.OnClickListener {

    public CloudSearchClickListener(CloudSearchView searchView) 
    {
        super();
        owner = searchView;
    }

    final CloudSearchView owner;
    @Override
    public void onClick(View v)
    {
        // With no IME on the popup, nothing is committed and the popup stays open.
        if(owner.owner.ime != null)
        {
            String content = owner.searchText.getText().toString();
            owner.owner.ime.commitCandidate(content, true);
            CloudSearchPopup search = owner.owner;
            if(search.popup != null)
            {
                search.popup.dismiss();
            }
        }
    }
}
