/*
 * Closes the shared candidate popup on click, then asks the container's service to reset its
 * keyboard state; the service is read at click time.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.view.View;

public final class CandidateCloseClickListener implements View.OnClickListener {
    final CandidateViewContainer container;

    public CandidateCloseClickListener(CandidateViewContainer candidateViewContainer) {
        this.container = candidateViewContainer;
    }

    @Override
    public final void onClick(View view) {
        CandidateViewContainer.dismissPopup();
        container.service.resetKeyboardState();
    }
}
