/*
 * Handles the OK button of a message dialog: clears the shared dialog flag, notifies the callback,
 * then cancels the dialog.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener
{
	final OkCallback callback;
	
	OkClickListener(OkCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ErrorDialogs.dialogShowing = false;
		
		callback.onAcknowledged();
		
		dialog.cancel();
	}
}
