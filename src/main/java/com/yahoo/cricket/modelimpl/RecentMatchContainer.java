package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.model.RecentMatch;

/**
 * The same info object goes to the superclass and into a field typed as RecentMatchInfo, which
 * gives access to the album.
 */
public class RecentMatchContainer extends MatchContainer implements RecentMatch 
{
	/* Present Match item this Container holds and manages */
	RecentMatchInfo iRecentMatchInfo = null;
	
	public RecentMatchContainer(RecentMatchInfo matchInfo)
	{
		super(matchInfo);
		iRecentMatchInfo = matchInfo;
	}
	
	/**
	  * SetRecentMatchSummaryListner:
	  *
	  * Not used by this container; the listener is ignored.
	  * @param aListner MatchSummaryListner instance
	*/
	@Override
	public void SetRecentMatchSummaryListner(RecentMatchSummaryListner aListner) {
		// No use here
		
	}
	
	/**
	  * UnsetRecentMatchSummaryListner:
	  *
	  * Not used by this container; the listener is ignored.
	  * @param aListner MatchSummaryListner instance
	  */
	@Override
	public void UnsetRecentMatchSummaryListner(RecentMatchSummaryListner aListner) {
		// No use here
		
	}

	/**
	 * GetAlbumInfo:
	 * 
	 * Get Album Info 
	 * 
	 * @return AlbumInfo object encapsulated in the MatchItem
	 */
	@Override
	public AlbumInfo GetAlbumInfo() {
		// Null until SetAlbumInfo is called on the wrapped info.
		return iRecentMatchInfo.GetAlbumInfo();
	} 
}
