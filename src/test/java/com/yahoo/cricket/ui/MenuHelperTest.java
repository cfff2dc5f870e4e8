package com.yahoo.cricket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import standin.RealTabs;
import standin.StandIns;

/**
 * The menu of the home screen (BaseTabActivity through MenuHelper). Matches is named by string: it
 * joins the build with the UI cycle.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})
public class MenuHelperTest {

    @Test
    public void optionsOpensTheOptionsScreenAndExitFinishes() throws Exception {
        StandIns.start();
        Activity home = Robolectric.buildActivity(Class.forName("com.yahoo.cricket.ui.Matches").asSubclass(Activity.class)).setup().get();

        assertTrue(shadowOf(home).clickMenuItem(R.id.YahooCricket_Menu_Options));
        assertEquals(OptionsUI.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.YahooCricket_Menu_Exit);
        assertTrue(home.isFinishing());
    }
}
