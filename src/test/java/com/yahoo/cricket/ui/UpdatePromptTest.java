package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.RealTabs;
import standin.StandIns;

/**
 * The update check's answer: Launch runs VersionCheckTask on update.xml from the stand-in, and the
 * home screen then opens the prompt it calls for. Launch, Matches, VersionCheckTask and the prompts
 * are named by string: they join the build with the UI cycle.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class UpdatePromptTest {
    static final String UI = "com.yahoo.cricket.ui.";
    static final String HIGHER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<updateresponse>\n<update><version>1.1</version>%s"
        + "<uri id=\"market\">market://details?id=com.yahoo.cricket.ui</uri></update>\n</updateresponse>\n";
    static final String MANDATORY = String.format(HIGHER, "<mandatory>true</mandatory>");
    static final String OPTIONAL = String.format(HIGHER, "");

    /** A new process: the update stand-in serves its data file and the app is not closing. */
    @After
    public void fresh() throws Exception {
        StandIns.setUpdateXml(null);
        Class.forName(UI + "Launch").getField("closeRequested").setBoolean(null, false);
    }

    /** What Launch does: the check of update.xml against the installed version name. */
    static void check(String xml) throws Exception {
        StandIns.start();
        StandIns.setUpdateXml(xml);
        Application app = RuntimeEnvironment.getApplication();
        String installed = app.getPackageManager().getPackageInfo("com.yahoo.cricket.ui", 0).versionName;
        AsyncTask task = (AsyncTask) Class.forName(UI + "VersionCheckTask").getConstructor(String.class).newInstance("");
        task.execute("https://updates.example/mobile/cricket/android/update.xml", installed);
        assertTrue("checked", NotificationTeamSelectionTest.await(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10000));
    }

    /** Opens the home screen, as Launch does next, and returns the screen it starts, if any. */
    static Intent home() throws Exception {
        Activity home = Robolectric.buildActivity(Class.forName(UI + "Matches").asSubclass(Activity.class)).setup().get();
        return shadowOf(home).getNextStartedActivity();
    }

    static Activity open(Intent intent, String screen) throws Exception {
        assertEquals(UI + screen, intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(UI + screen).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void aHigherMandatoryVersionOpensTheMandatoryPromptWhoseUpdateOpensTheStore() throws Exception {
        check(MANDATORY);
        Activity prompt = open(home(), "MandatoryUpdate");

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.yahoo.cricket.ui", store.getDataString());
        assertTrue(Class.forName(UI + "Launch").getField("closeRequested").getBoolean(null));
    }

    @Test
    public void aHigherOptionalVersionOpensTheOptionalPromptEvenAfterAMandatoryAnswer() throws Exception {
        check(MANDATORY); // an earlier answer in the same process
        check(OPTIONAL);
        Activity prompt = open(home(), "NonMandatoryUpdate");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Later
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        assertFalse(Class.forName(UI + "Launch").getField("closeRequested").getBoolean(null));
    }

    @Test
    public void theInstalledVersionOpensNoPrompt() throws Exception {
        check(null); // stubs/data/update.xml: version 1.0, as installed
        assertNull(home());
    }
}
