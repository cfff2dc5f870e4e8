/*
 * Opens the notification team picker with push registration already in place. It checks that the
 * team list loads, that switching between the two tabs changes the list's contents, and that
 * tapping a team's subscribe control leaves a rule on FeedServer for this device's token. The test
 * saves a push token, initialises AppStorage, sets the launched flag and initialises
 * CricketPushReceiver, all before the activity is built, so the screen finds that state when it is
 * created. await polls the main looper against a wall-clock deadline. SettingsUITest's agentOff
 * runs after the test.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.push.CricketPushReceiver;
import com.yahoo.cricket.push.SubscriptionState;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import standin.FeedServer;
import standin.RealTabs;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, OngoingSeriesTest.NoSdkSandbox.class})
public class NotificationTeamSelectionTest {

    @After
    public void agentOff() {
        new SettingsUITest().agentOff();
    }

    // Unlike waitFor in the other tests, this returns false on timeout instead of asserting. That
    // lets each caller's assertTrue message name what failed to appear. It idles the looper before
    // each 25 ms sleep.
    static boolean await(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + timeoutMs; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    @Test
    public void teamTabsAndAToggleThatSubscribesAtTheServer() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        SettingsUITest.agentAside(app);
        // A device that registered on an earlier run, set up as ui.Launch sets it up
        app.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE).edit()
            .putString("token", "teams-test-com.yahoo.cricket.ui").commit();
        // Storage, the launched flag and the push receiver are all set up before the activity is
        // built, so NotificationTeamSelection sees them from onCreate on.
        AppStorage.getInstance().init(app.getFilesDir());
        YahooCricketSettings.Instance().setAppLaunched(true);
        CricketPushReceiver.getInstance().initialize(app);

        NotificationTeamSelection screen = Robolectric.buildActivity(NotificationTeamSelection.class).setup().get();
        ListView list = screen.findViewById(R.id.NTS_Teams_List);
        // Loading counts as done only when there are six teams and the loading indicator is GONE.
        // The limit is 20 seconds.
        assertTrue("teams", await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6
            && screen.findViewById(R.id.NTSLoadingIndicator).getVisibility() == View.GONE, 20000));
        View australia = list.getAdapter().getView(0, null, list);
        assertEquals("Australia", ((TextView) australia.findViewById(R.id.Teams_TeamName)).getText().toString());

        TabHost tabs = screen.getTabHost();
        // Switching tabs repopulates the same ListView's adapter: 4 teams on this tab, and 6 again
        // after switching back to the first.
        tabs.setCurrentTab(1); // "Indian T20"
        assertEquals(4, list.getAdapter().getCount());
        tabs.setCurrentTab(0); // "Mens Intl."
        assertEquals(6, list.getAdapter().getCount());

        assertEquals(View.VISIBLE, australia.findViewById(R.id.SubscribeTeams).getVisibility());
        australia.findViewById(R.id.SubscribeTeams).performClick();
        // Waits up to 10 seconds for SubscriptionState to report status 3 for team id 1 after the
        // click.
        assertTrue("subscribed", await(() -> SubscriptionState.queryStatus("1") == 3, 10000));
        // The server must hold a rule for this device's push token whose prefs contain
        // subscription id 1 with subscription type 1.
        String token = CricketPushReceiver.pushToken;
        assertTrue(FeedServer.rules().stream().anyMatch(r -> r.token().equals(token)
            && r.prefs().contains("subscription_id=1,subscription_type=1,")));
    }
}
