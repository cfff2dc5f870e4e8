package com.yahoo.cricket.engine;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Turns a location hint from the device into a code string, trying the SIM country first and the
 * time zone second. Both maps use the same code values, so either source gives the same code for a
 * country. For example, SIM "in" gives "4", and with no SIM match the zone "Asia/Kolkata" also
 * gives "4".
 */
public final class CountryCodes {

	/**
	 * Keys are lowercase two-letter codes, and lookups are exact and case-sensitive. Values must
	 * be Strings, because getCountryCode casts them and anything else would throw
	 * ClassCastException.
	 */
	public static Map countryIsoCodes = new HashMap();
	/**
	 * Keys are full zone IDs as TimeZone.getID() returns them. Both spellings of an aliased zone,
	 * such as Asia/Calcutta and Asia/Kolkata, need their own entry, because a device may report
	 * either one.
	 */
	public static Map timeZoneCodes = new HashMap();
	
	static {
		// When a key is put more than once, the later put replaces the earlier value. For a
		// repeated key only the last line in this block counts.
		countryIsoCodes.put("au", "1"); // AUSTRALIA
		countryIsoCodes.put("bd", "2"); // BANGLADESH
		countryIsoCodes.put("uk", "3"); // ENGLAND
		countryIsoCodes.put("in", "4"); // INDIA
		countryIsoCodes.put("nz", "5"); // NEW_ZEALAND
		countryIsoCodes.put("pk", "6"); // PAKISTAN
		countryIsoCodes.put("za", "7"); // SOUTH_AFRICA
		countryIsoCodes.put("lk", "8"); // SRILANKA
		countryIsoCodes.put("ai", "9"); // WEST_INDIES (Anguilla)
		countryIsoCodes.put("ag", "9"); // WEST_INDIES (Antigua)
		countryIsoCodes.put("aw", "9"); // WEST_INDIES (Aruba)
		countryIsoCodes.put("bs", "9"); // WEST_INDIES (Bahamas)
		countryIsoCodes.put("bb", "9"); // WEST_INDIES (Barbados)
		countryIsoCodes.put("bm", "9"); // WEST_INDIES (Bermuda)
		countryIsoCodes.put("vg", "9"); // WEST_INDIES (British Virgin Islands)
		countryIsoCodes.put("ky", "9"); // WEST_INDIES (Cayman Islands)
		countryIsoCodes.put("cu", "9"); // WEST_INDIES (Cuba)
		countryIsoCodes.put("dm", "9"); // WEST_INDIES (Dominica)
		countryIsoCodes.put("do", "9"); // WEST_INDIES (Dominican Republic)
		countryIsoCodes.put("gd", "9"); // WEST_INDIES (Grenada)
		countryIsoCodes.put("gp", "9"); // WEST_INDIES (Guadeloupe)
		countryIsoCodes.put("ht", "9"); // WEST_INDIES (Haiti)
		countryIsoCodes.put("jm", "9"); // WEST_INDIES (Jamaica)
		countryIsoCodes.put("mq", "9"); // WEST_INDIES (Martinique)
		countryIsoCodes.put("ms", "9"); // WEST_INDIES (Montserrat)
		countryIsoCodes.put("an", "9"); // WEST_INDIES (Netherland Antilles)
		countryIsoCodes.put("pr", "9"); // WEST_INDIES (Puerto Rico)
		countryIsoCodes.put("kn", "9"); // WEST_INDIES (St. Kitts and Nevis)
		countryIsoCodes.put("lc", "9"); // WEST_INDIES (St. Lucia)
		countryIsoCodes.put("vc", "9"); // WEST_INDIES (St. Vincent and the Grenadines)
		countryIsoCodes.put("tt", "9"); // WEST_INDIES (Trinidad and Tobago)
		countryIsoCodes.put("tc", "9"); // WEST_INDIES (Turks and Caicos Islands)
		countryIsoCodes.put("ms", "9"); // WEST_INDIES (Montserrat)
		countryIsoCodes.put("zw", "10"); // ZIMBABWE
		countryIsoCodes.put("bm", "11"); // BERMUDA (?)
		countryIsoCodes.put("ca", "12"); // CANADA
		countryIsoCodes.put("ie", "13"); // IRELAND
		countryIsoCodes.put("ke", "14"); // KENYA
		countryIsoCodes.put("nl", "15"); // NETHERLANDS
		countryIsoCodes.put("hk", "19"); // HongKong
		countryIsoCodes.put("na", "20"); // NAMIBIA (?)
		countryIsoCodes.put("ae", "21"); // UAE
		countryIsoCodes.put("af", "1188"); // AFGHANISTAN
		
		// Only consulted when the SIM lookup produced nothing. A zone missing from this map leaves
		// the result empty.
		timeZoneCodes.put("Australia/ACT", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Adelaide", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Brisbane", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Broken_Hill", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Canberra", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Currie", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Darwin", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Eucla", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Hobart", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/LHI", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Lord_Howe", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Lindeman", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Melbourne", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/North", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/NSW", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Perth", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Queensland", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/South", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Sydney", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Tasmania", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Victoria", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/West", "1"); // AUSTRALIA
		timeZoneCodes.put("Australia/Yancowinna", "1"); // AUSTRALIA
		timeZoneCodes.put("Asia/Dhaka", "2"); // BANGLADESH
		timeZoneCodes.put("Europe/London", "3"); // UK
		timeZoneCodes.put("Asia/Calcutta", "4"); // INDIA
		timeZoneCodes.put("Asia/Kolkata", "4"); // INDIA
		timeZoneCodes.put("Pacific/Auckland", "5"); // NEW_ZEALAND
		timeZoneCodes.put("Asia/Karachi", "6"); // PAKISTAN
		timeZoneCodes.put("Africa/Johannesburg", "7"); // SOUTH_AFRICA
		timeZoneCodes.put("Asia/Colombo", "8"); // SRILANKA
		timeZoneCodes.put("America/Anguilla", "9"); // WEST_INDIES (Anguilla)
		timeZoneCodes.put("America/Antigua", "9"); // WEST_INDIES (Antigua)
		timeZoneCodes.put("America/Aruba", "9"); // WEST_INDIES (Aruba)
		timeZoneCodes.put("America/Barbados", "9"); // WEST_INDIES (Barbados)
		timeZoneCodes.put("Atlantic/Bermuda", "9"); // WEST_INDIES (Bermuda)
		timeZoneCodes.put("America/Cayman", "9"); // WEST_INDIES (Cayman islands)
		timeZoneCodes.put("America/Havana", "9"); // WEST_INDIES (Cuba)
		timeZoneCodes.put("America/Dominica", "9"); // WEST_INDIES (Dominica)
		timeZoneCodes.put("America/Grenada", "9"); // WEST_INDIES (Grenada)
		timeZoneCodes.put("America/Guadeloupe", "9"); // WEST_INDIES (Guadeloupe)
		timeZoneCodes.put("America/Port-au-Prince", "9"); // WEST_INDIES (Haiti)
		timeZoneCodes.put("America/Jamaica", "9"); // WEST_INDIES (Jamaica)
		timeZoneCodes.put("America/Martinique", "9"); // WEST_INDIES (Martinique)
		timeZoneCodes.put("America/Montserrat", "9"); // WEST_INDIES (Montserrat)
		timeZoneCodes.put("America/Puerto_Rico", "9"); // WEST_INDIES (Puerto Rico)
		timeZoneCodes.put("America/St_Kitts", "9"); // WEST_INDIES (St. Kitts and Nevis)
		timeZoneCodes.put("America/St_Lucia", "9"); // WEST_INDIES (St. Lucia)
		timeZoneCodes.put("America/St_Vincent", "9"); // WEST_INDIES (St. Vincent)
		timeZoneCodes.put("Africa/Harare", "10"); // ZIMBABWE
		timeZoneCodes.put("America/Cambridge_Bay", "12"); // CANADA
		timeZoneCodes.put("America/Dawson", "12"); // CANADA
		timeZoneCodes.put("America/Edmonton", "12"); // CANADA
		timeZoneCodes.put("America/Glace_Bay", "12"); // CANADA
		timeZoneCodes.put("America/Halifax", "12"); // CANADA
		timeZoneCodes.put("America/Inuvik", "12"); // CANADA
		timeZoneCodes.put("America/Iqaluit", "12"); // CANADA
		timeZoneCodes.put("America/Miquelon", "12"); // CANADA
		timeZoneCodes.put("America/Moncton", "12"); // CANADA
		timeZoneCodes.put("America/Montreal", "12"); // CANADA
		timeZoneCodes.put("America/Nipigon", "12"); // CANADA
		timeZoneCodes.put("America/Pangnirtung", "12"); // CANADA
		timeZoneCodes.put("America/Rainy_River", "12"); // CANADA
		timeZoneCodes.put("America/Rankin_Inlet", "12"); // CANADA
		timeZoneCodes.put("America/Thunder_Bay", "12"); // CANADA
		timeZoneCodes.put("America/Toronto", "12"); // CANADA
		timeZoneCodes.put("America/Vancouver", "12"); // CANADA
		timeZoneCodes.put("America/Whitehorse", "12"); // CANADA
		timeZoneCodes.put("America/Winnipeg", "12"); // CANADA
		timeZoneCodes.put("America/Yellowknife", "12"); // CANADA
		timeZoneCodes.put("Europe/Dublin", "13"); // IRELAND
		timeZoneCodes.put("Europe/Amsterdam", "15"); // NETHERLANDS
		timeZoneCodes.put("Africa/Windhoek", "20"); // NAMIBIA
		timeZoneCodes.put("Asia/Dubai", "21"); // UAE
		timeZoneCodes.put("Asia/Kabul", "1188"); // AFGHANISTAN
	}
	
	/**
	 * Never returns null: the result is "" when neither source matches, otherwise the mapped code.
	 * The context must be non-null, because it is dereferenced before any check.
	 */
	public static String getCountryCode(Context context) {
		String countryCode = "";	
		String countryIso = "";
		// getSystemService can return null, for example on a device without telephony. In that
		// case the SIM step is skipped and only the time zone is used.
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr != null) {
			// Without a SIM this can be null or empty. The next check treats both as no match.
			countryIso = telMgr.getSimCountryIso();
		}
		if ((countryIso != null) && (!countryIso.equals("")) && (countryIso.length() > 0)) {
			if (countryIsoCodes.containsKey(countryIso)) countryCode = (String)countryIsoCodes.get(countryIso);
		}
		// fall back to the device time zone when the SIM country gives no code
		if ((countryCode.equals("")) || (countryCode.length() == 0)) {
			// The calendar carries the device's default time zone, which is the only source used
			// in this step.
			Calendar calendar = Calendar.getInstance();
			if (calendar != null) {
				TimeZone timeZone = calendar.getTimeZone();
				if (timeZone != null) {
					String zoneId = timeZone.getID();
					if ((zoneId != null) && (!zoneId.equals("")) && (zoneId.length() > 0)) {
						// An unknown zone ID leaves countryCode as "", and that empty string is
						// what callers receive.
						if (timeZoneCodes.containsKey(zoneId)) countryCode = (String)timeZoneCodes.get(zoneId);
					}
				}
			}
		}
		return countryCode;
	}
	
}
