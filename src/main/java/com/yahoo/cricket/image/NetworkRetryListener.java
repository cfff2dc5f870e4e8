/*
 * Handles the Retry button of the network-failure dialog: clears the shared dialog flag, asks the
 * callback to retry, then cancels the dialog.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;

final class NetworkRetryListener implements DialogInterface.OnClickListener
{
	final ErrorCallback callback;
	
	NetworkRetryListener(ErrorCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ErrorDialogs.dialogShowing = false;
		
		callback.onRetry();
		
		dialog.cancel();
	}
}
