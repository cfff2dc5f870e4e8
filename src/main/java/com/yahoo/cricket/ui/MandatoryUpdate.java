package com.yahoo.cricket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Prompt for an update the app needs: Update opens the store link VersionCheckTask kept in
 * Launch.launchReferrer; Exit or cancelling closes the app.
 */
public class MandatoryUpdate extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.update_title);
		dialog.setMessage(R.string.update_mandatory_message);
		dialog.setPositiveButton(R.string.update_open, new MandatoryUpdateOpenListener(this));
		dialog.setNegativeButton(R.string.update_exit, new MandatoryUpdateDismissListener(this));
		dialog.setOnCancelListener(new MandatoryUpdateCancelListener(this));
		dialog.show();
	}
}
