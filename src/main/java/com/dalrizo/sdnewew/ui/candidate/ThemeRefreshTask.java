/*
 * Runnable that ThemeManager posts for type-writer themes; running it calls notifyChanged on the
 * shared CandidateManager.
 */
package com.dalrizo.sdnewew.ui.candidate;

import com.dalrizo.sdnewew.HitapApp;

final class ThemeRefreshTask implements Runnable
{
    final ThemeManager owner;

    @Override
    public final void run()
    {
        CandidateManager.getInstance(HitapApp.getInstance().getApplicationContext()).notifyChanged();

    }

    ThemeRefreshTask(ThemeManager thememanager)
    {
        owner = thememanager;
    }
}
