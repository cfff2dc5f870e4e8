/*
 * Clears the shared dialog flag whenever a dialog is cancelled, so later dialogs may show.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		ErrorDialogs.dialogShowing = false;
	}
}
