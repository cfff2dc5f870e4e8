/*
 * Callbacks a full scorecard screen implements for progress display, live changes to innings,
 * striker, new batsmen, bowler, dismissals and total score, plus errors, commentary, match
 * switches and full refreshes. The two nested classes are plain holders with package-private
 * fields and no methods; being nested in an interface, they are implicitly public and static.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.MatchInfo;

public interface FullScoreCardObserver
{
	public class MatchInformation
	{
		String iMatchNumber ;
		String iVenue ;
		String iStatus ;
	};
	/**
	 * Its fields have no modifier, so only code in this package can read or set them.
	 */
	public class OutDetails
	{
		String aName		;
		int iRuns			;
		int iBalls			;
		int iFours			;
		int iSixes			;
		int iStrikeRate		;
		String aOutDetails	;
		int iID				;
	}
	
	/**
	 * These functions are responsible for enabling and disabling the progress bar
	 * whenever needed
	 */
	void showProgressBar();
	void hideProgressBar();
	
	/**
	 * These functions are for updating the particular fields associated to
	 * the matches
	 */
	void OnLiveInningsChanged();
	void OnStrikerChanged( BatsmanDetails aBatsmanInfo );
	void OnNewBatsmenArrived( BatsmanDetails aBatsmanInfo );
	void OnBowlerChanged( BowlerDetails aBowlerDetails );
	void OnBatsmenDismissed( BatsmanDetails aBatsmanDetails, String aLiveCommentary );
	void OnErrorOccured( int aStatus );

	void OnCommentaryObtained( String aCommentaryItem, int aStatus );
	
	void OnTotalScoreUpdated( YahooCricketEngineModel.MatchScore aScore );
	
	void OnSwitchingCompleted( MatchInfo aMatch );
	
	void OnInningsStatusChanged( String aStatus );

	void RefreshData( MatchInfo aMatchInfo );
}
