/*
 * Builds and shows Android alert dialogs for connection and data errors, plain messages and retry
 * prompts. The static dialogShowing flag is set just before a dialog is shown. It is cleared by
 * whichever listener ends that dialog, whether a button listener, the key listener or the cancel
 * listener. A failure while building or showing also clears it. Each method returns 0 whether or
 * not a dialog appeared.
 */
package com.yahoo.cricket.image;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Error dialogs for low level/connection errors; only one is shown at a time.
 */
public final class ErrorDialogs
{
	/**
	 * Shared by all three methods and every listener; while true, further requests are dropped
	 * without showing anything.
	 */
	static boolean dialogShowing = false;

	public static int showErrorDialog(int errCode, Context context, ErrorCallback callback)
	{
		try
		{
			Log.i("", "MyLogs ErrorHandler TRY");

			if (dialogShowing)
			{
				Log.i("", "MyLogs ErrorHandler RETURN 1");
				return 0;
			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			// Maps the code to a message: -1 and -4 get a Retry button, -7 gets an Enable button
			// that opens sync settings, and any other code only says Internal Error.
			switch (errCode)
			{
				default:
				{
					alertDialogBuilder.setMessage("Internal Error");
					break;
				}
				case -1:
				{
					alertDialogBuilder.setMessage("Network Connection Failure");
					alertDialogBuilder.setPositiveButton("Retry", new NetworkRetryListener(callback));
					break;
				}
				case -4:
				{					
					alertDialogBuilder.setMessage("Data unavailable");
					alertDialogBuilder.setPositiveButton("Retry", new DataRetryListener(callback));
					break;
				}
				case -7:
				{					
					alertDialogBuilder.setMessage("Enable Background Data to continue");
					alertDialogBuilder.setPositiveButton("Enable", new SyncSettingsListener(context));
					break;
				}
			}

			// Every error dialog gets a Cancel button, whatever the code.
			alertDialogBuilder.setNeutralButton("Cancel", new DismissClickListener(callback));

			// Set before show, so a second request arriving before the user responds is ignored.
			dialogShowing = true;
			alertDialogBuilder.setOnKeyListener(new BackKeyListener(callback));
			alertDialogBuilder.setOnCancelListener(new DialogCancelListener());
			Log.d("PSStart", "error dialog : " + errCode + " is null : " + (callback == null));
			alertDialogBuilder.show();
		}
		catch (Exception e)
		{
			// Clears the flag so one failed show does not block every later dialog.
			dialogShowing = false;
			Log.e("NowOnErrorHandler.java", "Exception: " + e.getMessage());
		}
		
		return 0;
	}

	public static int showMessageDialog(String message, Context context, OkCallback callback)
	{
		try
		{
			if (!dialogShowing)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage(message);
				alertDialogBuilder.setNeutralButton("OK", new OkClickListener(callback));
				alertDialogBuilder.setOnCancelListener(new DialogCancelListener());

				dialogShowing = true;
				alertDialogBuilder.show();
			}
		}
		catch (Exception e)
		{
			dialogShowing = false;
			Log.e("NowOnErrorHandler.java", "Exception: " + e.getMessage());
		}
		return 0;
	}
	
	public static int showRetryDialog(String message, Context context, ErrorCallback callback)
	{
		try
		{
			if (!dialogShowing)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage(message);				
				alertDialogBuilder.setPositiveButton("Retry", new RetryClickListener(callback));
				alertDialogBuilder.setNeutralButton("Cancel", new ErrorCancelListener(callback));
				alertDialogBuilder.setOnKeyListener(new BackKeyListener(callback));
				alertDialogBuilder.setOnCancelListener(new DialogCancelListener());

				dialogShowing = true;
				alertDialogBuilder.show();
			}
		}
		catch (Exception e)
		{
			dialogShowing = false;
			Log.e("NowOnErrorHandler.java", "Exception: " + e.getMessage());
		}
		return 0;
	}
}
