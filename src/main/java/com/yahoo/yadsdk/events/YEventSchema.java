/*
 * Holds the fixed field names allowed for each event type and hands out copies of them. The map is
 * built once, on the first lookup with a non-null type, under the class lock, and is only read
 * afterwards.
 */
package com.yahoo.yadsdk.events;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YAdLog;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

public class YEventSchema 
{
	/**
	 * Maps each event type to its sorted field names; it stays null until the first lookup.
	 */
	private static HashMap<String, SortedSet<String> > mEventSchema = null;
	
	/**
	 * Returns a fresh TreeSet, so callers may change it without touching the shared entry. For
	 * example, "apd" yields adType, srcId and tarId in that sorted order, while null or an unknown
	 * type gives null.
	 */
	public static SortedSet<String> getEventSchema(String eventType)
	{
		SortedSet<String> eventSchema = null;
		
		if(eventType == null)
			eventSchema = null;
		else
		{
			synchronized (YEventSchema.class)
			{
				if(mEventSchema == null)
				{
					mEventSchema = new HashMap<String, SortedSet<String> >();
					initializeEventSchema();
				}
			}
			
			// This read runs outside the lock and relies on the map not changing after
			// initializeEventSchema has filled it.
			if(mEventSchema.get(eventType) == null)
			{
				YAdLog.w("yadsdk_log", "YEventSchema: Event type " + eventType + " is unknown. Exiting gracefully!", Constants.LogSensitivity.YAHOO_SENSITIVE);
				eventSchema = null;
			}
			else
			{
				eventSchema = new TreeSet<String>(mEventSchema.get(eventType));
			}
		}
		
		return eventSchema;
	}
	
	/**
	 * Registers nine types, each with one to three field names. It must run under the class lock,
	 * with mEventSchema already created.
	 */
	private static void initializeEventSchema()
	{
		SortedSet<String> appdEventFields = new TreeSet<String>();
		appdEventFields.add("adType");
		appdEventFields.add("srcId");
		appdEventFields.add("tarId");
		mEventSchema.put("apd", appdEventFields);
		
		SortedSet<String> apfEventFields = new TreeSet<String>();
		apfEventFields.add("tarId");
		mEventSchema.put("apf", apfEventFields);
		
		SortedSet<String> apuEventFields = new TreeSet<String>();
		apuEventFields.add("usage");
		mEventSchema.put("apu", apuEventFields);
		
		SortedSet<String> adcEventFields = new TreeSet<String>();
		adcEventFields.add("adType");
		mEventSchema.put("adc", adcEventFields);

		SortedSet<String> adiEventFields = new TreeSet<String>();
		adiEventFields.add("adType");
		mEventSchema.put("adi", adiEventFields);
		
		SortedSet<String> adlpEventFields = new TreeSet<String>();
		adlpEventFields.add("adType");
		mEventSchema.put("adlp", adlpEventFields);
		
		SortedSet<String> adeEventFields = new TreeSet<String>();
		adeEventFields.add("adType");
		mEventSchema.put("ade", adeEventFields);
		
		SortedSet<String> internalEventFields = new TreeSet<String>();
		internalEventFields.add("usage");
		mEventSchema.put("internal", internalEventFields);
		
		SortedSet<String> appdEventEventFields = new TreeSet<String>();
		appdEventEventFields.add("pdEvId");
		mEventSchema.put("appd", appdEventEventFields);
	}
}
