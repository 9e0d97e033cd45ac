/*
 * Lets the user pick a network type from a radio group and, on save, returns a launcher shortcut
 * whose intent opens RunShortcutActivity with the action name and chosen type. onCreate reveals
 * the shortcut-name field, loads the supported types, preselects the first one and shows only the
 * matching radio buttons. The radio group's listener gets the activity itself, so it can reach
 * networkType and actionName. finish() builds the result only when saveRequested was set by the
 * save menu item, and otherwise reports cancel.
 */
package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.List;

public class ConfigureShortcutActivity extends Activity {
	private static final String TAG = ConfigureShortcutActivity.class.getName();
	
	/**
	 * Supported type ids from NetworkTypeHelper, read back as Integer values; element 0 is the
	 * default selection.
	 */
	private List enabledTypes;
	SharedPreferences preferences;
	int networkType;
	String actionName;
	private RadioGroup radioGroup;
	private boolean saveRequested;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_setting);
		
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
		actionName = "action_name_set";
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup_networkType);
		radioGroup.setOnCheckedChangeListener(new ShortcutRadioListener(this));
		// finish() later reads the shortcut name from this field.
		findViewById(R.id.view_divider2).setVisibility(View.VISIBLE);
		findViewById(R.id.editText_shortcutName).setVisibility(View.VISIBLE);		
		
		// Must come before the two calls below: loadNetworkType reads enabledTypes, and
		// showEnabledTypes reads the networkType it sets.
		enabledTypes = NetworkTypeHelper.getSupportedNetworkTypes(this);	
		loadNetworkType();
		showEnabledTypes();		
	}

	/**
	 * Picks the first supported type, or -1 when the list is empty; -1 later stops
	 * showEnabledTypes from checking any button.
	 */
	void loadNetworkType() {
		actionName = "action_name_set";
		if (enabledTypes.size() > 0)
			networkType = (Integer) enabledTypes.get(0); // first enabled type (e.g. 3G)
		else
			networkType = -1;
	}
	
	void showEnabledTypes() {
		// first show all network types that are enabled by user		
		Integer[] type_ids;
		// With show-all on, every id in NETWORK_TYPE_IDS gets its button shown, supported or not;
		// otherwise only the supported ids do.
		if (preferences.getBoolean("pref_key_show_all_network_types", false)) {
			type_ids = NetworkTypes.NETWORK_TYPE_IDS;
		} else {
			// The cast relies on the list holding Integer elements; toArray with an empty
			// Integer[] template returns a new array of the list's size.
			type_ids = (Integer[]) enabledTypes.toArray(new Integer[0]);
		}
		// Each id is used directly as an index into RADIO_BUTTON_IDS, so every id must fall inside
		// that array.
		for (int id : type_ids)
			findViewById(NetworkTypes.RADIO_BUTTON_IDS[id]).setVisibility(View.VISIBLE);		
		
		// check correct button
		if (networkType != -1)
			radioGroup.check(NetworkTypes.RADIO_BUTTON_IDS[networkType]);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// show warning 'please enable Locale plugin' if not already enabled in settings
    	if (!preferences.getBoolean("pref_key_locale_plugin_enabled", false))
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.VISIBLE);
		else	
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.GONE);
	}
	
	/**
	 * Back does not call super, so the activity closes only through the save or cancel items,
	 * which set the result.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, R.string.text_please_use_the_save_or_cancel_button, 
				Toast.LENGTH_SHORT).show();
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item changes nothing but is still reported as handled.
		switch (item.getItemId()) {
		case R.id.menu_save:
			// if save button is pressed, pass the shortcut back to the launcher
	    	saveRequested = true;
			finish();
			break;
		
		case R.id.menu_cancel:
			saveRequested = false;
			finish();
			break;
		}
		
		return true;
	}

	@Override
	public void finish() {
		// saveRequested starts false, so any finish not preceded by the save item returns
		// RESULT_CANCELED.
		if (saveRequested) {
			// build Intent which will execute the task
			String shortcutName = ((EditText)findViewById(R.id.editText_shortcutName)).getText().toString();
			
			Intent shortcutIntent = new Intent(this, RunShortcutActivity.class);
			shortcutIntent.setAction("com.rallebex.togglenetworktype.RunShortcutActivity.INTENT_ACTION");
			shortcutIntent.putExtra("com.rallebex.togglenetworktype.RunShortcutActivity.EXTRA_ACTION_NAME", actionName);			
			// The type extra goes only with the set action and can be -1 when no type was
			// supported.
			if ("action_name_set".equals(actionName))
				shortcutIntent.putExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", networkType);
			
			// The icon is passed as a resource reference in this package, not as a bitmap.
			Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);

			// wrap into a Intent which can be passed back to Launcher
			Intent resultIntent = new Intent();
			resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
			resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			// The result must be set before super.finish() so the launcher receives it.
			setResult(RESULT_OK, resultIntent);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}
}
