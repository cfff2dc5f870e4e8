package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsUITest {

    @Test
    public void opensSettingsNotificationTeamsAndAboutWithTheVersion() {
        OptionsUI options = Robolectric.buildActivity(OptionsUI.class).setup().get();

        options.findViewById(R.id.Options_Settings).performClick();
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
