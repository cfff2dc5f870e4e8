/*
 * Closes the settings screen whichever dialog button is pressed, since the button id is never
 * examined.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;

final class SettingsDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final SettingsUI	settings;

	SettingsDialogClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onClick(DialogInterface dialoginterface, int arg1) {
		settings.finish();

	}
}
