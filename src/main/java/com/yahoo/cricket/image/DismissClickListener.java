/*
 * Handles the Cancel button of an error dialog: clears the shared dialog flag, closes the dialog,
 * then tells the callback, when there is one, that the user cancelled.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;
import android.util.Log;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final ErrorCallback callback;
	
	DismissClickListener(ErrorCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ErrorDialogs.dialogShowing = false;

		Log.d("PSStart", "cancel clicked on dialog");
		dialog.cancel();
		dialog.dismiss();
		if (callback != null)
		{
			callback.onCancel();
		}
	}
}
