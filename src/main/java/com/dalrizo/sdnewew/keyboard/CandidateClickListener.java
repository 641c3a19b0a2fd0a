/*
 * Click handler for one contact row: each click flips that candidate's selected flag and has the
 * adapter redraw, so the row's check icon swaps.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.View;

final class CandidateClickListener implements View.OnClickListener
{

    final ContactCandidate candidate;
    final ContactCandidateAdapter adapter;

    CandidateClickListener(ContactCandidateAdapter adapter, ContactCandidate candidate)
    {
        this.adapter = adapter;
        this.candidate = candidate;
    }

    public void onClick(View arg0)
    {
        candidate.selected = !candidate.selected;
        this.adapter.notifyDataSetChanged();

    }

}
