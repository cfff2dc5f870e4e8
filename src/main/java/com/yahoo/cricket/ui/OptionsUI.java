package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by the menu's Options item; leads to the settings, the notification team selection and
 * About.
 */
public class OptionsUI extends Activity {

	public void SettingsClicked(View v) {
		startActivity(new Intent(this, SettingsUI.class));
	}

	public void NotificationTeamsClicked(View v) {
		startActivity(new Intent(this, NotificationTeamSelection.class));
	}

	public void AboutClicked(View v) {
		startActivity(new Intent(this, About.class));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
	}
}
