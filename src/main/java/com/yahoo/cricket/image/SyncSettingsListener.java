/*
 * Handles the Enable button of the background-data dialog: clears the shared dialog flag, opens
 * the system sync settings screen with the context given at construction, then cancels the dialog.
 */
package com.yahoo.cricket.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SyncSettingsListener implements DialogInterface.OnClickListener
{
	final Context context;
	
	SyncSettingsListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ErrorDialogs.dialogShowing = false;
		
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_SYNC_SETTINGS);
		context.startActivity(intent);
		
		dialog.cancel();
	}
}
