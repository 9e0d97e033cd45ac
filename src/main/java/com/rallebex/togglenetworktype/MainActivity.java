/*
 * Preference screen for the plugin and widget. It loads defaults from R.xml.prefs, wires the
 * about, configure-widget and custom-image entries to click listeners, and starts a
 * RootCheckRunnable on a new thread. Turning on the plugin checkbox opens a confirmation dialog,
 * and the onClick and onDismiss pair unchecks the box unless Yes was pressed. An image returned
 * under request code 1 is downscaled, stored in preferences as Base64 and shown again. While the
 * activity is resumed, every preference change sends ACTION_UPDATE to the widget provider, and a
 * change to the choose-type key also refreshes its summary.
 */
package com.rallebex.togglenetworktype;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.widget.Toast;

import com.rallebex.utilities.ImageViewPreference;
import com.rallebex.utilities.ScaledBitmapFactory;
import com.rallebex.widget.BitmapCodec;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
This is the "Main" Activity for the plugin, displayed in the UI to locate settings for the plugin.
 */
public class MainActivity extends PreferenceActivity implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = MainActivity.class.getName();
	
	private SharedPreferences preferences;
	private CheckBoxPreference localePluginCheckBox;
	private Dialog dialog;
	/**
	 * Set by the Yes button, then read and cleared in onDismiss, which runs after the click.
	 */
	private boolean dialogConfirmed;
	
	ImageViewPreference customImagePreference;
	private ListPreference chooseTypePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With readAgain false, the defaults are written only the first time, before the
		// preferences are inflated and read below.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        addPreferencesFromResource(R.xml.prefs);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        localePluginCheckBox = (CheckBoxPreference) findPreference("pref_key_locale_plugin_enabled");
        
        Preference aboutButton = findPreference("pref_key_about");
        if (aboutButton != null)
        	aboutButton.setOnPreferenceClickListener(new ForumClickListener(this));
        
        Preference configureWidgetButton = findPreference("pref_key_configure_widget");
        if (configureWidgetButton != null)
        	configureWidgetButton.setOnPreferenceClickListener(new ConfigureWidgetClickListener(this));
        
		chooseTypePreference = (ListPreference)findPreference("pref_key_choose_type");
		// Set once here; later changes refresh it through onSharedPreferenceChanged.
		updateSummary(chooseTypePreference);        
        
		customImagePreference = (ImageViewPreference) findPreference("pref_key_custom_image");
		if (customImagePreference != null) 
			customImagePreference.setOnPreferenceClickListener(clickListener);
		
		// Runs even when the preference is missing, in which case loadImage does nothing.
		loadImage("pref_key_custom_image", customImagePreference); // load image if saved earlier
		
		new Thread(new RootCheckRunnable(this)).start();
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate attaches it.
	 */
	Preference.OnPreferenceClickListener clickListener = new CustomImageClickListener(this);
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Registered only while resumed, so preference changes made while paused trigger no
        // broadcast from here.
        preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// ask user if he really wants to enable the plugin!
		if (preference == localePluginCheckBox && ((CheckBoxPreference) preference).isChecked()) {
			dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.locale_warning_message)
				.setTitle(R.string.locale_warning_title)
				.setIcon(R.drawable.ic_warning)
				.setPositiveButton(android.R.string.yes, this)
				.setNegativeButton(android.R.string.no, this)
				.setOnDismissListener(this)
				.show();
		}
		// Returning false lets the normal click handling continue.
		return false;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Compared with the stored dialog so that clicks from any other dialog are ignored.
    	if (dialog == this.dialog) {
    		if (which == AlertDialog.BUTTON_POSITIVE) 
    			dialogConfirmed = true;
    		else
    			localePluginCheckBox.setChecked(false);
    	}
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog == this.dialog) {
			// Any dismissal without a prior Yes, such as Back, unchecks the box; the flag is then
			// reset for the next time.
			if (!dialogConfirmed)
				localePluginCheckBox.setChecked(false);
			dialogConfirmed = false;			
		}			
	}

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK  &&  data != null) {
	    	Uri uri = data.getData();
	    	ImageViewPreference ivp = null;
	    	
	    	// Only request code 1 maps to a preference; any other code leaves ivp null, so nothing
	    	// is saved.
	    	if (requestCode == 1) 
	    		ivp = customImagePreference;
	    		    	
	    	if (ivp != null) {
		    	// The save writes the Base64 string before the load reads it back for display.
		    	saveImage(uri, ivp.getKey());
		    	loadImage(ivp.getKey(), ivp);
		    	// Sent here because onActivityResult runs before onResume, while the change
		    	// listener is still unregistered.
		    	sendUpdateBroadcast();
	    	}
        }    	
    }
    
    
    private void saveImage(Uri uri, String key) {
    	try {
    		// get image from gallery
    		ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
    		// load image (downscaled) and convert to base 64
    		Bitmap bitmap = ScaledBitmapFactory.decodeSampledBitmap(pfd.getFileDescriptor(), 240, 240);
			// save image in SharedPreferences
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putString(key, BitmapCodec.encodeBitmapToBase64(bitmap));
    		// apply() exists from API level 9; older platforms use the synchronous commit().
    		if (Build.VERSION.SDK_INT >= 9)
    			editor.apply();
    		else
    			editor.commit();
    		// close
    		pfd.close();
    	} catch (FileNotFoundException e) {
    		// the image was not saved, the old one stays
    		Toast.makeText(this, R.string.text_error, Toast.LENGTH_SHORT).show();
    	} catch (IOException e) {
    		
    	}    	
    }
    
    
    private void loadImage(String key, ImageViewPreference ivp) {
    	// When nothing is stored the value is null, which clears the preference's image.
    	String base64 = preferences.getString(key, null);
    	
    	if (ivp != null) {
        	if (base64 != null) {
        		ivp.setImage(new BitmapDrawable(getResources(), BitmapCodec.decodeBase64Bitmap(base64)));
        	} else
        		ivp.setImage(null);
    	}
    }
    
    
	private void sendUpdateBroadcast() {
    	Intent i = new Intent(this, ToggleNetworkTypeAppWidgetProvider.class);
    	i.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
    	sendBroadcast(i);
	}
	
	
	private void updateSummary(ListPreference listPreference) {
		if (listPreference != null) {
			String value="";
			// get selected radiobutton value relying on saved SharedPreferences
	        String selectedValue = preferences.getString(listPreference.getKey(), "");
	        // An unknown or missing value leaves the summary empty.
	        if ("default".equals(selectedValue)) value = getString(R.string.title_default);
	        if ("custom_image".equals(selectedValue)) value = getString(R.string.title_custom_image);
	        if ("custom_color".equals(selectedValue)) value = getString(R.string.title_custom_color);
	        // set summary of listpreference
			listPreference.setSummary(value);
		}
	}
	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys skip the summary refresh but still notify the widget.
		if ("pref_key_choose_type".equals(key))
			updateSummary(chooseTypePreference);
				
		// always send update Broadcast to the widget
		sendUpdateBroadcast();
	}
}
