/*
 * Handles key presses on an error dialog: releasing Back or Home clears the shared one-dialog flag
 * and tells the callback, if one was given, that the user cancelled.
 */
package com.yahoo.cricket.image;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final ErrorCallback callback;
	
	BackKeyListener(ErrorCallback callback)
	{
		this.callback = callback;
	}
	
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_UP)
        {
    		ErrorDialogs.dialogShowing = false;
    		if (callback != null)
    		{
    			callback.onCancel();
    		}
        }
        // Returns false so the key is not consumed and the dialog's own key handling still runs.
        return false;
    }
}
