/*
 * Holds one series: its id, name and dates, plus a public list of its match entries and a points
 * table that callers fill directly; the getters return fields as stored, null until set.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.SeriesItem;

import java.util.ArrayList;
import java.util.Date;

public class SeriesInfo implements SeriesItem 
{
	private String iSeriesId;
	private String iSeriesName;
	private Date   iSeriesStartDate;
	private Date   iSeriesEndDate;

	/**
	 * Public and created empty, so callers add SeriesMatchDetails entries straight to it.
	 */
	public ArrayList<SeriesMatchDetails> iSeriesMatchDetails = new ArrayList<SeriesMatchDetails>();
	/**
	 * Created empty with each series and filled row by row per group.
	 */
	public PointsTable iPointsTable = new PointsTable(); // Will hold the points table of a series
	
	public void SetSeriesId(String aSeriesId)
	{
		iSeriesId = aSeriesId;
	}
	
	public void SetSeriesName(String aSeriesName)
	{
		iSeriesName = aSeriesName;
	}
	
	public void SetSeriesStartDate(Date aDate)
	{
		iSeriesStartDate = aDate;
	}
	
	public void SetSeriesEndDate(Date aDate)
	{
		iSeriesEndDate = aDate;
	}
	
	public String GetSeriesId()
	{
		return iSeriesId;
	}
	
	@Override
	public String GetSeriesName()
	{
		return iSeriesName;
	}
	
	@Override
	public Date GetSeriesStartDate()
	{
		return iSeriesStartDate;
	}
	
	@Override
	public Date GetSeriesEndDate()
	{
		return iSeriesEndDate;
	}
}
