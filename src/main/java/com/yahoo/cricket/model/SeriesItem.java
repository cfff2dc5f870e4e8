/*
 * A series name with its start and end dates.
 */
package com.yahoo.cricket.model;

import java.util.Date;

public interface SeriesItem {
	public Date GetSeriesStartDate();
	public Date GetSeriesEndDate();
	public String GetSeriesName();
}
