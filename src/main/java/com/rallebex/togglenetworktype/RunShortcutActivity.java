/*
 * Has no layout; a home-screen shortcut launches it. It runs RootShell.checkRoot, copies the
 * shortcut's action name and optional network type into an arguments bundle, and broadcasts
 * FIRE_SETTING to this package so FireReceiver carries out the action. It then finishes at once.
 */
package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RunShortcutActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = RunShortcutActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RootShell.checkRoot();

		// build bundle containing arguments for FireReceiver
		Bundle fireArguments = new Bundle();
		fireArguments.putString("action", getIntent().getStringExtra("com.rallebex.togglenetworktype.RunShortcutActivity.EXTRA_ACTION_NAME"));
		// The type is copied only when present, so a toggle shortcut reaches FireReceiver without
		// one; FireReceiver still requires the plugin preference to be on.
		if (getIntent().hasExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE"))
			fireArguments.putInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", getIntent().getIntExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1));
		
		// send Broadcast restricted to our own package so that our FireReceiver runs the task
		Intent fireIntent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
		fireIntent.setPackage(getPackageName());
		fireIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", fireArguments);		
		sendBroadcast(fireIntent);
		
		finish();
	}
}
