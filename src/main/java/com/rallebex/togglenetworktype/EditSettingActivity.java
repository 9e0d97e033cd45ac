package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.List;

/**
 * Locale plugin editor: the chosen action is returned as a bundle, with a blurb for the host to
 * show.
 */
public class EditSettingActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = EditSettingActivity.class.getName();
	
	private SharedPreferences preferences;
	private List enabledTypes;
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
		
		enabledTypes = NetworkTypeHelper.getSupportedNetworkTypes(this);	
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup_networkType);
		radioGroup.setOnCheckedChangeListener(new EditSettingRadioListener(this));
		
        // check if this Activity was called by Locale to edit an existing setting
        Bundle localeSettings = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (localeSettings != null) {
        	loadArguments(localeSettings);
        } else {
        	loadDefaults();
        }

		// Must run after loadArguments or loadDefaults, since it checks the button for actionName
		// and networkType.
		showEnabledTypes();
	}

	/**
	 * A missing action defaults to set. A set action without a type falls back to the first
	 * supported type, and stays -1 if none is supported.
	 */
	void loadArguments(Bundle bundle) {
		actionName = bundle.getString("action");
    	networkType = bundle.getInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1);
    	
    	if (actionName == null)
    		actionName = "action_name_set";
    	
    	if ((networkType == -1) && "action_name_set".equals(actionName) && (enabledTypes.size() > 0))
    		networkType = (Integer) enabledTypes.get(0);    	
	}

	/**
	 * Same defaults as a new shortcut: set action, first supported type, or -1 if none.
	 */
	void loadDefaults() {
		actionName = "action_name_set";
		if (enabledTypes.size() > 0)
			networkType = (Integer) enabledTypes.get(0); // first enabled type (e.g. 3G)
		else
			networkType = -1;
	}
	
	void showEnabledTypes() {
		// first show all network types that are enabled by user		
		Integer[] type_ids;
		if (preferences.getBoolean("pref_key_show_all_network_types", false)) {
			type_ids = NetworkTypes.NETWORK_TYPE_IDS;
		} else {
			type_ids = (Integer[]) enabledTypes.toArray(new Integer[0]);
		}
		for (int id : type_ids)
			findViewById(NetworkTypes.RADIO_BUTTON_IDS[id]).setVisibility(View.VISIBLE);		
		
		// finally check correct button
		if ("action_name_set".equals(actionName)) {
			// -1 leaves no button checked.
			if (networkType != -1)
				radioGroup.check(NetworkTypes.RADIO_BUTTON_IDS[networkType]);
		} else if ("action_name_toggle_next".equals(actionName))
			radioGroup.check(R.id.radioButton_networkTypeToggleNext);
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
	 * Back is blocked so the result is always decided by the save or cancel menu item.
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
		switch (item.getItemId()) {
		case R.id.menu_save:
			// if save button is pressed, pass arguments back to Locale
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
	
	/**
	 * Every exit path ends here, and the result depends only on saveRequested.
	 */
	@Override
	public void finish() {
		if (saveRequested) {
			// build short blurb to be shown in Locale
			// e.g. "Set Networktype to 3G" or "Toggle Next"
			String shortBlurb = "";
			
			if ("action_name_set".equals(actionName)) {
				shortBlurb += getString(R.string.text_set_to) + " ";
				// -1 (no type supported) has no label.
				if (networkType != -1)
					shortBlurb += getString(NetworkTypes.NETWORK_TYPE_LABELS[networkType]); 
			} else if ("action_name_toggle_next".equals(actionName))
				shortBlurb += getString(R.string.text_toggle_next);
			
			// build bundle which will be passed back to Locale
			Bundle bundle = new Bundle();
			// Keys must match what FireReceiver reads: "action" and EXTRA_NETWORK_TYPE.
			bundle.putString("action", actionName);
			if ("action_name_set".equals(actionName))
				bundle.putInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", networkType);
	
			Intent resultIntent = new Intent();
			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", shortBlurb);
			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
			setResult(RESULT_OK, resultIntent);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}
}
