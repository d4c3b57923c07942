/*
 * Tracks mobile and Wi-Fi connectivity from connectivity-change broadcasts and calls the
 * subclass's onConnected or onDisconnected after every broadcast that carries network info.
 * register must be called before unregister.
 */
package org.zenvavo.mobeedo.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkStateReceiver extends BroadcastReceiver {
	private Context		context;
	private IntentFilter networkStateIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

	/**
	 * Both flags start true, so onDisconnected fires only after both mobile and Wi-Fi have
	 * reported being disconnected.
	 */
	private boolean mobileOnline = true;
	private boolean wifiOnline = true;
	
	public NetworkStateReceiver(Context context) {
		this.context = context;
	}

	public void register() {
		this.context.registerReceiver(this, networkStateIntentFilter);
	}
	public void unregister() {
		this.context.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo netInfo = null;
		
		try {
			// If the extras are missing or hold the wrong type, the exception is swallowed,
			// netInfo stays null and the broadcast is ignored.
			netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
		}
		catch (Exception e) {}
		
		if (netInfo != null) {
			switch (netInfo.getType()) {
	    		case ConnectivityManager.TYPE_MOBILE:
	    			mobileOnline = netInfo.isConnected();
	    			break;
	    		case ConnectivityManager.TYPE_WIFI: 
	    			wifiOnline = netInfo.isConnected();
	    			break;
			}
			
			// Runs on every usable broadcast, not only on a change. Other network types leave both
			// flags as they are but still trigger a callback.
			if (!mobileOnline && !wifiOnline) {
				onDisconnected();
			}
			else {
				onConnected();
			}
		}
	}
	public abstract void onConnected();
	public abstract void onDisconnected();
}
