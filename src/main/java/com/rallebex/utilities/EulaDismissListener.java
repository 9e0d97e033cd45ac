/*
 * Dialog button handler that closes the EULA dialog, whichever button was pressed.
 */
package com.rallebex.utilities;

import android.content.DialogInterface;

class EulaDismissListener implements DialogInterface.OnClickListener {
	
	final EulaSpan span;
	
	EulaDismissListener(EulaSpan span) {
		this.span = span;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
