/*
 * Checks two kinds of state written by the settings screen. The auto-refresh choices are broadcast
 * for the widget and saved in the settings store file that a new screen reads back. The
 * notifications toggle stops and starts the push agent through CricketPushReceiver's static
 * fields. agentAside runs before the push receiver or the screen is used, so that start and stop
 * requests stay recorded broadcasts, and agentOff resets the static push state after every test.
 * lastBroadcast reads Robolectric's record of sent intents, newest first.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.platform.mobile.push.PushAgentReceiver;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsUITest {

    /**
     * Scans the recorded list from the end, so the most recent intent with that action is
     * returned. It returns null when none was sent, which the null checks in the notifications
     * test rely on.
     */
    private static Intent lastBroadcast(Application app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /**
     * The platform push agent is not part of these jobs (CricketPushReceiverTest runs it): its receiver is taken
     * away, so the app's start and stop requests stay broadcasts, and no half-run election is left
     * for the tests that follow.
     */
    static void agentAside(Application app) {
        // Walks a copy of the registered list, so unregistering a receiver cannot change the list
        // being iterated.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.broadcastReceiver instanceof PushAgentReceiver) app.unregisterReceiver(w.broadcastReceiver);
        }
        // Turns background data on, as a device has it by default.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
    }

    /** The next test starts as a new process does: no push agent running, no token, no rule store. */
    @After
    public void agentOff() {
        CricketPushReceiver.pushAgentActive = false;
        CricketPushReceiver.pushToken = null;
        // These are static fields and outlive the test instance, so they are cleared by hand. The
        // rule store is closed before its reference is dropped.
        if (CricketPushReceiver.ruleStore != null) CricketPushReceiver.ruleStore.close();
        CricketPushReceiver.ruleStore = null;
    }

    @Test
    public void refreshSettingsAreSavedTellTheWidgetAndSurviveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        agentAside(app);
        ActivityController<SettingsUI> first = Robolectric.buildActivity(SettingsUI.class).setup();
        SettingsUI settings = first.get();
        ToggleButton autoRefresh = settings.findViewById(R.id.AutoRefreshOnOff);
        // Clicks only when the toggle is off, so auto refresh ends up on whatever state a previous
        // run left saved.
        if (!autoRefresh.isChecked()) autoRefresh.performClick();

        ListView rates = settings.findViewById(R.id.RefreshModesListView);
        // The broadcast carries the rate in milliseconds, 2 × 60 × 1000 = 120000, while the stored
        // setting keeps the row index, 4.
        rates.performItemClick(null, 4, 4); // "2 minutes"
        Intent timer = lastBroadcast(app, "YAHOO_CRICKET_REFRESH_TIMER_CHANGED");
        assertEquals(120000, timer.getIntExtra("RefreshRate", 0));
        assertTrue(timer.getBooleanExtra("AutoRefresh", false));

        autoRefresh.performClick(); // off
        // Turning auto refresh off hides the list of rates and sends a new timer broadcast. Its
        // check passes true as the getBooleanExtra default, so a missing AutoRefresh extra would
        // fail it.
        assertEquals(View.GONE, rates.getVisibility());
        assertFalse(lastBroadcast(app, "YAHOO_CRICKET_REFRESH_TIMER_CHANGED").getBooleanExtra("AutoRefresh", true));
        // Takes the first screen through pause, stop and destroy before a second screen is built
        // from the saved state.
        first.pause().stop().destroy();

        // The second instance shows the saved choice: toggle off, rate list hidden, and row 4
        // still marked as selected.
        SettingsUI again = Robolectric.buildActivity(SettingsUI.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.AutoRefreshOnOff)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.RefreshModesListView).getVisibility());
        assertEquals(4, again.refreshAdapter.selectedPosition);
        // and in the settings store that the next start of the app reads
        YahooCricketSettings stored = (YahooCricketSettings) Utils.readObjectFromFile(new File(
            AppStorage.getInstance().getStorageDir(), YahooCricketSettings.YAHOO_CRICKET_SETINGS_STORE_FILE).getAbsolutePath());
        // The file holds row index 4, not the millisecond rate, together with the off flag.
        assertEquals(4, stored.RefreshRate().iRate);
        assertFalse(stored.AutoRefresh().autoRefresh);
    }

    @Test
    public void notificationsToggleStopsAndStartsThePushAgent() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        agentAside(app);
        // A device that registered on an earlier run, started as ui.Launch starts it
        app.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit()
            .putString("token", "settings-test-com.yahoo.cricket.ui").commit();
        AppStorage.getInstance().init(app.getFilesDir());
        YahooCricketSettings.Instance().setAppLaunched(true);
        YahooCricketSettings.Instance().SetNotificationState(true);
        // With a saved token and the notification state on, startPushAgent sets pushAgentActive
        // before the screen opens, which is why the toggle starts out checked.
        CricketPushReceiver.getInstance().initialize(app);
        CricketPushReceiver.getInstance().startPushAgent(app);
        assertTrue(CricketPushReceiver.pushAgentActive);

        SettingsUI settings = Robolectric.buildActivity(SettingsUI.class).setup().get();
        ToggleButton notifications = settings.findViewById(R.id.settings_notification_toggle);
        assertTrue(notifications.isChecked());
        notifications.performClick(); // off
        // Turning notifications off clears pushAgentActive straight away and records a
        // STOP_PUSH_AGENT broadcast. Because agentAside removed the agent's receiver, the
        // broadcast stays in the record. The style selector is hidden and the stored status
        // becomes ENOTIFOFF.
        assertFalse(CricketPushReceiver.pushAgentActive);
        assertTrue(lastBroadcast(app, "com.yahoo.snp.android.STOP_PUSH_AGENT") != null);
        assertEquals(View.GONE, settings.findViewById(R.id.SelectNotificationStyle).getVisibility());
        assertEquals(YahooCricketSettings.ENotificationStatus.ENOTIFOFF, YahooCricketSettings.Instance().NotificationStatus().notificationStatus);

        // Clearing the record means any START_PUSH_AGENT found afterwards can only come from the
        // next tap.
        shadowOf(app).clearBroadcastIntents();
        notifications.performClick(); // on
        assertTrue(CricketPushReceiver.pushAgentActive);
        assertTrue(lastBroadcast(app, "com.yahoo.snp.android.START_PUSH_AGENT") != null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.SelectNotificationStyle).getVisibility());
    }
}
