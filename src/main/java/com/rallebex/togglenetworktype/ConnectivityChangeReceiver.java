/*
 * Turns any broadcast it receives into an ACTION_UPDATE broadcast to
 * ToggleNetworkTypeAppWidgetProvider, so the widgets redraw after a connectivity change.
 */
package com.rallebex.togglenetworktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
	private static final String TAG = ConnectivityChangeReceiver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
		i.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
		context.sendBroadcast(i);
	}
}
