/*
 * Edits, for each network type id 0 to 12, whether the widget includes it and its custom label,
 * stored under pref_key_network_type_enabled_N and pref_key_network_type_custom_name_N. onResume
 * refreshes the supported list, reveals the checkbox and text field for each visible id, and fills
 * all 13 from preferences. onPause writes them back and broadcasts ACTION_UPDATE to the widget
 * provider.
 */
package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

public class ConfigureWidgetActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = ConfigureWidgetActivity.class.getName();
	
	private SharedPreferences preferences;
	private List enabledTypes;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_edit_widget);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on every resume so that onPause, which depends on it, sees the current
		// supported set.
		enabledTypes = NetworkTypeHelper.getSupportedNetworkTypes(this);

		Integer[] type_ids;
		if (preferences.getBoolean("pref_key_show_all_network_types", false)) {
			type_ids = NetworkTypes.NETWORK_TYPE_IDS;
		} else {
			type_ids = (Integer[]) enabledTypes.toArray(new Integer[0]);
		}

		for (int id : type_ids) {
			findViewById(NetworkTypes.CHECKBOX_IDS[id]).setVisibility(View.VISIBLE);
			findViewById(NetworkTypes.EDIT_TEXT_IDS[id]).setVisibility(View.VISIBLE);
		}

    	// Covers all 13 ids, hidden ones included, so CHECKBOX_IDS and EDIT_TEXT_IDS need an entry
    	// for each. An unsaved enabled flag defaults to whether the type is supported. An empty or
    	// absent name leaves the field unchanged.
    	for (int i=0; i <= 12; ++i) {
    		String customName = preferences.getString("pref_key_network_type_custom_name_" + i, null);
    		boolean setting = preferences.getBoolean("pref_key_network_type_enabled_" + i, enabledTypes.contains(i));
    		
	    	if (!TextUtils.isEmpty(customName))
	    		((EditText)findViewById(NetworkTypes.EDIT_TEXT_IDS[i])).setText(customName);
	    	
			((CheckBox) findViewById(NetworkTypes.CHECKBOX_IDS[i])).setChecked(setting);
    	}				
	}
		
	@Override
	public void onPause() {
		SharedPreferences.Editor editor = preferences.edit();
		// A type that is neither supported nor shown is forced to disabled, whatever its hidden
		// checkbox holds. Names are written for every id, so an empty field stores an empty
		// string.
		for (int i = 0; i <= 12; ++i) {
			// CheckBoxes of unsupported network types are not shown unless all types are shown
			if (enabledTypes.contains(i) || preferences.getBoolean("pref_key_show_all_network_types", false)) {
				editor.putBoolean("pref_key_network_type_enabled_" + i,
					((CheckBox)findViewById(NetworkTypes.CHECKBOX_IDS[i])).isChecked());
			} else {
				editor.putBoolean("pref_key_network_type_enabled_" + i, false);
			}

			editor.putString("pref_key_network_type_custom_name_" + i,
					((EditText)findViewById(NetworkTypes.EDIT_TEXT_IDS[i])).getText().toString());
		}
		// apply() updates the in-memory values at once, so the widget sees them when the broadcast
		// below is handled.
		editor.apply();
		
		sendUpdateBroadcast();
		
		super.onPause();
	}
	
	private void sendUpdateBroadcast() {
    	Intent i = new Intent(this, ToggleNetworkTypeAppWidgetProvider.class);
    	i.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
    	sendBroadcast(i);
	}
}
