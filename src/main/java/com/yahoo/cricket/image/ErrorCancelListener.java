/*
 * Handles the Cancel button of the retry dialog: clears the shared dialog flag, reports
 * cancellation to the callback, then cancels the dialog.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;

final class ErrorCancelListener implements DialogInterface.OnClickListener
{
	final ErrorCallback callback;
	
	ErrorCancelListener(ErrorCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ErrorDialogs.dialogShowing = false;
		
		callback.onCancel();
		
		dialog.cancel();
	}
}
