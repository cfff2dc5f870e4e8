/*
 * Opens Options from the home screen's menu and checks where each of its three entries leads, then
 * opens About and reads its version line. Each entry is verified only by the class name in the
 * next Intent that Options started; only About is actually built.
 */
package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartExample.follow;
import static standin.StartExample.launch;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import standin.RealTabs;
import standin.StandIns;

/** The home screen's menu (BaseTabActivity through MenuHelper) opens Options: settings, notification teams, About. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class OptionsUITest {

    @Test
    public void opensSettingsNotificationTeamsAndAboutWithTheVersion() throws Exception {
        StandIns.start();
        Activity home = follow(launch());
        // clickMenuItem returns whether the menu handled the item, so false means the Options item
        // did not open.
        assertTrue(shadowOf(home).clickMenuItem(R.id.YahooCricket_Menu_Options));
        OptionsUI options = (OptionsUI) follow(home);

        options.findViewById(R.id.Options_Settings).performClick();
        // getNextStartedActivity consumes the Intent it returns, so each later check sees only the
        // Intent from its own click.
        assertEquals(SettingsUI.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        options.findViewById(R.id.Options_NotificationTeams).performClick();
        assertEquals(NotificationTeamSelection.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        options.findViewById(R.id.Options_About).performClick();
        Intent about = shadowOf(options).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());

        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.About_VersionInfo)).getText().toString());
    }
}
