/*
 * Forwards every broadcast it receives as an ACTION_UPDATE broadcast to
 * ToggleNetworkTypeAppWidgetProvider, ignoring the incoming action and extras, so the widgets
 * redraw.
 */
package com.rallebex.togglenetworktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = AlarmReceiver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// tell widget(s) to update
		Intent i = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
		i.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
		context.sendBroadcast(i);
	}
}
