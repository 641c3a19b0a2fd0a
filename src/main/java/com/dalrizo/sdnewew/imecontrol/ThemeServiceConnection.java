package com.dalrizo.sdnewew.imecontrol;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrizo.sdnewew.service.ThemeInstallerStub;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * The input method's link to the theme install service: the theme panel applies themes through
 * FunnyIME.remoteService, and the results come back to ThemeInstallCallback.
 */
final class ThemeServiceConnection implements ServiceConnection
{
    private final FunnyIME ime;
    private final ThemeInstallCallback callback;

    ThemeServiceConnection(FunnyIME ime)
    {
        this.ime = ime;
        this.callback = new ThemeInstallCallback(ime);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        ime.remoteService = ThemeInstallerStub.asInterface(service);
        try
        {
            ime.remoteService.registerCallback(callback);
        }
        catch (RemoteException e)
        {
            HitapLog.logException("FunnyIME", "", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        ime.remoteService = null;
    }

    /** Stops the results before the service is unbound. */
    void disconnect()
    {
        if (ime.remoteService != null)
        {
            try
            {
                ime.remoteService.unregisterCallback(callback);
            }
            catch (RemoteException e)
            {
                HitapLog.logException("FunnyIME", "", e);
            }
        }
    }
}
