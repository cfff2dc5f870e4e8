/*
 * Reacts to the notifications toggle on the settings screen: mirrors its state into
 * notificationsEnabled, then shows or hides the style and type lists with their titles and saves
 * settings.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.yahoo.cricket.push.CricketPushReceiver;

final class PushToggleClickListener implements android.view.View.OnClickListener {

	final SettingsUI	settings;

	PushToggleClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onClick(View view) {
		boolean checked = ((ToggleButton) view).isChecked();
		settings.notificationsEnabled = checked;

		// When the style list is null the toggle state is recorded but nothing is shown, hidden or
		// saved.
		if (settings.notificationStyleList != null) {

			// Turning notifications on needs background data; revert the toggle and ask for it
			if (!CricketPushReceiver.backgroundDataEnabled && checked) {
				boolean reverted = !checked;
				((ToggleButton) view).setChecked(reverted);
				// Settings are not saved on this path, so the stored value stays as before.
				settings.notificationsEnabled = reverted;
				CricketPushReceiver.showBackgroundDataDialog(settings);
			} else {
				if (checked) {
					settings.notificationStyleList.setVisibility(View.VISIBLE);
					settings.notifyMeWithTitle.setVisibility(View.VISIBLE);
					settings.notificationTypeList.setVisibility(View.VISIBLE);
					settings.notificationTypeTitle.setVisibility(View.VISIBLE);
					ScrollView scrollview = (android.widget.ScrollView) settings.findViewById(R.id.SettingsScrollView);
					// The scroll is posted so it runs later on the UI thread, after this click
					// returns; the runnable scrolls to 300 pixels down.
					scrollview.post(new ScrollToTopRunnable(this, scrollview));
				} else {
					settings.notificationStyleList.setVisibility(View.GONE);
					settings.notifyMeWithTitle.setVisibility(View.GONE);
					settings.notificationTypeList.setVisibility(View.GONE);
					settings.notificationTypeTitle.setVisibility(View.GONE);
				}

				settings.saveSettings();
			}
		}
	}
}
