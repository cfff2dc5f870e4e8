/*
 * Live-match model that keeps merging fresh downloads into one long-lived object and turns its
 * state into ticker strings. One RepeatingTimer is shared by the innings ticker and the status
 * ticker. Whichever start method runs first creates the timer with its own tick listener, and a
 * later start reuses that timer and listener. Either stop method cancels it. Each tick rebuilds
 * statusText or inningsText from status2, the toss record, the result record and the current
 * innings score. mergeFrom updates teams and innings and fires the registered listeners when new
 * data first appears.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.data.CancelListener;
import com.yahoo.cricket.data.DoneListener;
import com.yahoo.cricket.data.ErrorListener;
import com.yahoo.cricket.data.FinishListener;
import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.image.RepeatingTimer;
import com.yahoo.cricket.image.TickListener;
import com.yahoo.cricket.image.Utils;

public final class LiveMatch extends MatchModel
{
	/**
	 * Each listener is used as a plain signal: onDone when status2 changes, onCancel when team
	 * info first arrives, onError when match data first arrives, onFinish when new innings are
	 * added.
	 */
	DoneListener statusChangeListener;
	CancelListener inningsChangeListener;
	ErrorListener updateListener;
	FinishListener scoreListener;

	/**
	 * Flipped by startStatusUpdates and by each status tick. When it is true, and no earlier case
	 * applies, updateStatusText shows chase or result text instead of the plain status.
	 */
	boolean statusToggle = false;
	
	String statusText = null;
	String inningsText = null;
	
	/**
	 * Makes the innings ticker alternate between the run-rate line and the chase line.
	 */
	private boolean inningsTextSet = false;
	
	/**
	 * Shared by both tickers; null means no ticker is running.
	 */
	private RepeatingTimer inningsTimer;
	/**
	 * Updated by setStatus2 from the status text.
	 */
	PlayState playState = new PlayState();

	/**
	 * Takes the first case that applies, in this order: no toss record, toss made but match not
	 * begun, a result record, the toggled chase or result text, and finally plain status2 with
	 * powerplay naming.
	 */
	final void updateStatusText() 
	{
		if (getTeamInfo() == null)	statusText = "";
		
		else if (getTeamInfo() != null && status2.equals("Match yet to begin")) 
		{
			// For example, label "IND" with selected true gives "IND won the toss and elected to
			// bat".
			statusText = getTeamInfo().label + " won the toss and elected to ";
			
			if (getTeamInfo().selected == true)	statusText += "bat";
			else 								statusText += "field";
		} 
		
		else if (match != null)
		{
			// Rank 1 adds a Super Over or D\L wording according to the match flags. Ranks 2 to 5
			// give fixed texts, and any other rank shows status2.
			switch(getMatch().rank.getValue())                       
			{
				case 1:	if (getMatch().hasTest())          statusText = getTeamName() + " won by Super Over";      				                              	
                       	else if (getMatch().hasOdi()) 	statusText = getTeamName() + " won by D\\L";    
						else				            statusText = status2;
                       	break;
				case 2:	statusText = "Match ends in a draw";
						break;
				case 3:	statusText = "Match ends in a tie";  
						break;
				case 4:	statusText = "Match abandoned"; 
						break;
				case 5:	statusText = "Match cancelled"; 
						break;
				default:	statusText = status2;
			}
		}
		
		else if (statusToggle == true && innings.size() > 1)		// Alternates with the plain status text on every other tick
		{
			// The offset 0 and 2 cases differ only in the D/L wording. Otherwise both show "<name>
			// needs <date> runs in <text> overs" when both fields hold real values, and status2
			// when they do not.
			if (scoreInfo.offset == 0)
			{
				if (getCurrentInnings().duckworthLewis == true)		
				{
					statusText = "Target revised as " + getCurrentInnings().firstName 
								+ " run(s) in "
								+ getCurrentInnings().teamShortName
								+ " over(s) (D/L)";
				}
				else if (innings.size() > 1 && getCurrentInnings().score.date != null
						&& !getCurrentInnings().score.date.equals("null")
						&& getCurrentInnings().score.getText() != null
						&& !getCurrentInnings().score.getText().equals("null"))
				{
					statusText = getCurrentInnings().score.name 
										+ " needs " + getCurrentInnings().score.date
										+ " runs in " + getCurrentInnings().score.getText() 
										+ " overs"; 
				}
				else													statusText = status2; 
			}

			else if (scoreInfo.offset == 2)
			{
				if (getCurrentInnings().duckworthLewis == true)			
					statusText = "Match shortened (D/L)";
				else if (innings.size() > 1 && getCurrentInnings().score.date != null
						&& !getCurrentInnings().score.date.equals("null")
						&& getCurrentInnings().score.getText() != null
						&& !getCurrentInnings().score.getText().equals("null"))
				{
					statusText = getCurrentInnings().score.name 
										+ " needs " + getCurrentInnings().score.date
										+ " runs in " + getCurrentInnings().score.getText() 
										+ " overs"; 
				}
				else 													statusText = status2;	
			}
			
			else if (innings.size() > 1 && innings.size() < 4)
			{ 
				// With two or three innings, shows the batting team's acronym followed by the
				// innings result when a result is set.
				if (getCurrentInnings().result != null && !getCurrentInnings().result.equals("null"))
					statusText =Utils.teamAcronym(getCurrentInnings().battingDetails.getTeamInfo().TeamShortName())
									+ " " + getCurrentInnings().result;
				else if (match != null)				statusText = match.toString();
				else 								statusText = status2;
			}
			else if (innings.size() == 4 
					&& getCurrentInnings().score.date != null
					&& !getCurrentInnings().score.date.equals("null")
					&& getCurrentInnings().score.getText() != null
					&& !getCurrentInnings().score.getText().equals("null"))
			{
				// With four innings, only the chase line or status2 can result.
				statusText = getCurrentInnings().score.name 
							+ " needs " + getCurrentInnings().score.date
							+ " runs in " + getCurrentInnings().score.getText() 
							+ " overs"; 
			}
			else														statusText = status2; 
		}
		else {
			// During "Play In Progress", a rawScore of "1", "2" or "3" is shown as the matching
			// powerplay name; any other rawScore text is shown as it is.
			String previousStatus2 = status2;
			if (getCurrentInnings() != null && getCurrentInnings().rawScore != null
					&& !getCurrentInnings().rawScore.equals("null") 
					&& status2.equals("Play In Progress")) {
				previousStatus2 = getCurrentInnings().rawScore;
				
				if (previousStatus2.equals("1")) 		previousStatus2 = "Powerplay One";
				if (previousStatus2.equals("2")) 		previousStatus2 = "Powerplay Two";
				if (previousStatus2.equals("3")) 		previousStatus2 = "Powerplay Three";
			}
			statusText = previousStatus2;
		} 
	}

	/**
	 * While there is more than one innings and no result record, successive calls alternate. One
	 * call builds the run-rate line and sets inningsTextSet; the next builds the chase line and
	 * clears it. Otherwise every call builds the run-rate line.
	 */
	final void updateInningsText() 
	{
		if (inningsTextSet && innings.size() > 1 && getMatch() == null) {
			inningsTextSet = false;
			
			if (getCurrentInnings().score.date == null 
					|| getCurrentInnings().score.getText() == null
					|| getCurrentInnings().score.date.equals("null") 
					|| getCurrentInnings().score.getText().equals("null"))
			{
				inningsText = status2; 
			}
			else
			{
				inningsText = getCurrentInnings().score.name 
								+ " needs " 
								+ getCurrentInnings().score.date
								+ " runs in " 
								+ getCurrentInnings().score.getText()
								+ " overs"; 
			}
		} 
		else
		{
			// With no current innings, the text is emptied and the flag is left untouched.
			if (getCurrentInnings() == null)
			{
				inningsText = "";
				return;
			}
			inningsTextSet = true;
			// The text is the ordinal of battingOrder, then the rate from score.status, and the
			// rate from score.result only when that holds a real value.
			inningsText = "" + Utils.ordinalNumber(getCurrentInnings().battingOrder);
			
			String currentRate = Utils.formatTwoDecimals(getCurrentInnings().score.status);
			
			inningsText += " Inng. Cur RR " + currentRate;
			if (getCurrentInnings().score.result != null 
					&& !getCurrentInnings().score.result.equals("null"))
			{
				String requiredRate = Utils.formatTwoDecimals(getCurrentInnings().score.result);
				inningsText += ", Req RR " + requiredRate;
			}
		}
	}
	
	/**
	 * Formats "<name> <runs>/<wickets> (<summary>[.<overs>])". For example, summary 45 with overs
	 * 3 gives "(45.3)", and with overs 0 gives "(45)". Callers must ensure a current innings with
	 * a score exists.
	 */
	private String buildScoreString()
	{
		String scoreText = getCurrentInnings().score.name +" " 
					+getCurrentInnings().score.runs 
					+ "/" + getCurrentInnings().score.wickets
					+ " (" + getCurrentInnings().score.summary;
	
		if (getCurrentInnings().score.overs != 0) 		
		{
			scoreText = scoreText + "." + getCurrentInnings().score.overs; 
		}
		
		scoreText = scoreText + ")";
		
		return scoreText;
	}
	
	/**
	 * Nulls the timer so the next start creates a new one with that start's tick listener.
	 */
	public final void stopInningsTimer()			
	{
		Log.d( "LIveMatchInfo:StopInningsUpdateTimer", "");

		if (inningsTimer != null)
		{
			Log.d( "LIveMatchInfo:StopInningsUpdateTimer", "Cancel");
			inningsTimer.cancelTimer();		
			inningsTimer = null;
		}
	}
	
	public final void setScoreListener(FinishListener listener)
	{
		this.scoreListener = listener;
	}
	
	public final void setUpdateListener(ErrorListener listener)
	{
		this.updateListener = listener;
	}
	
	public final void setStatusChangeListener(DoneListener listener) {
		this.statusChangeListener = listener;
	}
	
	public final void setInningsChangeListener(CancelListener listener) {
		this.inningsChangeListener = listener;
	}
	
	// ---------------------------------------------------------------------------------
	// Refresh Period Handlers
	// ---------------------------------------------------------------------------------
	
	public final void startInningsUpdates(SummaryMessageCallback listener) 
	{
		Log.d( "LIveMatchInfo", "StartInningsUpdateTimer" );
			
		// An existing timer is reused even if startStatusUpdates created it with its status
		// listener; only a new timer gets the innings listener.
		if (inningsTimer == null)   
		{
			TickListener tickListener = new InningsTickListener(this, listener);
			
			inningsTimer = new RepeatingTimer(tickListener);
		}
		
		inningsTimer.startPeriodic();

		// Sends one update at once instead of waiting for the first tick.
		updateInningsText();
		listener.onInningsUpdate(inningsText);
	}
	
	public final void startStatusUpdates(MatchUpdateListener listener) 
	{
		Log.d("LIveMatchInfo:StartStatusChangeTimer", "StartStatusChangeTimer");
					
		if (inningsTimer == null) 
		{
			TickListener tickListener = new StatusTickListener(this, listener);
			
			inningsTimer = new RepeatingTimer(tickListener);	
		}
					
		// The text is built before the toggle flips, so the immediate update uses the current
		// toggle value and the first tick uses the opposite one.
		updateStatusText();

		// Call immediately
		statusToggle = !statusToggle;
		listener.onStatusUpdate(statusText);
		
		// Started after the immediate update here, whereas startInningsUpdates starts the timer
		// first.
		inningsTimer.startPeriodic();
	}
	
	@Override
	public final void mergeFrom(MatchModel model) 
	{
		if (model != null) 
		{
			// Player lookups are kept once set; the fields below are overwritten on every merge.
			if (this.teamOne == null) 		this.teamOne = model.getTeamOne();
			if (this.teamTwo == null) 		this.teamTwo = model.getTeamTwo();
			
			this.matchName = model.matchName;
			this.venue = model.venue;
			this.status = model.status;
			this.teamA.UpdateInfo(model.teamA);
			this.teamB.UpdateInfo(model.teamB);
			// Goes through setStatus2 so that a change updates playState and fires onDone.
			this.setStatus2(model.getStatus2());
			
			// Team info is taken only once
			StringRecord otherInfo = model.getTeamInfo(); 
			
			if (this.teamInfo == null && otherInfo != null) 
			{		
				this.teamInfo = otherInfo;
				
				if (this.inningsChangeListener != null) 
				{
					this.inningsChangeListener.onCancel();
				}
			}
			
			// Match info is taken only once
			TeamSquad otherMatch = model.getMatch();
			
			if (this.match == null && otherMatch != null) {		
				this.match = otherMatch;
				
				if (this.updateListener != null)
				{
					this.updateListener.onError();
				}
			}
			
			// Update Innings found in the other model
			if (model.innings.size() > this.innings.size()) 
			{
				// Runs only when the download has more innings than are held. Summaries are paired
				// by battingOrder: a paired one is merged, and an unpaired one is inserted at the
				// front and becomes currentInnings if its battingOrder is the highest seen. For
				// example, held [1] and incoming [1,2] gives [2,1] with innings 2 current.
				for (int otherIndex = 0; otherIndex < model.innings.size(); otherIndex++) 
				{
					InningsSummary otherSummary = (InningsSummary) model.innings.elementAt(otherIndex);
					boolean found = false;
					
					for (int myIndex = 0; myIndex < this.innings.size(); myIndex++) 
					{	
						InningsSummary mySummary = (InningsSummary) this.innings.elementAt(myIndex);
						
						if (mySummary.battingOrder == otherSummary.battingOrder) 
						{
							// Team roles are refreshed from this match before the merge.
							mySummary.updateFromMatch(this);
							mySummary.mergeFrom(otherSummary);
							found = true;
							break;
						}
					}
					
					if (!found) 
					{
						if (this.currentInnings == null) 					this.currentInnings = otherSummary;
						else if (this.currentInnings.battingOrder < otherSummary.battingOrder) 	this.currentInnings = otherSummary;
						
						this.innings.insertElementAt(otherSummary, 0);
					}
				}
				
				if (this.scoreListener != null)		this.scoreListener.onFinish();
			}
			
			// Update innings
			for (int index = 0; index < this.innings.size(); index++) 
			{
				// Second pass: every held innings, including any just inserted, merges with the
				// download's innings of the same battingOrder.
				InningsSummary mySummary = (InningsSummary) this.innings.get(index);
				
				mySummary.mergeFrom(model.getInnings(mySummary.battingOrder));
			}
		}
	}
	
	@Override
	public final void setStatus2(String newStatus2)
	{
		// Acts only when status2 is non-null and the text changes. Known texts map to playState
		// values 0 to 10, and unknown text keeps the old state; for example, "Tea Break" sets 5.
		// The new text is then stored and onDone fires.
		if (this.status2 != null && !this.status2.equals(newStatus2))
		{
			PlayState playState = this.playState;
			if (newStatus2.equals("Match Yet To Start")) 		playState.state = 0;
			else if (newStatus2.equals("Toss")) 				playState.state = 1;
			else if (newStatus2.equals("Play In Progress"))		playState.state = 2;
			else if (newStatus2.equals("Drinks Break")) 		playState.state = 3;
			else if (newStatus2.equals("Lunch Break"))			playState.state = 4;
			else if (newStatus2.equals("Tea Break"))			playState.state = 5;
			else if (newStatus2.equals("Innings Break"))		playState.state = 6;
			else if (newStatus2.equals("Stumps"))				playState.state = 7;
			else if (newStatus2.equals("Match held due to rain"))	playState.state = 8;
			else if (newStatus2.equals("Match Ended"))			playState.state = 9;
			else if (newStatus2.equals("Play Abandoned"))		playState.state = 10;
			
			this.status2 = newStatus2;
			if (statusChangeListener != null) {
				statusChangeListener.onDone();
			}
		}
	}
	
	public final void stopStatusUpdates()
	{
		Log.d("LIveMatchInfo:StopStatusChangeTimer", "StopStatusChangeTimer");
		
		// Shares the timer with the innings ticker, so this also stops an innings ticker.
		if (inningsTimer == null)	Log.d("LIveMatchInfo:StopStatusChangeTimer", "StopStatusChangeTimer: Null");
		else 
		{
			Log.d("LIveMatchInfo:StopStatusChangeTimer", "cancel");			
			inningsTimer.cancelTimer();		

			inningsTimer = null;
		}		
	}
			
	@Override
	public final void setInfo(String newInfo) {
		this.info = newInfo;
	}
	
	@Override
	public final String getScoreText()
	{
		// The result is empty without a current innings score. With no result record, it shows
		// "Match yet to begin" until the toss record arrives and the score line after that. With a
		// result record, rank 1 shows getResultText and any other rank shows the score line.
		String scoreText = "";
		
		if (getCurrentInnings() != null && getCurrentInnings().score != null) 
		{
			if (getMatch() == null) 
			{
				scoreText = ((this.teamInfo == null) ? "Match yet to begin" : buildScoreString());
			}
			else 
			{
				switch(getMatch().rank.getValue())
				{
				case 1:		scoreText = getResultText();
							break;
				default:	scoreText = buildScoreString();
				}
			}
		}
		
		return scoreText;
	}
	
	@Override
	public final String getStatus2() {
		return this.status2;
	}
	
	public final void clearStatusListener()	{
		this.statusChangeListener = null;
	}
		
	public final void clearScoreListener() {
		this.scoreListener = null;
	}
	
	@Override
	public final String getInfo() {
		return this.info;
	}
	
	@Override
	public final boolean hasTeamInfo() {
		return this.teamInfo != null;
	}
	
	@Override
	public final boolean isLimitedOvers() {
		// True exactly when a result record exists whose rank value is 1.
		return this.match != null && this.match.rank != null && this.match.rank.getValue() == 1;
	}
	
	@Override
	public final boolean hasMatch() {
		return this.match != null;
	}

	@Override
	public final boolean isLive() {
		// Always true for this model.
		return true;
	}
}
