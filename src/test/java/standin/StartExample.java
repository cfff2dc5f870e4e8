package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, with Robolectric as the host: starts the stand-ins, starts the app's launcher
 * activity (MAIN/LAUNCHER in the manifest), follows the Intents the app starts to the next screens
 * and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class StartExample {

    // Runs after every test so a failing or switched-off feed and the no-live data do not leak
    // into the next test; NoLiveMatches.set(false) re-registers both feed hosts on stubs/data.
    @After
    public void feedBack() {
        StandIns.feedDown(false);
        NoLiveMatches.set(false);
    }

    @Test
    public void homeShowsTheLiveMatches() throws Exception {
        StandIns.start();
        // The launcher screen only hands over, so follow() moves to the screen it starts before
        // waiting for the home text.
        List<String> home = screen(follow(launch()), "India vs Australia");
        assertTrue(home.contains("India vs Australia - Twenty 20"));
        assertTrue(home.contains("AUS 100/3 (12.4)"));
        assertTrue(home.contains("Play In Progress"));
    }

    @Test
    public void homeShowsRecentResultsWhenNothingIsLive() throws Exception {
        NoLiveMatches.set(true);
        List<String> home = screen(follow(launch()), "NOW - No live match");
        assertTrue(home.contains("Recently"));
        assertTrue(home.stream().anyMatch(t -> t.contains(" won by ")));
    }

    @Test
    public void teamNamesUnreachableShowOneErrorDialog() throws Exception {
        StandIns.start();
        StandIns.feedDown(true);
        // Clears the static instance field of TeamNameCache, so no instance left by an earlier
        // test in the same JVM carries over into this one.
        Field names = Class.forName("com.yahoo.cricket.cache.TeamNameCache").getDeclaredField("instance");
        names.setAccessible(true);
        names.set(null, null);
        Activity splash = launch();
        // Waits at most 200 passes, about 5 seconds of sleeps, for the first dialog.
        for (int i = 0; i < 200 && ShadowDialog.getShownDialogs().isEmpty(); i++) idle();
        // Then gives 40 more passes, about 1 second, so that a second dialog would have time to
        // show before the count is checked.
        for (int i = 0; i < 40; i++) idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tabsOpenTheirScreensAndExitCloses() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] screens = {"Teams", "LatestNews", "Albums"};
        // Tabs 1 to 3 map to screens[tab - 1], for example tab 2 to LatestNews. A fresh Matches
        // activity on each pass means getNextStartedActivity sees only this click's intent.
        for (int tab = 1; tab <= 3; tab++) {
            Activity home = open(new Intent().setClassName(app, "com.yahoo.cricket.ui.Matches"));
            ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(tab).performClick();
            assertEquals("com.yahoo.cricket.ui." + screens[tab - 1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Activity home = open(new Intent().setClassName(app, "com.yahoo.cricket.ui.Matches"));
        shadowOf(home).clickMenuItem(com.yahoo.cricket.ui.R.id.YahooCricket_Menu_Exit);
        assertTrue(home.isFinishing());
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, as a launcher does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the resolution to activities of the app under test.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return open(main.setClassName(app, info.activityInfo.name));
    }

    public static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        return activity;
    }

    /** Runs the app until the activity starts another screen, then opens that one. */
    public static Activity follow(Activity from) throws Exception {
        // 400 passes of at least 25 ms each give the activity roughly 10 seconds or more.
        for (int i = 0; i < 400; i++) {
            // getNextStartedActivity removes the intent it returns, so each started screen is seen
            // only once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return open(next);
            idle();
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no next screen");
    }

    /** Runs the app until the screen shows the text, then prints and returns what it shows. */
    public static List<String> screen(Activity activity, String awaited) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            // Emptied on every pass, so texts holds only the current snapshot rather than an
            // accumulation.
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (texts.stream().anyMatch(t -> t.contains(awaited))) break;
            idle();
        }
        // Printed before the assertion, so a failing run still shows what the screen held.
        texts.forEach(t -> System.out.println("   " + t));
        assertNotNull(awaited, texts.stream().filter(t -> t.contains(awaited)).findFirst().orElse(null));
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static void idle() throws InterruptedException {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
        // The pause lets other threads post their results before the next idle.
        Thread.sleep(25);
    }
}
