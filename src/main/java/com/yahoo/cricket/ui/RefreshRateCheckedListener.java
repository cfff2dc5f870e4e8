/*
 * Shows or hides the refresh-interval list when the auto-refresh switch changes, and saves
 * settings either way. When the list is shown without a valid selection, the stored refresh rate
 * picks the row to select, using the earlier rate oldRate when the stored rate is manual.
 */
package com.yahoo.cricket.ui;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.yahoo.cricket.engine.YahooCricketSettings;

final class RefreshRateCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final SettingsUI	settings;

	RefreshRateCheckedListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onCheckedChanged(CompoundButton glanceonofftogglebutton, boolean isChecked) {
		// The button's own checked state is read here rather than the isChecked argument.
		if (glanceonofftogglebutton.isChecked()) {
			settings.refreshIntervalTitle.setVisibility(View.VISIBLE);
			settings.refreshModesList.setVisibility(View.VISIBLE);
			int selectedPosition = settings.refreshModesList.getSelectedItemPosition();
			// Logs the list position alongside the current and earlier stored rates.
			String logPrefix = (new StringBuilder()).append("selected position : ").append(selectedPosition).append(" : ")
					.append(YahooCricketSettings.Instance().RefreshRate().iRate).append(" : ").toString();
			Log.d("CricketPush", new StringBuilder().append(logPrefix)
					.append(YahooCricketSettings.Instance().RefreshRate().oldRate).toString());

			// The selection counts as invalid when nothing is selected or the position is past the
			// refreshIntervals array; only then is it restored.
			if (selectedPosition == android.widget.AdapterView.INVALID_POSITION || selectedPosition >= settings.refreshIntervals.length) {
				YahooCricketSettings.ERefreshRate refreshRate = YahooCricketSettings.Instance().RefreshRate();

				// Both the list selection and the adapter's highlighted row are set, so the two
				// agree after the redraw.
				if (refreshRate.iRate != YahooCricketSettings.ERefreshRate.EManual) {
					settings.refreshModesList.setSelection(refreshRate.iRate);
					settings.refreshAdapter.selectedPosition = refreshRate.iRate;
					settings.refreshAdapter.notifyDataSetChanged();
				} else {
					// oldrate
					settings.refreshModesList.setSelection(refreshRate.oldRate);
					// oldrate
					settings.refreshAdapter.selectedPosition = refreshRate.oldRate;
					settings.refreshAdapter.notifyDataSetChanged();
				}
			}
		} else {
			settings.refreshIntervalTitle.setVisibility(View.GONE);
			settings.refreshModesList.setVisibility(View.GONE);
		}

		settings.saveSettings();

	}
}
