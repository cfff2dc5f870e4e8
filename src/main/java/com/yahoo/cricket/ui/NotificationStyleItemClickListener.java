/*
 * Records the tapped row as the single selected notification style in the settings adapter,
 * redraws the list to show it and saves settings right away.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.AdapterView;

final class NotificationStyleItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SettingsUI	settings;

	NotificationStyleItemClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		SettingsListAdapter settingslistadapter = settings.notificationStyleAdapter;
		settingslistadapter.selectedPosition = position;
		settings.notificationStyleAdapter.notifyDataSetChanged();
		settings.saveSettings();

	}
}
