/*
 * Extends Match with an album and a summary listener that receives a status code with the
 * RecentMatchSummary. Its Unset method takes the listener as an argument.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.modelimpl.AlbumInfo;

public interface RecentMatch extends Match{
	
	public interface RecentMatchSummaryListner{
		public void RecentMatchSummaryAvailable(int aStatus, YahooCricketEngineModel.RecentMatchSummary aMatchSummary);
	}
	
	public AlbumInfo GetAlbumInfo();
	
	public void SetRecentMatchSummaryListner(RecentMatchSummaryListner aListner);
	
	public void UnsetRecentMatchSummaryListner(RecentMatchSummaryListner aListner);
}
