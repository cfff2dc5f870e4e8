/*
 * Static helpers for a cricket scoring app. They name days and months, turn timestamps to and from
 * text, shorten team names and scorecard dismissals, build signed feed URLs, store serialised
 * objects in files and choose a display name for a team. describeDismissal passes each collected
 * name through initialsOf and then truncate. teamDisplayName falls back on teamAcronym. Both URL
 * builders share encodeQueryValue and sneakyThrow. formatDateStamp writes the compact 14-digit
 * layout that parseTimestamp's short branch reads back. The only shared state is the reflective
 * Method that the static initialiser looks up once at class load.
 */
package com.yahoo.cricket.image;

import android.app.Activity;
import android.util.Log;

import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;

/**
 * Holds only static members and cannot be subclassed.
 */
public final class Utils  {
	
	private static final List stopWords = Arrays.asList("in");
	/**
	 * Reflective handle to Activity.overridePendingTransition(int, int). It stays null when the
	 * running platform lacks that method, which makes suppressActivityTransition do nothing.
	 */
	private static Method overrideTransitionMethod;

	static {
		try 
		{
			// Looked up reflectively so the class still loads on platforms without the method; a
			// failed lookup is only logged.
			overrideTransitionMethod = Activity.class.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
		} 
		catch (NoSuchMethodException e) 
		{
			overrideTransitionMethod = null;
			Log.i("Utils","Method overridePendingTransition not applicable to the android version in use");
		}
	}

	/**
	 * Maps 1 to Monday through 6 to Saturday; every other value, including 0 and 7, yields Sunday.
	 */
	public static String weekdayName(int dayOfWeek) {
		String day = new String();
		
		switch (dayOfWeek) {
		case 1: day = "Monday";
			break;
		case 2: day = "Tuesday";
			break;
		case 3: day = "Wednesday";
			break;
		case 4: day = "Thursday";
			break;
		case 5: day = "Friday";
			break;
		case 6: day = "Saturday";
			break;
		default: day = "Sunday";
			break;
		}
		
		return day;
	}

	/**
	 * Takes a zero-based month as used by Calendar.MONTH: 0 gives January, 10 gives November, and
	 * 11 or any other value gives December.
	 */
	public static String monthName(int month) {
		String monthName = new String();
		
		switch (month) {
		case 0: monthName = "January";
			break;
		case 1: monthName = "February";
			break;
		case 2: monthName = "March";
			break;
		case 3: monthName = "April";
			break;
		case 4: monthName = "May";
			break;
		case 5: monthName = "June";
			break;
		case 6: monthName = "July";
			break;
		case 7: monthName = "August";
			break;
		case 8: monthName = "September";
			break;
		case 9: monthName = "October";
			break;
		case 10: monthName = "November";
			break;
		default: monthName = "December";
			break;
		}
		
		return monthName;
	}

