package com.yahoo.cricket.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's team code, SIM country first and the time zone as fallback: the widget opens on that team's live match. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {
    @Test
    public void simCountryWinsAndTimeZoneIsTheFallback() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        shadowOf(telephony).setSimCountryIso("do");
        assertEquals("9", CountryCodes.getCountryCode(context));
        shadowOf(telephony).setSimCountryIso("");
        assertEquals("21", CountryCodes.getCountryCode(context));
    }
}
