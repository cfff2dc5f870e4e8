/*
 * Shows modal alert dialogs for errors and passes the user's choice to a listener supplied by the
 * caller. All four display methods share the static iErrorDialogShown flag: a call made while a
 * dialog is up is ignored, and the flag is cleared by any button and by iCancelListener when the
 * dialog is cancelled, for example with the back key. The two code-based variants map an ErrorCode
 * value to a fixed message, and the two message variants show the caller's text. Every method
 * returns 0.
 */
package com.yahoo.cricket.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NowOnErrorHandler {
	public interface NowOnErrorHandlerRetryCancelButtonsListener
	{
		void OnRetryButtonClicked();
		void OnCancelButtonClicked();
	}
	
	public interface NowOnErrorHandlerOKButtonListener
	{
		void OnOkButtonClicked();
	}
	
	/**
	 * Static, so one open dialog blocks new ones from every Context and caller in the process.
	 */
	private static boolean iErrorDialogShown = false;
	
	private static final DialogInterface.OnCancelListener iCancelListener = new DialogInterface.OnCancelListener()
	{
		public void onCancel(DialogInterface aDialog)
		{
			iErrorDialogShown = false;
		}
	};
	
	
	public static int DisplayRetryCancelDialog(int aErrorCode, Context aContext, final NowOnErrorHandlerRetryCancelButtonsListener aListener)
	{
		if(iErrorDialogShown == false)
		{
			AlertDialog.Builder lDialog = new AlertDialog.Builder(aContext);
			lDialog.setOnCancelListener(iCancelListener);
			// Only HTTP_NETWORK_FAILURE (-1) and DATA_UNAVAILABLE (-4) get a Retry button; any
			// other code, such as NETWORK_TIMEOUT (-5), shows "Internal Error" with Cancel alone.
			switch(aErrorCode)
			{
			case ErrorCode.HTTP_NETWORK_FAILURE:
				lDialog.setMessage("Network Connection Failure");
				lDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface aDialog, int arg1)
							{
								// The flag is cleared before the listener runs, so a dialog that
								// the listener opens is not suppressed.
								iErrorDialogShown = false;
								aListener.OnRetryButtonClicked();
								aDialog.cancel();								
							}
						});
			break;
			case ErrorCode.DATA_UNAVAILABLE:
				lDialog.setMessage("Data unavailable");
				lDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface aDialog, int arg1)
					{
						iErrorDialogShown = false;
						aListener.OnRetryButtonClicked();
						aDialog.cancel();
					}
				});
				break;
			default:
				lDialog.setMessage("Internal Error");
				break;
			}
			
			// Every retry variant gets this Cancel button; in this one the listener runs after the
			// dialog is cancelled and dismissed.
			lDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface aDialog, int arg1)
				{
					iErrorDialogShown = false;
					aDialog.cancel();
					aDialog.dismiss();
					aListener.OnCancelButtonClicked();
				}
			});
			iErrorDialogShown = true;
			lDialog.show();
		}
		
		return 0;
	}
	
	
	/**
	 * Works like DisplayRetryCancelDialog but always offers Retry, whatever the text.
	 */
	public static int DisplayRetryCancelDialogWithMessage(String aErrorMessage, Context aContext, final NowOnErrorHandlerRetryCancelButtonsListener aListener)
	{
		if(iErrorDialogShown == false)
		{
			AlertDialog.Builder lDialog = new AlertDialog.Builder(aContext);
			lDialog.setOnCancelListener(iCancelListener);
				lDialog.setMessage(aErrorMessage);
				lDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface aDialog, int arg1)
							{
								iErrorDialogShown = false;
								aListener.OnRetryButtonClicked();
								aDialog.cancel();								
							}
						});
				
			
			lDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface aDialog, int arg1)
				{
					iErrorDialogShown = false;
					aListener.OnCancelButtonClicked();
					aDialog.cancel();
				}
			});
			iErrorDialogShown = true;
			lDialog.show();
		}
		
		return 0;
	}
	
	
	public static int DisplayOkDialog(int aErrorCode, Context aContext, final NowOnErrorHandlerOKButtonListener aListener)
	{
		if(iErrorDialogShown == false)
		{
			AlertDialog.Builder lDialog = new AlertDialog.Builder(aContext);
			lDialog.setOnCancelListener(iCancelListener);
			// APPLICATION_ERROR (-2) is shown as "Unknown Error"; every other code, including
			// UNKNOWN_ERROR (-6), shows "Internal Error".
			switch(aErrorCode)
			{
			case ErrorCode.APPLICATION_ERROR:
				lDialog.setMessage("Unknown Error");
			break;
			
			default:
				lDialog.setMessage("Internal Error");
				break;
			}
			
			// OK is the only button and sits in the neutral slot, where Cancel sits in the retry
			// dialogs.
			lDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface aDialog, int arg1)
				{
					iErrorDialogShown = false;
					aListener.OnOkButtonClicked();
					aDialog.cancel();
				}
			});
			iErrorDialogShown = true;
			lDialog.show();
		}
		
		return 0;
	}
	
	/**
	 * Shows the caller's text as given, with only an OK button.
	 */
	public static int DisplayOkDialogWithMessage(String aErrorMessage, Context aContext, final NowOnErrorHandlerOKButtonListener aListener)
	{
		if(iErrorDialogShown == false)
		{
			AlertDialog.Builder lDialog = new AlertDialog.Builder(aContext);
			lDialog.setOnCancelListener(iCancelListener);
				lDialog.setMessage(aErrorMessage);
			
			lDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface aDialog, int arg1)
				{
					iErrorDialogShown = false;
					aListener.OnOkButtonClicked();
					aDialog.cancel();
				}
			});
			iErrorDialogShown = true;
			lDialog.show();
		}
		
		return 0;
	}
	
}
