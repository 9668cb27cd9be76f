package com.brisanix.bubblearcheryshooting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Declared in the manifest for connectivity changes; passes the connection state on as a
 * "NetworkReceiverBroadcast" with the string extra "net_status", which MainGameActivity's own
 * receiver handles.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        Intent statusIntent = new Intent("NetworkReceiverBroadcast");
        statusIntent.putExtra("net_status", networkInfo == null ? NetworkInfo.State.DISCONNECTED.name() : networkInfo.getState().name());
        context.sendBroadcast(statusIntent);
    }
}
