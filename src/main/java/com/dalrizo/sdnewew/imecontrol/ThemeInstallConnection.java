package com.dalrizo.sdnewew.imecontrol;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalrizo.sdnewew.service.ThemeInstallerStub;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * Hands the input method the theme install service (remoteService) that its theme panel applies
 * themes through.
 */
final class ThemeInstallConnection implements ServiceConnection
{
    private final FunnyIME ime;

    ThemeInstallConnection(FunnyIME ime)
    {
        this.ime = ime;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        HitapLog.logInfo("FunnyIME", "theme service connected");
        ime.remoteService = ThemeInstallerStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        ime.remoteService = null;
    }
}
