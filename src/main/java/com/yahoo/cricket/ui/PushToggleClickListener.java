package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.yahoo.cricket.push.CricketPushReceiver;

/**
 * Handles the notifications toggle: shows or hides the notification options and saves the result.
 */
final class PushToggleClickListener implements android.view.View.OnClickListener {

	final SettingsUI	settings;

	PushToggleClickListener(SettingsUI settingsui) {
		super();
		this.settings = settingsui;
	}

	public final void onClick(View arg0) {
		SettingsUI settingsui = settings;
		boolean flag = ((ToggleButton) arg0).isChecked();
		// notificationsEnabled takes the toggle's new value before any revert below.
		settingsui.notificationsEnabled = flag;

		// Nothing is shown, hidden or saved while the settings lists don't exist.
		if (settings.notificationStyleList != null) {

			// Turning notifications on needs background data; revert the toggle and ask for it
			if (!CricketPushReceiver.backgroundDataEnabled && flag) {
				boolean flag1 = !flag;
				((ToggleButton) arg0).setChecked(flag1);
				settingsui.notificationsEnabled = flag1;
				CricketPushReceiver.showBackgroundDataDialog(settings);
			} else {
				if (flag) {
					android.widget.ListView listview = settings.notificationStyleList;
					int i = View.VISIBLE;
					listview.setVisibility(i);
					android.widget.TextView textview2 = settings.notifyMeWithTitle;
					int j = View.VISIBLE;
					textview2.setVisibility(j);
					android.widget.ListView listview2 = settings.notificationTypeList;
					int k = View.VISIBLE;
					listview2.setVisibility(k);
					android.widget.TextView textview4 = settings.notificationTypeTitle;
					int l = View.VISIBLE;
					textview4.setVisibility(l);
					ScrollView scrollview = (android.widget.ScrollView) settings.findViewById(R.id.SettingsScrollView);
					// Posted so the scroll runs after the newly visible lists are laid out.
					ScrollToTopRunnable scrolltotoprunnable = new ScrollToTopRunnable(this, scrollview);
					scrollview.post(scrolltotoprunnable);
				} else {
					android.widget.ListView listview1 = settings.notificationStyleList;
					int i1 = View.GONE;
					listview1.setVisibility(i1);
					android.widget.TextView textview = settings.notifyMeWithTitle;
					int j1 = View.GONE;
					textview.setVisibility(j1);
					android.widget.ListView listview3 = settings.notificationTypeList;
					int k1 = View.GONE;
					listview3.setVisibility(k1);
					android.widget.TextView textview1 = settings.notificationTypeTitle;
					int l1 = View.GONE;
					textview1.setVisibility(l1);
				}

				// Settings are saved only when the toggle was not reverted.
				settings.saveSettings();
			}
		}
	}
}
