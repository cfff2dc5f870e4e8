/*
 * Walks from the home screen's Teams tab to a team profile and then a player profile, checking
 * what each screen shows from the StandIns feed and the failure dialogs when the feed is down. The
 * helpers build on each other: openTeams taps the tab on the launched home screen, and openIndia
 * clicks a team row and builds TeamProfile from the Intent that click started. The player tests do
 * the same to reach PlayerProfileView. The screens load asynchronously, so waitFor runs the main
 * looper while it polls each condition. tearDown brings the feed back up so that a failure test
 * does not leak into later tests.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartExample.follow;
import static standin.StartExample.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.RealTabs;
import standin.StandIns;

/** Teams tab, team profile and player profile against the feed stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class TeamsTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void tearDown() {
        StandIns.feedDown(false);
    }

    // Sleeps 25 ms between idles so that work on other threads can post its results, then runs the
    // main looper to deliver them. With 200 rounds this allows at least 5 seconds before the
    // assertion fails.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the start, the home screen's Teams tab. */
    private static Teams openTeams() throws Exception {
        Activity home = follow(launch());
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // The tap on tab child 1 opens Teams, and follow(home) returns the activity that the tap
        // started.
        Teams teams = (Teams) follow(home);
        // The loading indicator turning GONE marks the end of the load. Checks made before that
        // point could see an empty adapter.
        waitFor(() -> teams.findViewById(R.id.Teams_LoadingIndicator).getVisibility() == View.GONE);
        return teams;
    }

    // Builds the row through the adapter. A team row has a Teams_TeamName view and a league header
    // row does not, so for a header the Teams_TeamType text is read instead.
    private static String row(Teams teams, int position) {
        View row = teams.adapter.getView(position, null, teams.listView);
        TextView name = (TextView) row.findViewById(R.id.Teams_TeamName);
        return (name != null ? name : (TextView) row.findViewById(R.id.Teams_TeamType)).getText().toString();
    }

    /** India's profile, opened from the Teams tab as the user does. */
    private static TeamProfile openIndia() throws Exception {
        Teams teams = openTeams();
        // India is at row 3 because rows 0 to 2 are the league header, Australia and England.
        assertEquals("India", row(teams, 3));
        teams.listView.performItemClick(null, 3, 3);
        // Robolectric records a started activity instead of running it, so the Intent is taken
        // from the shadow.
        Intent next = shadowOf((Activity) teams).getNextStartedActivity();
        assertEquals(TeamProfile.class.getName(), next.getComponent().getClassName());
        // Building the profile from that exact Intent passes on whatever extras Teams put into it.
        return Robolectric.buildActivity(TeamProfile.class, next).setup().get();
    }

    @Test
    public void teamsTabListsBothLeaguesWithFlags() throws Exception {
        Teams teams = openTeams();
        // Sorted by name within each league; Scotland (id 16) is left out of the ODI block.
        String[] expected = {"Men's International", "Australia", "England", "India", "New Zealand",
                "Pakistan", "South Africa", "Indian T20", "Bangalore Royals", "Chennai Lions",
                "Kolkata Knights", "Mumbai Waves"};
        // There are 12 rows: 2 league headers, 6 Men's International teams and 4 Indian T20 teams.
        assertEquals(expected.length, teams.adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(teams, i));
        }
        // The flag is checked by the drawable resource it was created from, not by its pixels.
        ImageView flag = (ImageView) teams.adapter.getView(3, null, teams.listView).findViewById(R.id.Teams_TeamFlag);
        assertEquals(R.drawable.india, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void teamsTabReportsAFeedFailure() throws Exception {
        Activity home = follow(launch());
        // The feed goes down after the home screen has loaded but before the tab is tapped, so
        // only the Teams request fails.
        StandIns.feedDown(true);
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        Teams teams = (Teams) follow(home);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Network Connection Failure",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The loading indicator is hidden on failure too, not left showing behind the dialog.
        assertEquals(View.GONE, teams.findViewById(R.id.Teams_LoadingIndicator).getVisibility());
    }

    @Test
    public void teamShowsRankingsAndSquadWithPhotos() throws Exception {
        TeamProfile profile = openIndia();
        // One imageMap value stays null, so a wait for 12 photos would time out. Counting 11
        // non-null values ends the wait once every photo the feed has is loaded.
        waitFor(() -> profile.playerRows.size() == 12
                && profile.imageMap.values().stream().filter(d -> d != null).count() == 11);

        assertEquals("India", text(profile, R.id.TeamProfile_TeamName));
        assertEquals("ICC Rankings: Test - 1, ODI - 1", text(profile, R.id.TeamProfile_TeamRanking));
        // Captain first, the other players by first name, the coach (no photo in the feed) last.
        View first = profile.adapter.getView(0, null, profile.listView);
        assertEquals("Rohan Raghavan\n(Captain)",
                ((TextView) first.findViewById(R.id.TeamProfile_PlayerName)).getText().toString());
        View second = profile.adapter.getView(1, null, profile.listView);
        assertEquals("Aditya Bhandari",
                ((TextView) second.findViewById(R.id.TeamProfile_PlayerName)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(R.id.TeamProfile_PlayerPhoto)).getDrawable());
    }

    @Test
    public void playerShowsCareerNumbersForEachFormat() throws Exception {
        TeamProfile team = openIndia();
        // The click needs the roster to be loaded, hence the wait for 12 rows. Position 1 is the
        // first player after the captain.
        waitFor(() -> team.playerRows.size() == 12);
        team.listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(PlayerProfileView.class.getName(), next.getComponent().getClassName());

        PlayerProfileView player = Robolectric.buildActivity(PlayerProfileView.class, next).setup().get();
        waitFor(() -> player.playerStats != null);

        assertEquals("Aditya Bhandari", text(player, R.id.playername));
        assertEquals(" IND ", text(player, R.id.playerprofileBack));
        assertEquals(View.VISIBLE, player.findViewById(R.id.playerprofileView).getVisibility());
        assertEquals("View Complete Profile", text(player, R.id.Player_FullProfileLink));
        // Test figures first; the ODI and T20 tabs refill the same views.
        assertEquals("629", text(player, R.id.ICCRunsScored));
        // Each format button refills ICCRunsScored right away, so no wait is needed between the
        // clicks.
        player.findViewById(R.id.ODIButton).performClick();
        assertEquals("2309", text(player, R.id.ICCRunsScored));
        player.findViewById(R.id.T20Button).performClick();
        assertEquals("1609", text(player, R.id.ICCRunsScored));
    }

    @Test
    public void playerProfileFailureOffersRetryAndCancelCloses() throws Exception {
        TeamProfile team = openIndia();
        waitFor(() -> team.playerRows.size() == 12);
        team.listView.performItemClick(null, 1, 1);
        // The click has already produced its Intent, and the feed goes down before
        // PlayerProfileView is built, so only the player's stats request fails.
        StandIns.feedDown(true);
        PlayerProfileView player = Robolectric.buildActivity(PlayerProfileView.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Connection Failure", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, player.findViewById(R.id.PlayerProfile_LoadingIndicator).getVisibility());
        // With no stats loaded, the format buttons are INVISIBLE rather than GONE, so they keep
        // their place in the layout.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.ODIButton).getVisibility());
        // After the neutral button is clicked, idling the looper lets the dialog's handler finish
        // the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
