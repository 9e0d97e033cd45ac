/*
 * Handles the plugin FIRE_SETTING broadcast. When the plugin preference is on, it reads the action
 * name from the bundle extra and forwards either ACTION_SET with the network type or
 * ACTION_TOGGLE_NEXT to the widget provider. It shows a toast instead when the plugin is off, the
 * bundle is missing or the action is unknown. The context, intent and preferences fields are set
 * at the start of onReceive and used by the helper methods, so the helpers only work after that.
 */
package com.rallebex.togglenetworktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class FireReceiver extends BroadcastReceiver {
	private static final String TAG = FireReceiver.class.getName();
	
	private Context context;
	private Intent intent;
	private SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {				
		// Other actions return before any field is set.
		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) return;
		this.context = context;
		this.intent = intent;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		// only run the task when the Tasker/Locale plugin is enabled in settings
		if (isPluginEnabled()) {
			Bundle bundle = this.intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
			if (null == bundle) {
				String msg = this.context.getString(R.string.text_error_starting_task_no_data);
				showError(msg);
			} else {
				String actionName = bundle.getString("action");
				// A missing action becomes empty, so the checks below fall through to the
				// invalid-action toast.
				if (actionName == null) actionName = "";
				
				if (actionName.equals("action_name_set")) {
					// An absent type is forwarded as -1; the widget provider decides what that
					// means.
					int networkType = bundle.getInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1);
					
					// Send broadcast Intent to widget with parameter networkType					
					Intent i = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
					i.setAction("com.rallebex.togglenetworktype.ACTION_SET");
					i.putExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", networkType);
					context.sendBroadcast(i);
				} else if (actionName.equals("action_name_toggle_next")) {
					// Send broadcast Intent to widget
					Intent i = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
					i.setAction("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT");
					context.sendBroadcast(i);
				} else {
					String msg = this.context.getString(R.string.text_invalid_action_received);
					showError(msg);
				}
			}
		} else {
			// The disabled warning uses a long toast; errors use a short one.
			showToast(this.context.getString(R.string.label_locale_disabled_warning), Toast.LENGTH_LONG);
		}
	}
	
	boolean isPluginEnabled() {
		return preferences.getBoolean("pref_key_locale_plugin_enabled", false);
	}

	void showError(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}
	
	void showToast(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
