/*
 * Holds one event's type, source and a map of extra data. Equality and hashing cover all three, so
 * events can be compared and used as map keys. The fields are set once in the constructor and only
 * read through getters. getConsolidatibleState classifies an event by its type, treating beacon
 * events as non-consolidatible. Because the class is Serializable, the map's contents must be
 * serializable too.
 */
package com.yahoo.yadsdk.events;

import java.io.Serializable;
import java.util.HashMap;

public class YEventData implements Serializable {

	private String mEventType;
	private String mEventSrc;		
	/**
	 * Raw HashMap, stored as passed in; getEventDataHashMap returns this same reference, so
	 * changes made through it show up in equals and hashCode.
	 */
	private HashMap mEventDataHashMap;

	public YEventData(String eventType, String eventSrc, HashMap eventDataHashMap) {
		mEventType = eventType;
		mEventSrc = eventSrc;
		mEventDataHashMap = eventDataHashMap;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		YEventData other = (YEventData) obj;
		// Each field is compared null-safely: two nulls match, while a null and a non-null do not.
		if (mEventDataHashMap == null) {
			if (other.mEventDataHashMap != null) {
				return false;
			}
		} else if (!mEventDataHashMap.equals(other.mEventDataHashMap)) {
			return false;
		}
		if (mEventSrc == null) {
			if (other.mEventSrc != null) {
				return false;
			}
		} else if (!mEventSrc.equals(other.mEventSrc)) {
			return false;
		}
		if (mEventType == null) {
			if (other.mEventType != null) {
				return false;
			}
		} else if (!mEventType.equals(other.mEventType)) {
			return false;
		}
		return true;
	}

	/**
	 * @return non-consolidatible or consolidatible strings based on the event type
	 */
	public String getConsolidatibleState() {
		// The match ignores case, so "Beacon" also yields Non-Consolidatible; mEventType must be
		// non-null here, or this call throws NullPointerException.
		return (mEventType.equalsIgnoreCase("beacon")) ? "Non-Consolidatible" : "Consolidatible";
	}

	public HashMap getEventDataHashMap() {
		return mEventDataHashMap;
	}

	public String getEventSrc() {
		return mEventSrc;
	}

	public String getEventType() {
		return mEventType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals compares, counting null as 0, so equal events
		// always get equal hash codes.
		result = prime * result + ((mEventDataHashMap == null) ? 0 : mEventDataHashMap.hashCode());
		result = prime * result
				+ ((mEventSrc == null) ? 0 : mEventSrc.hashCode());
		result = prime * result
				+ ((mEventType == null) ? 0 : mEventType.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "YEventData [mEventType=" + mEventType + ", mEventSrc="
				+ mEventSrc + ", mEventDataHashMap=" + mEventDataHashMap + "]";
	}
	
}
