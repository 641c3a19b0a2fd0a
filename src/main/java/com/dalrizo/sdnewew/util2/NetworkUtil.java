/*
 * Answers connectivity questions through ConnectivityManager. Two methods take the manager from
 * the context returned by HitapApp.a() and one from a context the caller supplies; each returns
 * false when the network info it needs is missing.
 */
package com.dalrizo.sdnewew.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrizo.sdnewew.HitapApp;

public final class NetworkUtil{
    public static boolean isNetworkAvailable(){
        final ConnectivityManager connectivityManager = (ConnectivityManager)(HitapApp.a().getApplicationContext()).getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null ? activeNetwork.isAvailable() : false;
    }

    public static boolean isWifiConnected(){
        final ConnectivityManager connectivityManager = (ConnectivityManager)(HitapApp.a().getApplicationContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about the Wi-Fi network itself, so this can be true while another network is the
        // active one. isOnWifi instead checks the type of the active network.
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    public static boolean isOnWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if(networkInfo!=null){
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }
}
