/*
 * Holds an ordered list of candidate strings with public locked and dirty flags; setItems replaces
 * the whole contents, and get returns null for any index outside the list.
 */
package com.dalrizo.sdnewew.keyboard;

import java.util.LinkedList;
import java.util.List;

public class CandidateList
{
    private static final String TAG = CandidateList.class.getSimpleName();

    private CandidateList(byte note)
    {
    }

    public boolean locked = false;

    public boolean dirty;

    public List<String> items = new LinkedList<String>();

    public final void clear()
    {
        items.clear();
        // Clearing also resets dirty, but locked is left as it was.
        dirty = false;
    }

    public final CandidateList setItems(List<String> candidateList)
    {
        clear();
        items.addAll(candidateList);
        return this;
    }

    public final int size()
    {
        return items.size();
    }

    public final CharSequence get(int val)
    {
        // The bounds check makes get(-1) or get(size()) return null instead of throwing.
        return val >= 0 && val < items.size() ? items.get(val) : null;
    }

    public CandidateList()
    {
        this((byte) 0);
    }
}
