/*
 * Places CricketWidgetProvider on Robolectric's AppWidgetManager and reads the views that the host
 * builds from the widget's RemoteViews. place sets host, id and widget; awaitText and click fetch
 * widget again after each idle, since an update can give a different view. StandIns starts once
 * for the class, and NoLiveMatches is reset after each test so live matches return. The tests page
 * through the live matches with arrows and dots, fire the refresh alarm to switch to recent
 * results, and tap a match to open it.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import standin.NoLiveMatches;
import standin.StandIns;

@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-ins' TLS server runs in this JVM
@RunWith(RobolectricTestRunner.class)
public class CricketWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager host;
    private int id;
    private View widget;

    @BeforeClass
    public static void feed() {
        StandIns.start();
    }

    @After
    public void liveAgain() {
        NoLiveMatches.set(false);
    }

    /** Places a widget as the host does, and waits until it shows team1 on its first page. */
    private void place(int pageViewId, String team1) throws InterruptedException {
        host = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update with this layout.
        id = host.createWidget(CricketWidgetProvider.class, R.layout.cricket_widget_layout);
        widget = host.getViewFor(id);
        awaitText(pageViewId, team1);
    }

    private String text(int viewId) {
        return String.valueOf(((TextView) widget.findViewById(viewId)).getText());
    }

    private void awaitText(int viewId, String expected) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 seconds, idling the main looper each time.
        for (int i = 0; i < 200 && !expected.equals(text(viewId)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            widget = host.getViewFor(id);
        }
        assertEquals(expected, text(viewId));
    }

    private void click(int viewId) {
        widget.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        widget = host.getViewFor(id);
    }

    private boolean shown(int viewId) {
        return widget.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    private int dot(int n) {
        // The dot's id is looked up by name, widget_dot1 or widget_dot2, and getCreatedFromResId
        // tells which drawable resource was last set on it.
        ImageView dot = widget.findViewById(app.getResources().getIdentifier("widget_dot" + n, "id", app.getPackageName()));
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLiveMatchesAsPagesWithArrowsAndDots() throws Exception {
        place(R.id.l_team1_name, "IND");
        assertEquals("AUS", text(R.id.l_team2_name));
        assertEquals("AUS 100/3", text(R.id.l_score));
        assertEquals("(12.4)", text(R.id.l_overs));
        assertEquals("AUS needs 91 runs to win", text(R.id.l_previous_scores));
        // On the first page the disabled left arrow shows and the first dot is white.
        assertTrue(shown(R.id.widget_left_disabled_arrow));
        assertEquals(R.drawable.white_dot, dot(1));
        assertEquals(R.drawable.grey_dot, dot(2));

        click(R.id.widget_rightbutton);
        assertEquals("CHE", text(R.id.l_team1_name));
        assertEquals(R.drawable.grey_dot, dot(1));
        assertEquals(R.drawable.white_dot, dot(2));
        assertTrue(shown(R.id.widget_leftbutton));

        click(R.id.widget_leftbutton);
        assertEquals("IND", text(R.id.l_team1_name));
        assertEquals(R.drawable.white_dot, dot(1));
    }

    @Test
    public void showsTheRecentResultsOnTheNextRefreshOnceNoMatchIsLive() throws Exception {
        place(R.id.l_team1_name, "IND");
        NoLiveMatches.set(true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the next scheduled alarm's PendingIntent, so the refresh happens now and reads the
        // no-live state set above.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        awaitText(R.id.r_team1_name, "IND");
        assertTrue(shown(R.id.widget_recent_match_layout));
        assertEquals("AUS won by 6 wkts.", text(R.id.r_result_normal));
        assertEquals("1st T20I", text(R.id.r_match_name));
    }

    @Test
    public void aTapOpensThatMatch() throws Exception {
        place(R.id.l_team1_name, "IND");
        click(R.id.widget_live_match_layout);
        // A tap on the live match area starts NotificationClicked with from "widget" and matchId
        // 301.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationClicked.class.getName(), opened.getComponent().getClassName());
        assertEquals("widget", opened.getStringExtra("from"));
        assertEquals("301", opened.getStringExtra("matchId"));
    }
}
