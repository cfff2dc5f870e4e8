/*
 * Mutable record of an event's title, subtitle, start and end dates, with a public entry list and
 * a SortedMultiMap of details that callers fill directly.
 */
package com.yahoo.cricket.modelimpl;

import java.util.ArrayList;
import java.util.Date;

public final class EventInfo {

	/**
	 * Both collections exist from construction, so callers can add to them without null checks;
	 * texts and dates stay null until set.
	 */
	public EventInfo() {
		entries = new ArrayList();
		details = new SortedMultiMap();
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String s) {
		subtitle = s;
	}

	public final void setStartDate(Date date) {
		startDate = date;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String s) {
		title = s;
	}

	public final void setEndDate(Date date) {
		endDate = date;
	}

	public final Date getStartDate() {
		return startDate;
	}

	public final Date getEndDate() {
		return endDate;
	}

	private String title;
	public ArrayList entries;
	public SortedMultiMap details;
	private Date startDate;
	private Date endDate;
	private String subtitle;
}