	/**
	 * Month is zero-based, as in monthName. The default is 31; February (1) applies the Gregorian
	 * leap rule, so 2000 gives 29 and 1900 gives 28; April, June, September and November (3, 5, 8,
	 * 10) give 30.
	 */
	public static int daysInMonth(int month, int year) {
		int numDays = 31;
		
		switch (month) {
		case 1: // February
			if ((((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) == 0))
				numDays = 29;
			else numDays = 28;
			break;
		case 3:
		case 5:
		case 8:
		case 10:
			numDays = 30;
			break;
		}
		
		return numDays;
	}

	/*  Converts a team name into its abbreviated acronym.  If the team name has more than one word,
		then the acronym will be the first letter of each word (i.e. Trinidad and Tobago -> TAT).  If
		the supplied team name is a single word longer than three letters, then its first three
		letters are used (i.e. Australia -> AUS) */
	public static String teamAcronym(String teamName) {
		if (teamName == null)
			return null;

		StringTokenizer st = new StringTokenizer(teamName);
		int numWords = st.countTokens();
		String acr = new String();

		// A single word of three letters or fewer is returned as given, without upper-casing; a
		// three-letter prefix of NET is remapped to NED.
		if (st.countTokens() == 1) {
			if (teamName.length() > 3) {
				acr = teamName.substring(0, 3).toUpperCase();

				if (acr.equals("NET"))
					acr = "NED";
			}
			else acr = teamName;
		}
		else {
			// Each word adds its first character as written, so 'Trinidad and Tobago' builds 'TaT'
			// before upper-casing. An empty or blank name has zero tokens, comes here and ends as
			// null.
			for (int index = 0; index < numWords; index++)
				acr += st.nextToken().charAt(0);
			
			if (acr.equals(""))
				acr = null;
			else if (acr.toUpperCase().equals("KXP"))
				acr = "KXIP";
			else acr = acr.toUpperCase();
		}

		return acr;
	}
	
	/**
	 * The layout is chosen by length. Exactly 25 characters go through SimpleDateFormat with a
	 * numeric zone; more than 15 are read as yyyy-MM-dd HH:mm:ss fields at offsets 0, 5, 8, 11, 14
	 * and 17, whatever the separators; anything shorter is read as compact yyyyMMddHHmmss.
	 */
	public static Date parseTimestamp(String timestamp) {
		// If the 25-character parse fails, the stack trace is printed and this current time is
		// returned.
		Date ts = new Date();
		Calendar tsc = Calendar.getInstance();
		int y, mo, d, h, mi, s;

		if (timestamp.length() == 25) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			sdf.setCalendar(Calendar.getInstance());
			try {
				ts = sdf.parse(timestamp);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else {

			// Non-numeric fields throw NumberFormatException and too-short strings throw
			// StringIndexOutOfBoundsException; neither is caught here.
			if (timestamp.length() > 15) {		
				y = Integer.parseInt(timestamp.substring(0, 4));
				mo = Integer.parseInt(timestamp.substring(5, 7));
				d = Integer.parseInt(timestamp.substring(8, 10));
				h = Integer.parseInt(timestamp.substring(11, 13));
				mi = Integer.parseInt(timestamp.substring(14, 16));
				s = Integer.parseInt(timestamp.substring(17, 19));
			}
			else {
				y = Integer.parseInt(timestamp.substring(0, 4));
				mo = Integer.parseInt(timestamp.substring(4, 6));
				d = Integer.parseInt(timestamp.substring(6, 8));
				h = Integer.parseInt(timestamp.substring(8, 10));
				mi = Integer.parseInt(timestamp.substring(10, 12));
				s = Integer.parseInt(timestamp.substring(12, 14));	
			}

			// The fields go into a calendar in the default time zone, so the text is read as local
			// time; mo - 1 converts to Calendar's zero-based month.
			tsc.set(Calendar.YEAR, y); 
			tsc.set(Calendar.MONTH, mo - 1); 
			tsc.set(Calendar.DATE, d); 
			tsc.set(Calendar.HOUR_OF_DAY, h);
			tsc.set(Calendar.MINUTE, mi);
			tsc.set(Calendar.SECOND, s);
			
			ts = tsc.getTime();
		}

		return ts;
	}
	
	/*	Compares the given timestamp to the current time and returns a string describing how much
		time has passed, in seconds, minutes, hours (rounded up past the half hour) or days. */
	public static String timeAgo(Date timestamp) {
		Date date = new Date ();
		String timeString = new String();
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		long lastUpdatedLong = 0, timeNowLong = 0, diff;
		
		cal.setTime(date);
		cal2.setTime(timestamp);
		
		try {
			// Both instants are cut to whole seconds before subtracting.
			timeNowLong = cal.getTimeInMillis() / 1000;
			lastUpdatedLong = cal2.getTimeInMillis() / 1000;
		} catch (Exception e) {
			Log.e("DateToString", "Exception caught");
		}
		
		// A future timestamp gives a negative difference and reads as a few seconds ago;
		// differences of 0 and 1 both read '1 second ago'.
		diff = timeNowLong - lastUpdatedLong;
		if (diff < 0)
			timeString = "Few seconds ago";
		else if (diff <= 1)
			timeString = "1 second ago";
		else if (diff < 60) 
			timeString = diff + " seconds ago";
		else {
			diff/=60;
			if (diff == 1)
				timeString = "1 minute ago";	
			else if (diff < 60)
				timeString = diff + " minutes ago";
			else {
				// Hours round up only when the leftover minutes exceed 30: 90 minutes gives 1
				// hour, 91 minutes gives 2 hours.
				long minutes = diff;
				diff/=60;
				if (minutes % 60 > 30)
					diff++;
				if (1 == diff)
					timeString = "1 hour ago";
				else if (diff < 24)
					timeString = diff + " hours ago";
				else {
					// Whole hours divided by 24 and truncated, so 47 hours reads '1 day ago'; 30
					// days or more read 'Few months ago'.
					diff/=24;
					if (1 == diff)
						timeString = "1 day ago";
					else if (diff < 30)
						timeString = diff + " days ago";
					else timeString = "Few months ago";
				}
			}
		}
		
		return timeString;
	}

	/*	Shortens a scorecard dismissal such as "c Fielder Name b Bowler Name" so that the fielder's
		and bowler's names are given as initials. */
	public static String describeDismissal(String dismissal) {
		if (dismissal == null)
			return null;

		StringTokenizer st = new StringTokenizer(dismissal);
		String desc = new String();
		String tmpWord = new String();
		// wordCount is the number of tokens taken so far and end is the total; each loop stops
		// when they meet, so nextToken is not called past the last token.
		int wordCount = 2;
		int numWords = st.countTokens();
		int end = Integer.valueOf(numWords);

		// The first token picks the form: c, b, lbw, st and run are rewritten, and any other first
		// word, such as in 'not out', returns the dismissal unchanged. An empty string has no
		// first token and nextToken throws.
		String firstWord = st.nextToken();

		// For 'c John Smith b Mark Jones' (6 tokens) the fielder loop collects 'John Smith ' and
		// the bowler loop 'Mark Jones ', giving 'c J Smith b M Jones'.
		if (firstWord.equals("c")) {
			tmpWord = new String();
			firstWord = st.nextToken();
			
			while (!firstWord.equals("b")) {
				tmpWord = tmpWord.concat(firstWord + " ");
				
				if (wordCount < end) {
					firstWord = st.nextToken();
					++wordCount;
				}
			}

			String fielder_C = tmpWord;
			desc = desc.concat("c " + Utils.truncate(Utils.initialsOf(fielder_C), 15));

			if (firstWord.equals("b")) {
				String bowler_C = new String();
				firstWord = st.nextToken();
				++wordCount;

				while(!firstWord.equals(null)) {
					bowler_C = bowler_C.concat(firstWord + " ");

					if (wordCount >= end) {
						break;
					}

					firstWord = st.nextToken();
					++wordCount;
				}

				bowler_C = Utils.truncate(Utils.initialsOf(bowler_C),15);
				desc = desc.concat(" b " + bowler_C);
			}

		} else if (firstWord.equals("b")) {
			// For 'b Mark Jones' the loop collects 'Mark Jones ', which becomes 'b M Jones'.
			String bowler_B = st.nextToken();

			while(!bowler_B.equals(null)) {
				desc = desc.concat(bowler_B + " ");

				if (wordCount >= end) {
					break;
				}

				bowler_B = st.nextToken();
				++wordCount;
			}

			desc = Utils.truncate(Utils.initialsOf(desc), 15);
			desc = "b " + desc;

		}	else if (firstWord.equals("lbw")) {
			String fielder_LBW = new String();
			// Skips the 'b' after lbw; wordCount 3 counts the three tokens already taken.
			st.nextToken();
			String bowler_LBW = st.nextToken();
			wordCount = 3;

			while(!bowler_LBW.equals(null)) {
				fielder_LBW = fielder_LBW.concat(bowler_LBW + " ");

				if (wordCount >= end) {
					break;
				}

				bowler_LBW = st.nextToken();
				wordCount++;
			}

			fielder_LBW = Utils.truncate(Utils.initialsOf(fielder_LBW), 15);
			desc = desc.concat("lbw b " + fielder_LBW);
		}	else if (firstWord.equals("st")) {
			String keeper_ST = new String();
			tmpWord = new String();
			firstWord = st.nextToken();
			
			while (!firstWord.equals("b")) {
				tmpWord = tmpWord.concat(firstWord + " ");
				
				if (wordCount >= end) {
					break;
				}
				
				firstWord = st.nextToken();
				++wordCount;
			}

			keeper_ST = Utils.truncate(Utils.initialsOf(tmpWord), 15);
			String bowler_ST = new String();
			desc = desc.concat("st " + keeper_ST);
			// Bumps wordCount without reading a token, so from here it runs one ahead of the
			// tokens read; that is why the bowler loop tests > rather than >=. 'st Ann Lee b Bo
			// Ray' gives 'st A Lee b B Ray'.
			++wordCount;

			if (firstWord.equals("b")) {
				firstWord = st.nextToken();
				++wordCount;

				while(!firstWord.equals(null)) {
					bowler_ST = bowler_ST.concat(firstWord + " ");

					if (wordCount > end) {
						break;
					}

					firstWord = st.nextToken();
					++wordCount;
				}

				bowler_ST = Utils.truncate(Utils.initialsOf(bowler_ST), 15);
				desc = desc.concat(" b " + bowler_ST);
			}
		} else if (firstWord.equals("run")) {
			String whoRO = new String();
			// Skips 'out' and takes the first name token, which still carries the opening
			// parenthesis.
			firstWord = st.nextToken();
			firstWord = st.nextToken();
			wordCount = 3;

			while(!firstWord.equals(null)) {
				whoRO = whoRO.concat(firstWord + " ");

				if (wordCount >= end) {
					break;
				}

				firstWord = st.nextToken();
				++wordCount;
			}

			// Drops the leading '(' and the trailing ') ' the loop left: '(Ann Lee) ' becomes 'Ann
			// Lee', then 'A Lee', giving 'run out (A Lee)'.
			whoRO = whoRO.substring(1, whoRO.length() - 2);
			whoRO = Utils.truncate(Utils.initialsOf(whoRO), 15);
			desc = desc.concat("run out (" + whoRO + ")");

		} else
			desc = dismissal;

		return desc;
	}
	
	/**
	 * Every word but the last is cut to its first letter plus a space, and the last is kept whole:
	 * 'John Paul Smith' gives 'J P Smith'. A single word is returned untrimmed, and a blank string
	 * yields an empty string.
	 */
	public static String initialsOf(String playersName) {
		if (playersName == null)
			return null;
		
		String initials = new String();
		
		StringTokenizer tokenizer = new StringTokenizer(playersName);
		
		if (tokenizer.countTokens() == 1)
			initials = playersName;
		else {
			initials = "";
			int tokenCount = tokenizer.countTokens();
			int index = 0;
			
			while (index < tokenCount) {
				String token = tokenizer.nextToken();
				
				if (index == (tokenCount - 1))
					initials += token;
				else if (index == 0)
					initials += Character.toString(token.charAt(0)) + " ";
				else initials += Character.toString(token.charAt(0)) + " ";
				
				++index;
			}
		}
		
		return initials;
	}
	
	/**
	 * Signs a GET request with OAuth 1.0 HMAC-SHA1 using only a consumer key and secret. The
	 * signed parameter string and the returned URL carry the same encoded statement, nonce and
	 * timestamp. The server recomputes the signature from the URL, so the two must agree exactly;
	 * format 1 adds format=json to both.
	 */
	public static String buildSignedYqlUrl(String statement, String androidKey, String androidSecret, int format) throws InvalidKeyException, NoSuchAlgorithmException {

		// Encoded once here; the whole parameter string is encoded again inside the base string,
		// as the signature method requires.
		statement = encodeQueryValue(statement);

		long time = System.currentTimeMillis() / 1000;

		String pars = "";

		// Parameters go in ascending name order (env, format, oauth_*, q) because the base string
		// needs them sorted. A new parameter must be placed in order both here and in the URL
		// below.
		if(format == 1) { 
		  pars += "env=store%3A%2F%2FYOUR_FEED_A_STORE_ID&format=json";

		} else { 

			pars += "env=store%3A%2F%2FYOUR_FEED_A_STORE_ID";

		} 

		// Masking the sign bit keeps the nonce non-negative, so it never starts with a minus sign.
		String nonce = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
		pars+="&oauth_consumer_key="+androidKey+"&oauth_nonce="+nonce+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+time+"&oauth_version=1.0&q="+statement;
		
		String baseString = "GET&" + URLEncoder.encode("https://feed-a.example/v1/yql") + "&" + URLEncoder.encode(pars);

		byte[] byteHMAC = null;

		// The consumer secret plus '&' and an empty token secret, since no access token is used.
		String signingKey = androidSecret + "&";

		SecretKeySpec spec = new SecretKeySpec(signingKey.getBytes(), "HmacSHA1");
		Mac mac = null;
		try {
			mac = Mac.getInstance("HmacSHA1");
			mac.init(spec);
			mac.update(EncodingUtils.getAsciiBytes(baseString));
			byteHMAC = mac.doFinal();

		} catch (Exception e) {
			// Mac failures leave as the original exception, unchecked, rather than wrapped.
			throw Utils.<RuntimeException>sneakyThrow(e);
		}

		String signature = new String(Base64Encoder.encode(byteHMAC));

		String url = "";
		if(format == 1) {
			 url += "https://feed-a.example/v1/yql?env=store%3A%2F%2FYOUR_FEED_A_STORE_ID&format=json";


		} else {

			url += "https://feed-a.example/v1/yql?env=store%3A%2F%2FYOUR_FEED_A_STORE_ID";
		} 

		// oauth_signature appears only in the URL, in its sorted place between oauth_nonce and
		// oauth_signature_method; it is not part of the signed string.
		url+="&oauth_consumer_key="+androidKey+"&oauth_nonce="+nonce+"&oauth_signature="+URLEncoder.encode(signature)+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+time+"&oauth_version=1.0&q=" + statement;
		
		Log.d("UTIL'S URL: ", url + "");
		
		return url;
	}
	
	public static String signedYqlUrl(String statement, String androidKey, String androidSecret) throws InvalidKeyException, NoSuchAlgorithmException {
		int format = 1;
		/*
		 * Statement is our Query Language arg, 
		 * format 1 asks for JSON output; any other value
		 * leaves the format parameter out. Default: JSON (1).
		 */
		return buildSignedYqlUrl(statement, androidKey, androidSecret, format);
	}
	
	/**
	 * Same signing steps as buildSignedYqlUrl; only the env store id and the endpoint used in the
	 * base string and URL differ, so a change to the steps has to be made in both.
	 */
	public static String buildSignedNowonUrl(String statement, String androidKey, String androidSecret, int format) throws InvalidKeyException, NoSuchAlgorithmException {
		statement = encodeQueryValue(statement);

		long time = System.currentTimeMillis() / 1000;

		String pars = "";

		if(format == 1) { 
		  pars += "env=store%3A%2F%2FYOUR_FEED_B_STORE_ID&format=json";

		} else { 

			pars += "env=store%3A%2F%2FYOUR_FEED_B_STORE_ID";

		} 

		String nonce = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
		pars+="&oauth_consumer_key="+androidKey+"&oauth_nonce="+nonce+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+time+"&oauth_version=1.0&q="+statement;
		
		String baseString = "GET&" + URLEncoder.encode("https://feed-b.example/v1/yql") + "&" + URLEncoder.encode(pars);

		byte[] byteHMAC = null;

		String signingKey = androidSecret + "&";

		SecretKeySpec spec = new SecretKeySpec(signingKey.getBytes(), "HmacSHA1");
		Mac mac = null;
		try {
			mac = Mac.getInstance("HmacSHA1");
			mac.init(spec);
			mac.update(EncodingUtils.getAsciiBytes(baseString));
			byteHMAC = mac.doFinal();

		} catch (Exception e) {
			throw Utils.<RuntimeException>sneakyThrow(e);
		}

		String signature = new String(Base64Encoder.encode(byteHMAC));

		String url = "";
		if(format == 1) {
			 url += "https://feed-b.example/v1/yql?env=store%3A%2F%2FYOUR_FEED_B_STORE_ID&format=json";


		} else {

			url += "https://feed-b.example/v1/yql?env=store%3A%2F%2FYOUR_FEED_B_STORE_ID";
		} 

		url+="&oauth_consumer_key="+androidKey+"&oauth_nonce="+nonce+"&oauth_signature="+URLEncoder.encode(signature)+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+time+"&oauth_version=1.0&q=" + statement;

		Log.d("UTIL'S URL: ", url + "");

		return url;

	}
	
	public static String signedNowonUrl(String statement, String androidKey, String androidSecret) throws InvalidKeyException, NoSuchAlgorithmException {
		int format = 1;
		/*
		 * Statement is our Query Language arg, 
		 * format 1 asks for JSON output; any other value
		 * leaves the format parameter out. Default: JSON (1).
		 */
		return buildSignedNowonUrl(statement, androidKey, androidSecret, format);
	}
	
	/**
	 * URLEncoder writes spaces as '+', encodes a literal '+' as %2B and leaves '*' alone; these
	 * replacements turn the first and last into percent escapes, so 'a b*' becomes 'a%20b%2A'.
	 */
	private static String encodeQueryValue(String value)
	{
	    value = URLEncoder.encode(value);
	    value = value.replace("+", "%20");
	    value = value.replace("*", "%2A");

	  return value;
	}
	
	/**
	 * Passing 0 for both the enter and exit animations asks the platform for no transition
	 * animation.
	 */
	public static void suppressActivityTransition(Activity activity) {
		if (overrideTransitionMethod != null) 
		{
			try {
				overrideTransitionMethod.invoke(activity, 0, 0);
			} 
			catch (Exception e) 
			{
				Log.i("Utils","Method overridePendingTransition not applicable to the android version in use");
			}
		}
	}

	/*	Truncates a string that is longer than maxLength to its first maxLength - 4 characters
		followed by "...".  A maxLength below 5 is treated as 10.  If a string's length is not
		greater than maxLength, then the string will be returned as it is given. */
	public static String truncate (String longString, int maxLength) {
		// A 17-character string with maxLength 15 keeps 11 characters plus '...', 14 in all; null
		// passes through as null.
		if (maxLength < 5)
			maxLength = 10;
		
		String trunced;

		if (longString == null)
			trunced = null;
		else if (longString.length() > maxLength) {
			trunced = longString.substring(0, maxLength - 4) + "...";
		}
		else trunced = longString;
		
		return trunced;
	}
	
	/*	strips out every instance of an html link tag <a></a>, but keeps the tag's contents,
		which is sometimes just a link, or text with a link embedded */
	public static String stripLinkTags(String input) {
		// Matches opening tags whose name starts with a lower-case 'a', with any attributes, and
		// the closing tag '</a>'; upper-case '<A>' is not matched.
		Pattern linkPattern = Pattern.compile("</?[a]{1}[^>]*>");
		String strippedStr = linkPattern.matcher(input).replaceAll("");
		return strippedStr;
	}
	
	/**
	 * Pads or cuts to two decimal places without rounding: '3.5' gives '3.50', '3.' gives '3.00',
	 * '3.456' gives '3.45', '3' gives '3.00' and null gives '0.00'.
	 */
	public static String formatTwoDecimals (String dec) {
		if (dec == null)
			return "0.00";
		
		if (dec.contains(".")) {
			String decimals = dec.substring(dec.indexOf(".") + 1);
	
			if (decimals.length() == 1) 
				dec = dec + "0";
			else if (decimals.length() == 0)
				dec = dec + "00";
			else if (decimals.length() > 2)
				dec = dec.substring(0, dec.indexOf(".") + 1) + decimals.substring(0, 2);
		}
		else dec = dec + ".00";
		
		return dec;
	}
	
	/**
	 * Does nothing for a null name or a missing file; a failed delete is logged, not thrown.
	 */
	public static void deleteFile(String fileName) {
		if (fileName != null) {
			File file = new File(fileName);
			
			if (file.exists()) {
				if (!file.delete())
					Log.e("Utils", "Deletion failed for:" + fileName);
				else Log.d("Utils", "File:" + fileName + " deleted.");
			}
		}
	}
	
	public static void saveObjectToFile(String fileName, Object obj) {
		try {
			String s = fileName;
			// Any earlier file is removed first. obj and everything it references must be
			// Serializable; failures are printed and not rethrown.
			Utils.deleteFile(s);

			FileOutputStream fos = new FileOutputStream(s);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.flush();
			out.close();
		} catch(IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file is missing or unreadable, or holds a class that cannot be loaded;
	 * callers cast the result. The file stream is closed in the finally block.
	 */
	public static Object readObjectFromFile(String fileName) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			ObjectInputStream in = new ObjectInputStream(fis);
			return (Object) in.readObject();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Renders the instant as 14 digits, yyyyMMddHHmmss, in GMT, padding each field to two digits;
	 * the zero-based month 2 becomes '03'.
	 */
	public static String formatDateStamp(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Setting the zone after the time keeps the instant, and the get calls below then return
		// GMT fields.
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		String stamp = "" + year;
		++month;
		stamp =  (("" + month).length() == 1) ? stamp + "0" + month : stamp + month;
		stamp =  (("" + day).length() == 1) ? stamp + "0" + day : stamp + day;
		stamp =  (("" + hour).length() == 1) ? stamp + "0" + hour : stamp + hour;
		stamp =  (("" + minute).length() == 1) ? stamp + "0" + minute : stamp + minute;
		stamp =  (("" + second).length() == 1) ? stamp + "0" + second : stamp + second;
		
		return stamp;
	}
	
	public static String ordinalNumber(int index) {		
		String inboxIndex = null;
		
		// Suffixes suit days of a month: 1, 21 and 31 take st, 2 and 22 take nd, 3 and 23 take rd,
		// and every other value, such as 11 or 12, takes th.
		if ((1 == index) || (21 == index) || (31 == index))
			inboxIndex = index + "st";
		else if ((2 == index) || (22 == index))
			inboxIndex = index + "nd";
		else if ((3 == index) || (23 == index))
			inboxIndex = index + "rd";
		else inboxIndex = index + "th";
		
		return inboxIndex;
	}
	
	/**
	 * Tries sources in order until one is non-null: the team's own name when it has no id, its
	 * short name, the cached short name for its id, the acronym of the cached full name, then the
	 * acronym of the team's own name. A null team gets a fixed placeholder.
	 */
	public static String teamDisplayName(TeamInfo team) {
		String displayName = null;

		if (team == null) {
			displayName = "Unknowon";
		}
		else {
			if (team.GetTeamId() == null || (team.GetTeamId().equals(""))) {
				displayName = team.TeamName();
			}
			if (displayName == null) {
				displayName = team.GetTeamShortName();
			}
			TeamNameCache tnCache = TeamNameCache.getInstance();
			if (displayName == null) {
				displayName = tnCache.getShortName(team.GetTeamId());
			}
			if (displayName == null) {
				String longName = tnCache.getTeamName(team.GetTeamId());
				displayName = teamAcronym(longName);
			}
			if (displayName == null) {
				displayName = teamAcronym(team.TeamName());
			}
		}
		
		return displayName;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception propagates unchanged.
		// The RuntimeException return type lets callers write 'throw' so the compiler sees their
		// method end there.
		throw (T) thrown;
	}
}
