package com.dalrizo.sdnewew.imecontrol;

import java.util.ArrayList;

/**
 * Puts a candidate list, made on the input job thread, into the candidate bar.
 */
final class ShowCandidatesTask implements Runnable
{
    private final FunnyIME ime;
    private final ArrayList<String> list;

    ShowCandidatesTask(FunnyIME ime, ArrayList<String> list)
    {
        this.ime = ime;
        this.list = list;
    }

    @Override
    public void run()
    {
        ime.showCandidates(list);
    }
}
