/*
 * Holds one innings of a match: a batting side (InningsInfo), a bowling side (BowlingCard),
 * display strings and a MatchInfo score. MatchModel calls updateFromMatch to decide which team
 * object and player lookup belong to each side. LiveMatch calls mergeFrom to fold a freshly loaded
 * summary into this long-lived one. mergeFrom overwrites the plain fields and reconciles batsmen
 * by list position and bowlers by id, so existing objects and their handlers stay in place; it
 * then notifies the score listener. String fields start as the literal text "null", and callers
 * compare against that text rather than against a Java null.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import com.yahoo.cricket.data.Loadable;
import com.yahoo.cricket.data.CricketFeed;
import com.yahoo.cricket.data.CricketRoot;
import com.yahoo.cricket.data.CricketSource;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.data.MatchListener;
import com.yahoo.cricket.data.Sortable;

import java.util.Vector;

public final class InningsSummary implements CricketRoot
{
	BowlingCard bowlingDetails = new BowlingCard();
	InningsInfo battingDetails = new InningsInfo();
	/**
	 * These fields default to the four-letter text "null"; LiveMatch tests fields such as result
	 * and rawScore against that text to decide whether a real value was supplied.
	 */
	String firstName = "null";
	String teamShortName = "null";
	String extraText = "null";
	int battingOrder;
	boolean declared = false;
	boolean duckworthLewis = false;
	String targetText = "null";
	MatchInfo score;
	/**
	 * Notified by setScore and at the end of mergeFrom; refresh clears it.
	 */
	MatchListener scoreListener;
	String teamName = "null";
	boolean superOver = false;
	boolean revised = false;
	String runRate = "null";
	String requiredRate = "null";
	String over = "null";
	String qualifier = "null";
	String statusText = "null";
	String rawScore;
	String result = "null";

	@Override
	public CricketSource getCricketSource() 
	{
		return battingDetails;
	}
	
	@Override
	public CricketFeed getCricketFeed() 
	{
		return bowlingDetails;
	}
	
	public int getOrder()
	{
		return this.battingOrder;
	}
	
	public void setBattingOrder(int order) 	
	{
		this.battingOrder = order;
	}

	public void setTargetText(String targetText)
	{
		this.targetText = targetText;
	}
	
	public void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}
	
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
	
	public void setTeamName(String teamName)
	{
		this.teamName = teamName;
	}
	
	public void setTeamShortName(String teamShortName)
	{
		this.teamShortName = teamShortName;
	}
	
	/**
	 * The listener is called before the field is stored, so a listener that reads getScore inside
	 * onMatchLoaded still sees the previous score.
	 */
	public void setScore(MatchInfo info) 
	{
		if (this.scoreListener != null)
		{
			this.scoreListener.onMatchLoaded(info);
		}
		
		this.score = info;
	}
	
	public MatchInfo getScore()
	{
		return this.score;
	}
	
	public void setScoreListener(MatchListener listener) 
	{
		this.scoreListener = listener;
	}
	
	public void setQualifier(String qualifier) 
	{
		this.qualifier = qualifier;
	}
	
	public void setRawScore(String rawScore) 
	{
		this.rawScore = rawScore;
	}
	
	public void setResult(String result) 
	{
		this.result = result;
	}
	
	/**
	 * Only detaches the score listener; no data is reloaded here.
	 */
	@Override
	public void refresh() 
	{
		this.scoreListener = null;
	}
	
	public void setOver(String over)	
	{
		this.over = over;
	}
	
	/**
	 * Reassigns roles on each call: if the batting details' status equals team A's id, team A bats
	 * and its lookup comes from getTeamOne; otherwise the roles swap. It then names the score
	 * after the batting team's short name.
	 */
	public void updateFromMatch(MatchModel match) 
	{
		String battId = match.teamA.GetTeamId();
		
		if (this.battingDetails.status.equals(battId)) 
		{
			this.battingDetails.team = match.teamA;
			this.battingDetails.profiles = match.getTeamOne();
			this.bowlingDetails.team = match.teamB;
			this.bowlingDetails.profiles = match.getTeamTwo();
		} 
		else 
		{
			this.battingDetails.team = match.teamB;
			this.battingDetails.profiles = match.getTeamTwo();
			this.bowlingDetails.team = match.teamA;
			this.bowlingDetails.profiles = match.getTeamOne();
		}
		
		// score is unset until setScore, setScoreOnly or a merge supplies one.
		if (this.score != null)
		{
			this.score.name = this.battingDetails.team.TeamShortName();
		}
	}
	
	/**
	 * Unlike setScore, this bypasses the listener.
	 */
	public void setScoreOnly(MatchInfo score) {
		this.score = score;
	}
	
	/**
	 * A null argument leaves everything unchanged.
	 */
	public void mergeFrom(InningsSummary otherSummary) 
	{
		if (otherSummary != null) {
			
			// Plain fields are copied by reference. battingOrder is not copied, because LiveMatch
			// uses it as the key that pairs the two summaries.
			this.score = otherSummary.score;
			this.firstName = otherSummary.firstName;
			this.teamShortName = otherSummary.teamShortName;
			this.extraText = otherSummary.extraText;
			this.declared = otherSummary.declared;
			this.duckworthLewis = otherSummary.duckworthLewis;
			this.superOver = otherSummary.superOver;
			this.revised = otherSummary.revised;
			this.runRate = otherSummary.runRate;
			this.requiredRate = otherSummary.requiredRate;
			this.over = otherSummary.over;
			this.qualifier = otherSummary.qualifier;
			this.teamName = otherSummary.teamName;
			this.rawScore = otherSummary.rawScore;
			this.statusText = otherSummary.statusText;
			this.targetText = otherSummary.targetText;
			this.result = otherSummary.result;
			
			if (this.battingDetails != null) 
			{
				InningsInfo me = this.battingDetails;
				InningsInfo other = otherSummary.battingDetails;
				me.inningsId = other.inningsId;
				me.teamName = other.teamName;
				me.teamCode = other.teamCode;
				me.score = other.score;
				me.wickets = other.wickets;
				me.overs = other.overs;
				me.striker = other.striker;
				me.nonStriker = other.nonStriker;
				Vector otherBats = other.batsmen;
				
				// Batsmen are matched by list position. If a position holds a different id, or the
				// incoming list is longer than ours, the whole list is replaced and the loop
				// stops. For example, with ours [A,B] and theirs [A,B,C], A and B update in place,
				// then index 2 finds no local entry and setBatsmen takes the new list.
				if (me.batsmen != null) 
				{
					for (int index = 0; index < otherBats.size(); index++) 
					{
						BatsmanDetails otherBatsmen = (BatsmanDetails)otherBats.elementAt(index);
						BatsmanDetails myBatsmen = index < me.batsmen.size() ? (BatsmanDetails)me.batsmen.elementAt(index) : null;	
						
						if(myBatsmen == null || otherBatsmen.GetId() != myBatsmen.GetId())
						{
							me.setBatsmen(otherBats);
							break;
						}

						else if ("4".equals(myBatsmen.GetStatus()) && !"4".equals(otherBatsmen.GetStatus())) 
						{
							// Copies into the existing object, so anything already holding it sees
							// the new values, then signals the innings handler.
							InningsInfo.copyDetails(otherBatsmen, myBatsmen);	
							if(me.inningsHandler!=null)
							{
								me.inningsHandler.onUpdate();
							}
							if(me.runHandler != null)
							{
								Sortable rhandler = me.runHandler;
							}
						} 
						else if (!"2".equals(myBatsmen.GetStatus()) && "2".equals(otherBatsmen.GetStatus())) 
						{
							// The batsman has just changed to status "2" from another status: the
							// ball handler is reset and he becomes the striker.
							InningsInfo.copyDetails(otherBatsmen, myBatsmen);	
							
							if(me.ballHandler != null)
							{
								me.ballHandler.onReset();
							}
							me.striker = myBatsmen;
						} 
						else 
						{
							InningsInfo.copyDetails(otherBatsmen, myBatsmen);
							
							// Any other case only re-points striker (status "2") or non-striker
							// (status "3") to the local object.
							if ("3".equals(otherBatsmen.GetStatus())) me.nonStriker = myBatsmen;
							if ("2".equals(otherBatsmen.GetStatus())) me.striker = myBatsmen;
						}
					}
				} 
				else 
				{
					me.setBatsmen(otherBats);
				}
									
				me.summary = other.summary;
		
				Vector otherPlayers = other.players;
				
				// The players list is taken only when none is held or the incoming one is longer;
				// a shorter or equal list is ignored, and only the longer case fires
				// onBatsmanLoaded.
				if (me.players == null) 
				{
					me.setPlayers(otherPlayers);
				} 
				else if (me.players.size() < otherPlayers.size()) 
				{	
					me.players = null;
					me.players = otherPlayers;
					if(me.matchHandler != null) me.matchHandler.onBatsmanLoaded(null);
				}
				
				me.setSummary(other.summary);
			}

			if (this.bowlingDetails != null) 
			{
				BowlingCard me = this.bowlingDetails;
				// Bowlers are matched by id through bowlersById, not by position. Unknown ids are
				// added to both the map and the list so the two stay in step.
				Vector otherBowlers = otherSummary.bowlingDetails.bowlers;
				
				if (otherBowlers != null) 
				{
					if (me.bowlers == null) 
					{
						me.setBowlers(otherBowlers);
					} 
					else 
					{
						for (int index = 0; index < otherBowlers.size(); index++) 
						{
							BowlerDetails bowler = (BowlerDetails) otherBowlers.elementAt(index);
							BowlerDetails myBowler = (BowlerDetails) me.bowlersById.get(bowler.GetId());
							
							if (myBowler == null) 
							{
								Log.d("BowlingTeamInfo:UpdateBowlerDetails", "Latest bowler is added");
								me.bowlersById.put(bowler.GetId(), bowler);
								me.bowlers.add(bowler);
							} 
							else if (!myBowler.GetStatus().equals("2") && bowler.GetStatus().equals("2")) 
							{
								// A bowler newly changing to status "2" records the previous
								// currentBowler as lastBowler and fires onStart. currentBowler
								// itself is set only in the next branch, when the local copy
								// already had status "2".
								me.lastBowler = me.currentBowler;
								BowlingCard.copyDetails(bowler, myBowler);
								if(me.wicketHandler != null)
								{
									me.wicketHandler.onStart();
								}
							} 
							else if (bowler.GetStatus().equals("2")) 
							{
								me.currentBowler = myBowler;
								me.applyProfile(me.currentBowler);
								BowlingCard.copyDetails(bowler, myBowler);
								if(me.bowlerListener != null) 
								{
									Loadable listener = me.bowlerListener;
								}
							} 
							else 
							{
								BowlingCard.copyDetails(bowler, myBowler);
							}
						}
					}
				}
			}

			// Fires after both sides are merged, so the listener sees the finished state; it is
			// skipped when the incoming score is null.
			if (this.scoreListener != null && otherSummary.score != null) 
			{
				this.scoreListener.onMatchLoaded(otherSummary.score);
			}
		}
	}
}
