/*
 * Clickable text span that, when tapped, builds and shows an alert dialog with the EULA title and
 * text from string resources, using the owner's context. Its OK button closes it.
 */
package com.rallebex.utilities;

import android.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span showing the EULA dialog.
 */
class EulaSpan extends ClickableSpan {	
	
	final EulaPreference owner;
	
	EulaSpan(EulaPreference owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View widget) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(owner.context);
		dlgBuilder.setTitle(StringIds.label_eula);
		dlgBuilder.setMessage(StringIds.eula);
		dlgBuilder.setPositiveButton(android.R.string.ok, new EulaDismissListener(this));
		dlgBuilder.show();
	}
	
}
