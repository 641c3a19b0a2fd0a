/*
 * Plain data for one contact row: a type label, its info text and a selection flag that
 * CandidateClickListener toggles.
 */
package com.dalrizo.sdnewew.keyboard;

public final class ContactCandidate
{
    public String typeLabel;
    public String infoText;
    public boolean selected;
    
    public ContactCandidate()
    {
        //keep empty
    }
}
