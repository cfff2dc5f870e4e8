package com.yahoo.cricket.modelimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class PointsTable 
{
	// Map to hold the points table data. The PointsTableTeamInfo class contains data for
	// one team details(Ref. PointsTableTeamInfo class) and ArrayList is used to hold data for
	// all the teams for one group of a series.
	// <Group Name, List of team details>
	private HashMap<String,ArrayList<PointsTableTeamInfo>> iPointsTableMap = new HashMap<String, ArrayList<PointsTableTeamInfo>>();

	/**
	 * True only after AddToMap has stored at least one team under this group name.
	 */
	public boolean IsValue(String aKey)
	{
		return iPointsTableMap != null ? iPointsTableMap.containsKey(aKey) : false;
	}

	/**
	 * Returns the stored list itself, so changes to it change the table; null for an unknown
	 * group.
	 */
	public ArrayList<PointsTableTeamInfo> GetValue(String aKey)
	{
		return iPointsTableMap != null && iPointsTableMap.containsKey(aKey) ? iPointsTableMap.get(aKey) : null;
	}

	/**
	 * The group's list is created on first use. Adding the same team twice appends a second entry.
	 */
	public void AddToMap(String aKey, PointsTableTeamInfo arg)
	{
		if(iPointsTableMap != null)
		{
			if(iPointsTableMap.containsKey(aKey) == true)
			{
				ArrayList<PointsTableTeamInfo> lList = iPointsTableMap.get(aKey);
				lList.add(arg);
				iPointsTableMap.put(aKey, lList);
			}
			else
			{
				ArrayList<PointsTableTeamInfo> lList = new ArrayList<PointsTableTeamInfo>();
				lList.add(arg);
				iPointsTableMap.put(aKey, lList);
			}
		}
	}
	
	public void ClearPointsTableMap()
	{
		if(iPointsTableMap != null)
		{
			iPointsTableMap.clear();
		}
	}
	
	/**
	 * This is the internal map, not a copy, so callers' edits show up here.
	 */
	public HashMap<String, ArrayList<PointsTableTeamInfo>> GetPointsTableMap()
	{
		return iPointsTableMap;
	}
	
	/**
	 * SortPointsTable
	 * Sorts the list of teams of every group by points (highest first) and,
	 * for equal points, by net run rate (highest first).
	 */
	public void SortPointsTable()
	{
		if(iPointsTableMap.size() > 0)
		{
			TreeSet<String> lSet = new TreeSet<String>(iPointsTableMap.keySet());
			Iterator<String> lIterator = lSet.iterator();
			while(lIterator.hasNext())
			{
				String lObj = lIterator.next();
				ArrayList<PointsTableTeamInfo> lTemp = iPointsTableMap.get(lObj);
				// Points parse as int, so non-numeric text throws NumberFormatException. Example:
				// "4" against "2" gives 2 - 4 = -2, so the 4-point team comes first. Net run rate
				// decides only when the points strings are equal.
				Collections.sort(lTemp,new Comparator<PointsTableTeamInfo>(){
					@Override
					public int compare(PointsTableTeamInfo arg0,PointsTableTeamInfo arg1){
						int lDiffResult = 0;
						if(!arg0.GetPoints().equals(arg1.GetPoints())){
							int arg0Int = Integer.parseInt(arg0.GetPoints());
							int arg1Int = Integer.parseInt(arg1.GetPoints());
							lDiffResult = arg1Int - arg0Int;
						}else{
							float arg0Float = Float.valueOf(arg0.GetNetRunRate().trim());
							float arg1Float = Float.valueOf(arg1.GetNetRunRate().trim());
							lDiffResult = Float.compare(arg1Float, arg0Float);
						}
						return lDiffResult;
					}
				});
				// The sort is in place, so this stores the same list back.
				iPointsTableMap.put(lObj, lTemp);	
			}
		}
	}
}
