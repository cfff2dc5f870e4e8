/*
 * Runs the push path end to end inside the Robolectric app. AgentHost hosts the push agent, the
 * receiver obtains a token and stores it in shared preferences, the Follow toggle turns match 301
 * into rules at FeedServer, PushServers delivers an event that becomes a notification, and a tap
 * routes through NotificationClicked. Agent replies arrive asynchronously, so each step waits with
 * AgentHost.runUntil and a timeout. Both tests use openedByTap, which checks which screen a tap
 * leads to for a live and a finished match.
 */
package com.yahoo.cricket.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.ui.LiveMatchSummary;
import com.yahoo.cricket.ui.NotificationClicked;
import com.yahoo.cricket.ui.R;
import com.yahoo.cricket.ui.RecentMatchSummaryUI;
import com.yahoo.platform.mobile.push.AgentHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.FeedServer;
import standin.PushServers;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CricketPushReceiverTest {
    private static final String END_OF_OVER = "{\"enum\":\"4\",\"mid\":\"301\",\"type\":\"event\",\"in\":\"1\",\"bcnt\":\"60\","
        + "\"dy\":\"over 10\",\"bt\":\"India\",\"bwlt\":\"Australia\",\"tl\":\"85\",\"wkts\":\"2\"}";

    @Test
    public void agentTokenFollowedMatchAndItsNotification() throws Exception {
        // Started first, so the servers answer before the app makes any request.
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AgentHost.setUp(app);
        // What ui.Launch does at start
        AppStorage.getInstance().init(app.getFilesDir());
        YahooCricketSettings.Instance().setAppLaunched(true);
        CricketPushReceiver.getInstance().initialize(app);
        CricketPushReceiver.getInstance().startPushAgent(app);
        SharedPreferences prefs = app.getSharedPreferences("com.yahoo.cricket.push", Context.MODE_PRIVATE);
        // Getting the token from the agent can take a while, so this waits up to 40 seconds for it
        // to be stored under "token".
        assertTrue("token", AgentHost.runUntil(app, () -> prefs.getString("token", null) != null, 40000));
        String token = prefs.getString("token", null);
        assertTrue(token.endsWith("com.yahoo.cricket.ui"));

        // The live match summary's Follow toggle for match 301
        ToggleButton follow = new ToggleButton(app);
        // onSubscribeClicked reads the subscription id and subscription type from these tags.
        follow.setTag(R.id.matches_subscribe_key_subid, "301");
        follow.setTag(R.id.matches_subscribe_key_subtype, 1);
        SubscriptionToggle.onSubscribeClicked(app, follow, "India", null);
        assertTrue("subscribed", AgentHost.runUntil(app, () -> SubscriptionState.queryStatus("301") == 3, 10000));
        // The server must hold a rule for this token whose prefs contain "subscription_id=301,"
        // and end with ",event=4".
        assertTrue(FeedServer.rules().stream().anyMatch(r -> r.token().equals(token)
            && r.prefs().contains("subscription_id=301,") && r.prefs().endsWith(",event=4")));

        // The server's event for that match becomes a notification that opens the match
        assertEquals(1, PushServers.sendEvent("301", END_OF_OVER));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the match id, 301.
        assertTrue("shown", AgentHost.runUntil(app, () -> shadowOf(nm).getNotification(301) != null, 10000));
        Notification shown = shadowOf(nm).getNotification(301);
        assertEquals("End of over 10, IND vs. AUS", shown.tickerText.toString());
        // contentView is a RemoteViews; applying it inflates real views, so its two text lines can
        // be read.
        View content = shown.contentView.apply(app, null);
        assertEquals("End of over 10, IND vs. AUS", ((TextView) content.findViewById(R.id.notificationTextLine1WithPadding)).getText().toString());
        assertEquals("IND 85/2", ((TextView) content.findViewById(R.id.notificationTextLine2)).getText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.yahoo.cricket.ui.NotificationClicked", tap.getComponent().getClassName());
        assertEquals("301", tap.getStringExtra("matchId"));
        assertEquals(LiveMatchSummary.class.getName(), openedByTap(app, tap).getComponent().getClassName());

        // No rule for match 302: the server sends nothing, and an event that arrives anyway is not shown
        String other = END_OF_OVER.replace("301", "302");
        assertEquals(0, PushServers.sendEvent("302", other));
        // Delivers an event for 302 straight to the app as the agent's broadcast, skipping the
        // server, to check that the app itself drops it.
        Intent notif = new Intent("com.yahoo.snp.android.notif.com.yahoo.cricket.ui").putExtra("notification", other)
            .putExtra("topicID", "a/0/b/302");
        app.sendBroadcast(notif);
        // The condition is never true, so this just runs the app for 500 ms to let the broadcast
        // be handled before the absence is checked.
        AgentHost.runUntil(app, () -> false, 500);
        assertNull(shadowOf(nm).getNotification(302));

        // Toggling again deletes the match's rules at the server and here
        SubscriptionToggle.onSubscribeClicked(app, follow, "India", null);
        assertTrue("unsubscribed", AgentHost.runUntil(app, () -> SubscriptionState.queryStatus("301") == 1, 10000));
        // After the second click, no rule for this token is left at the server.
        assertTrue(FeedServer.rules().stream().noneMatch(r -> r.token().equals(token)));
    }

    @Test
    public void aTapOnAFinishedMatchOpensItsRecentSummary() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // Built by hand as the notification's tap would be, for match 291, which opens as a
        // finished match.
        Intent tap = new Intent(app, NotificationClicked.class).putExtra("matchId", "291").putExtra("from", "notification");
        assertEquals(RecentMatchSummaryUI.class.getName(), openedByTap(app, tap).getComponent().getClassName());
    }

    /** Opens NotificationClicked as the system does for a tap; returns the screen it moves on to with the match loaded. */
    private static Intent openedByTap(Application app, Intent tap) throws InterruptedException {
        // Throws NumberFormatException, failing the test, if the intent's matchId is not a number.
        int matchId = Integer.parseInt(tap.getStringExtra("matchId"));
        Activity clicked = Robolectric.buildActivity(NotificationClicked.class, tap).setup().get();
        assertTrue("loaded", AgentHost.runUntil(app, () -> shadowOf(clicked).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(clicked).getNextStartedActivity();
        assertEquals("notification", next.getStringExtra("from"));
        // The loaded match is cached under "MatchInfo"; its getInningsNumber must equal the tapped
        // match id.
        assertEquals(matchId, ((MatchModel) ObjectCache.getInstance().get("MatchInfo")).getInningsNumber());
        return next;
    }
}
