package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * Logs the ad-check failure and its stack trace. No notification follows.
 */
final class AdErrorListener implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        HitapLog.logInfo("DataManager", "checkAD-error");
        error.printStackTrace();
    }

}
