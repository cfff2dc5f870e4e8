/*
 * Holds shared string constants and no logic: two identifiers, the PARENT_ names for groups of
 * stored data, a default points-table group name and the KEY_..._BACK names.
 */
package com.yahoo.cricket.utils;

public class EngineStorageStrings {
	
	public static final String PROPERTY_ID = "147";
	public static final String PARTNER_NAME = "yahoo_mobile_in_app";
	
	public static final String PARENT_ONGOING = "OngoingSeries";
	
	public static final String PARENT_RECENT_MATCH_SUMMARY = "RecentMatchSummary";

	public static final String PARENT_OSD = "OngoingSeriesDetails";
	public static final String PARENT_MATCHES = "Matches";
	public static final String PARENT_POINTS_TABLE = "OngoingSeriesPointsTable";

	public static final String PARENT_RECENT_MATCHES = "RecentMatches";
	public static final String DEFAULT_POINTSTABLE_GROUP_NAME = "DEFAULT";
	
	/**
	 * The five KEY_ values differ from each other and from every PARENT_ value, so any two of them
	 * can be used side by side without colliding.
	 */
	public static final String KEY_RECENT_MATCH_SUMMARY_BACK = "RecentMatchSummaryBack";
	public static final String KEY_PHOTO_ALBUM_BACK = "PhotoAlbumBack";
	public static final String KEY_LIVE_MATCH_SUMMARY_BACK = "LiveMatchSummaryBack";
	public static final String KEY_OSD_BACK = "OSDBack";
	public static final String KEY_PLAYER_PROFILE_BACK = "PlayerProfileBack";
	
}
