/*
 * Marks the tapped row as the selected refresh rate in the settings adapter, redraws the list so
 * only that row shows as chosen, and saves settings immediately.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.AdapterView;

final class RefreshRateItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SettingsUI	settings;

	RefreshRateItemClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		SettingsListAdapter settingslistadapter = settings.refreshAdapter;
		settingslistadapter.selectedPosition = position;
		settings.refreshAdapter.notifyDataSetChanged();
		settings.saveSettings();

	}
}
