/*
 * Sends the store's install-referrer broadcast twice and checks through AdServers that an install
 * report is sent for the first broadcast only. The probe URL property is set once for the class,
 * before any broadcast, so the tracker's reachability request goes to the AdServers host.
 */
package com.yahoo.cricket.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServers;

@RunWith(RobolectricTestRunner.class)
public class Ad2cAppDownloadTrackerTest {

    @BeforeClass
    public static void standIns() {
        AdServers.start();
        // The tracker's reachability probe goes to the stand-in, never to its fixed address.
        System.setProperty("ad2c.probeUrl", "http://downloads.example/");
    }

    @Test
    public void installIsReportedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the reports already held so that the checks are relative to them, since AdServers
        // can keep reports from earlier tests.
        int before = AdServers.installReports().size();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad2c"));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 100 times at 50 ms intervals, about 5 seconds, for the isInitOnce preference
        // to reach 1 before counting reports.
        for (int i = 0; i < 100 && app.getSharedPreferences("isInitOnce", 0).getInt("isInitOnce", 0) != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, AdServers.installReports().size());
        String report = AdServers.installReports().get(before);
        // The report starts with the referrer exactly as sent, followed by the package name and an
        // imei field.
        assertTrue(report, report.startsWith("utm_source=ad2c&packagename=com.yahoo.cricket.ui&imei="));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=again"));
        shadowOf(Looper.getMainLooper()).idle();
        // The fixed wait gives any second report time to arrive, so an unchanged count shows that
        // the tracker sent none.
        Thread.sleep(300);
        assertEquals(before + 1, AdServers.installReports().size());
    }
}
