package com.yahoo.cricket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Prompt for an optional update: Update opens the store link VersionCheckTask kept in
 * Launch.launchReferrer; Later closes the prompt only.
 */
public class NonMandatoryUpdate extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.update_title);
		dialog.setMessage(R.string.update_optional_message);
		dialog.setPositiveButton(R.string.update_open, new NonMandatoryUpdateOpenListener(this));
		dialog.setNegativeButton(R.string.update_later, new NonMandatoryUpdateDismissListener(this));
		// Only the two buttons leave the prompt.
		dialog.setCancelable(false);
		dialog.show();
	}
}
