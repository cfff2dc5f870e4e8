package com.yahoo.cricket.ui;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yahoo.cricket.engine.YahooCricketSettings;

/**
 * Shows or hides the refresh interval picker along with the glance toggle. Settings are saved in
 * both cases.
 */
final class RefreshRateCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final SettingsUI	settings;

	RefreshRateCheckedListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onCheckedChanged(CompoundButton glanceonofftogglebutton, boolean isChecked) {
		// The button's own state is read, which matches isChecked for this callback.
		if (glanceonofftogglebutton.isChecked()) {
			TextView textview = settings.refreshIntervalTitle;
			int i = View.VISIBLE;
			textview.setVisibility(i);
			android.widget.ListView spinner = settings.refreshModesList;
			int j = View.VISIBLE;
			spinner.setVisibility(j);
			int k = settings.refreshModesList.getSelectedItemPosition();
			String s = (new StringBuilder()).append("selected position : ").append(k).append(" : ")
					.append(YahooCricketSettings.Instance().RefreshRate().iRate).append(" : ").toString();
			Log.d("CricketPush", new StringBuilder().append(s)
					.append(YahooCricketSettings.Instance().RefreshRate().oldRate).toString());
			byte byte0 = -1;

			// No selection (-1) or a position past the known intervals restores the picker from
			// the stored settings.
			if (k == byte0 || k >= settings.refreshIntervals.length) {
				YahooCricketSettings.ERefreshRate erefreshrate = YahooCricketSettings.Instance().RefreshRate();
				int i1 = erefreshrate.iRate;
				int l = 5;

				// When iRate is 5, the earlier oldRate is selected instead.
				if (i1 != l) {
					int i2 = erefreshrate.iRate;
					settings.refreshModesList.setSelection(i2);
					settings.refreshAdapter.selectedPosition = erefreshrate.iRate;
					settings.refreshAdapter.notifyDataSetChanged();
				} else {
					// oldrate
					int j2 = erefreshrate.oldRate;
					settings.refreshModesList.setSelection(j2);
					// oldrate
					settings.refreshAdapter.selectedPosition = erefreshrate.oldRate;
					settings.refreshAdapter.notifyDataSetChanged();
				}
			}
		} else {
			TextView textview1 = settings.refreshIntervalTitle;
			int j1 = View.GONE;
			textview1.setVisibility(j1);
			android.widget.ListView spinner1 = settings.refreshModesList;
			int k1 = View.GONE;
			spinner1.setVisibility(k1);
		}

		// Saved on every change, on or off.
		settings.saveSettings();

	}
}
