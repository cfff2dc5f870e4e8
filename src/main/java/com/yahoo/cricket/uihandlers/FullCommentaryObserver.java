/*
 * Callbacks a commentary screen implements: progress start and end, match and innings status
 * updates, the commentary list count, and calls that set or update a single commentary item.
 */
package com.yahoo.cricket.uihandlers;

import com.yahoo.cricket.modelimpl.MatchInfo;

public interface FullCommentaryObserver 
{
	void StartProgress();
	void EndProgress();
	void UpdateMatch( MatchInfo aMatch );
	void SetMatchStatus( String aStatus, String aSummary, String aDetails );
	void SetInningsValue( String aTitle, int aDismissedWickets, int aOvers, double aCurrentRR );
	
	void UpdateCurrentInnings( String aTitle );
	void CommentaryListAvailable( int aCount, int aStatus );
	
	void SetCommentaryItem( String aOver, String aTime, String aText, String aImageUri );
	void UpdateCommentaryItem( String aOver, String aTime, String aText, String aImageUri );
}
