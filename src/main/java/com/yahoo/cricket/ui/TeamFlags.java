package com.yahoo.cricket.ui;

import java.util.Hashtable;

/**
 * This class is responsible for mapping the team ID to the corresponding flag drawable resource in a hashtable
 *
 */
class TeamFlags {
	
	/**
	 * Singleton instance
	 */
	static TeamFlags iSelf;
	
	
	/**
	 * Maps team IDs, held as Strings, to drawable resource ids.
	 */
	private Hashtable<String,Integer> iFlagsHashTable;
	
	/**
	 * This method returns the instance of the TeamFlags class.
	 * @return TeamFlags - instance reference
	 */
	public static TeamFlags GetTeamFlagsInstance()
	{
		// Created on first call without locking, so calls must come from a single thread.
		if(iSelf==null)
		{
			iSelf = new TeamFlags();
			// The table is filled once, right after construction, and never changed again.
			iSelf.InitializeFlagsHashTable();
		}
		return iSelf;
	}
	
	/**
	 *  Private constructor; use GetTeamFlagsInstance to obtain the instance
	 */
	private TeamFlags(){
		if(iFlagsHashTable==null)
			iFlagsHashTable = new Hashtable<String,Integer>();
	}
	
	/**
	 * This method is responsible for initializing the hashtable
	 * mapping the teamIDs to the drawable resource IDs.
	 *
	 */
	private void InitializeFlagsHashTable()
	{
		// National team IDs run from "1" to "16".
		Integer lInt = new Integer(R.drawable.australia);
		iFlagsHashTable.put("1", lInt);
		Integer lInt1 = new Integer(R.drawable.bangladesh);
		iFlagsHashTable.put("2", lInt1);
		Integer lInt2 = new Integer(R.drawable.england);
		iFlagsHashTable.put("3",lInt2);
		Integer lInt3 = new Integer(R.drawable.india);
		iFlagsHashTable.put("4",lInt3);
		Integer lInt4 = new Integer(R.drawable.newzealand);
		iFlagsHashTable.put("5",lInt4);
		Integer lInt5 = new Integer(R.drawable.pakistan);
		iFlagsHashTable.put("6",lInt5);
		Integer lInt6= new Integer(R.drawable.south_africa);
		iFlagsHashTable.put("7",lInt6);
		Integer lInt7 = new Integer(R.drawable.srilanka);
		iFlagsHashTable.put("8",lInt7);
		Integer lInt8 = new Integer(R.drawable.westindies);
		iFlagsHashTable.put("9",lInt8);
		Integer lInt9 = new Integer(R.drawable.zimbabwe);
		iFlagsHashTable.put("10",lInt9);
		Integer lInt10 = new Integer(R.drawable.bermuda);
		iFlagsHashTable.put("11",lInt10);
		Integer lInt11 = new Integer(R.drawable.canada);
		iFlagsHashTable.put("12",lInt11);
		Integer lInt12 = new Integer(R.drawable.ireland);
		iFlagsHashTable.put("13",lInt12);
		Integer lInt13 = new Integer(R.drawable.kenya);
		iFlagsHashTable.put("14",lInt13);
		Integer lInt14 = new Integer(R.drawable.netherlands);
		iFlagsHashTable.put("15",lInt14);
		Integer lInt15 = new Integer(R.drawable.scotland);
		iFlagsHashTable.put("16",lInt15);
		//adding IPL flags
		iFlagsHashTable.put("1112",R.drawable.deccan_chargers);
		// Franchise team IDs map the same way. Keys must match the incoming ID text exactly, with
		// no padding.
		iFlagsHashTable.put("1107",R.drawable.kings_11_punjab);
		iFlagsHashTable.put("1108",R.drawable.chennai_kings);
		iFlagsHashTable.put("1106",R.drawable.knight_riders);
		iFlagsHashTable.put("1111",R.drawable.mumbai_indians);
		iFlagsHashTable.put("1110",R.drawable.rajasthan_royals);
		iFlagsHashTable.put("1109",R.drawable.delhi_dare_devils);
		iFlagsHashTable.put("1105",R.drawable.royal_challengers);
		iFlagsHashTable.put("1244",R.drawable.pune_warriors);
	}
	
	/**
	 * This method returns a flag id to the resource.
	 * @param TeamId
	 * @return Integer flagID corresponding to the teamID parameter passed
	 * to the method
	 */
	public int GetFlagId(String TeamId)
	{
		// A null or unknown ID gets the unknown flag, so callers always receive a drawable.
		if(TeamId==null)
			return R.drawable.unknown_flag;
		Integer lReturnValue = iFlagsHashTable.get(TeamId);
		if(lReturnValue==null)
			return R.drawable.unknown_flag;
		return lReturnValue.intValue();
	}
}
