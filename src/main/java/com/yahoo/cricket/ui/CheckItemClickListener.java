/*
 * Toggles the tapped row's checked state in the settings screen's vibrate/ring list, redraws that
 * list and saves settings at once.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.AdapterView;

final class CheckItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SettingsUI	settings;

	CheckItemClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long arg3) {
		SettingsListAdapter settingslistadapter = settings.vibrateRingAdapter;
		SettingsListAdapter settingslistadapter2 = (SettingsListAdapter) parent.getAdapter();
		// The old state is read from the clicked list's adapter but written to vibrateRingAdapter;
		// the two agree only when this listener is attached to that list.
		boolean flag = settingslistadapter2.checkedStates[position];
		settingslistadapter.checkedStates[position] = !flag;
		settings.vibrateRingAdapter.notifyDataSetChanged();
		settings.saveSettings();

	}
}
