/*
 * Dialog button handler that closes the dialog, whichever button was pressed.
 */
package com.rallebex.utilities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final EulaPreference owner;
	
	DialogDismissListener(EulaPreference owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
