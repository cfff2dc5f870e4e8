/*
 * Serializable snapshot of one match for a compact display: ids and short names of both teams, the
 * batting side's score, wickets and overs, chase figures, status text and a list of per-innings
 * scores. Almost all members are plain accessors, and many setters return the value stored. The
 * one derived value is the result text: SetMatchResultString runs GetResultString on a TeamSquad,
 * which picks a phrase from its rank value and, for a decided match, names the winner through the
 * id-to-short-name map given to SetPlayingTeamsMap, so that map should be set first.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.TeamSquad;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WidgetMatchInfo implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
	private long endDateMilliSeconds;
	private String matchId;  
	private String team1Id;
	private String team2Id;	
	private String team1ShortName;
	private String team2ShortName;	
	private String battingTeamShortName;
	private String matchResultString;
	private String battingTeamScore;
	private String battingTeamWickets;
	private String battingTeamOvers;
	private String requiredRunRate;
	private String runsRequired;	
	private String leadOrTrailInfo;
	private String remainingOvers;
	private String dayNumber;
	private String matchStatus;
	private String matchName;
	private String matchType;
	private String prevoiousInnScoresString;
	private List teamsScoreList;
	private int currentInningsNumber;	
	private boolean isLiveMatch;
	/**
	 * Maps a winning team's id to the short name used in result text; when null or empty, the
	 * winner name is null.
	 */
	private HashMap playingTeamsIdVsShortNameMap;
	
	

	/**
	 * An inner, non-static class: instances need an enclosing WidgetMatchInfo, made as outer.new
	 * TeamScoreInfo(), and serializing one also serializes that outer object.
	 */
	public class TeamScoreInfo implements Serializable {
		
        private static final long serialVersionUID = 1L;
		
		public String teamShortName;
		public String teamRuns;
		public String teamWickets;
		public String teamOvers;
		public String inningsNumber;
	}
	
	public String GetBattingTeamOvers(){
		return battingTeamOvers;
	}
	public String SetBattingTeamOvers(String aBattingTeamOvers){
		return battingTeamOvers = aBattingTeamOvers;
	}

	public String GetBattingTeamScore(){
		return battingTeamScore;
	}
	public String SetBattingTeamScore(String aBattingTeamScore){
		return battingTeamScore = aBattingTeamScore;
	}
	
	public String GetBattingTeamShortName(){
		return battingTeamShortName;
	}
	public String SetBattingTeamShortName(String aBattingTeamShortName){
		return battingTeamShortName = aBattingTeamShortName;
	}

	public String GetBattingTeamWickets(){
		return battingTeamWickets;
	}
	public String SetBattingTeamWickets(String aBattingTeamWickets){
		return battingTeamWickets = aBattingTeamWickets;
	}

	public int GetCurrentInningsNumber(){
		return currentInningsNumber;
	}
	public void SetCurrentInningsNumber(int aCurrentInningsNumber){
		currentInningsNumber = aCurrentInningsNumber;
	}

	public String GetDayNumber(){
		return dayNumber;
	}
	public void SetDayNumber(String aDayNumber){
		dayNumber = aDayNumber;
	}

	public long GetEndDateMilliSeconds(){
		return endDateMilliSeconds;
	}
	public void SetEndDateMilliSeconds(long aEndDateMilliSeconds){
		endDateMilliSeconds = aEndDateMilliSeconds;
	}

	public boolean GetIsLiveMatch(){
		return isLiveMatch;
	}
	public boolean SetIsLiveMatch(boolean aIsLiveMatch){
		return isLiveMatch = aIsLiveMatch;
	}
	
	public String GetLeadOrTrailInfo(){
		return leadOrTrailInfo;
	}
	public void SetLeadOrTrailInfo(String aLeadOrTrailInfo){
		leadOrTrailInfo = aLeadOrTrailInfo;
	}

	public String GetMatchId(){
		return matchId;
	}
	public String SetMatchId(String aMId){
		return matchId = aMId;
	}	

	public String GetMatchName(){
		return matchName;
	}
	public String SetMatchName(String aName){
		return matchName = aName;
	}
	
	/**
	 * Stores and returns the derived text; SetPlayingTeamsMap must run first for a win to name its
	 * winner.
	 */
	public String SetMatchResultString(TeamSquad squad){
		matchResultString = GetResultString(squad);
		return matchResultString;
	}
	
	public String GetMatchResultString(){
		return matchResultString;
	}
	
	public String GetMatchStatus(){
		return matchStatus;
	}
	public String SetMatchStatus(String aMatchStatus){
		return matchStatus = aMatchStatus;
	}
	
	public String GetMatchType(){
		return matchType;
	}
	
	public void SetMatchType(String matchType){
		this.matchType = matchType;
	}
	
	public String GetPreviousInnScoresString(){
		return prevoiousInnScoresString;
	}
	public void SetPreviousInnScoresString(String aPrevoiousInnScoresString){
		prevoiousInnScoresString = aPrevoiousInnScoresString;
	}

	public String GetRemainingOvers(){
		return remainingOvers;
	}
	public void SetRemainingOvers(String aRemainingOvers){
		remainingOvers = aRemainingOvers;
	}

	public String GetRequiredRunRate(){
		return requiredRunRate;
	}
	public void SetRequiredRunRate(String aRequiredRunRate){
		requiredRunRate = aRequiredRunRate;
	}

	public String GetRunsRequired(){
		return runsRequired;
	}
	public void SetRunsRequired(String aRunsRequired){
		runsRequired = aRunsRequired;
	}

	public String GetTeam1Id(){
		return team1Id;
	}
	public String SetTeam1Id(String aT1Id){
		return team1Id = aT1Id;
	}

	public String GetTeam1ShortName(){
		return team1ShortName;
	}
	public String SetTeam1ShortName(String aTeam1ShortName){
		return team1ShortName = aTeam1ShortName;
	}

	public String GetTeam2Id(){
		return team2Id;
	}
	public String SetTeam2Id(String aT2Id){
		return team2Id = aT2Id;
	}
	
	public String GetTeam2ShortName(){
		return team2ShortName;
	}
	public String SetTeam2ShortName(String aTeam2ShortName){
		return team2ShortName = aTeam2ShortName;
	}

	public List GetTeamsScoreList(){
		return teamsScoreList;
	}
	public void SetTeamsScoreList(List aTeamsScoreList){
		teamsScoreList = aTeamsScoreList;
	}

	/**
	 * A null squad gives the empty string; otherwise rank must be non-null. Ranks 2 to 6 map to
	 * fixed phrases, 1 is a decided result and any other value, such as 0, gives "Match " plus the
	 * short name.
	 */
	public String GetResultString(TeamSquad data) {       
        String resultString = "";

        if(data != null)
	        switch(data.rank.getValue()){
				case 2: resultString = "Match ends in a draw"; break;
				case 3: resultString = "Match ends in a tie"; break;
				case 4: resultString = "Match abandoned"; break;
				case 5: resultString = "Match cancelled"; break;
				case 6: resultString = "Match postponed"; break;
				case 1:
					// With ODI data, e.g. winner "AAA", name "25", short name "runs", the text is
					// "AAA won by 25 runs (D/L)".
					if (data.hasOdi()) {
						// A winner missing from the map is concatenated as the text "null".
						resultString = MatchWonTeamName(data);
						resultString += " won by " + data.getName();
						resultString += " "+data.getShortName()+" (D/L)";
					} else {
						resultString = MatchWonTeamName(data);
						// A short name of "innings" gives "<winner> won by an innings and <name>
						// runs", e.g. name "12" reads "an innings and 12 runs".
						if (data.getShortName().equals("innings")) {
							resultString += " won by an innings and " + data.getName();
							resultString += " runs";
						} 
						else {
							resultString += " won by " + data.getName();
							resultString += " "+data.getShortName();
						
							// hasTest adds the super-over suffix to an ordinary margin, e.g. name
							// "5", short name "wickets" gives "AAA won by 5 wickets (By Super
							// Over)".
							if (data.hasTest()) {
								resultString += " (By Super Over)";
				            }
						}
					}
				break;
			default:
	        	resultString = "Match " +data.getShortName(); 
	        	break;
		}
		return resultString;
    }
	
	public String MatchWonTeamName(TeamSquad data) {
        String winningTeamName = null;
        
        if (data != null) {
			// getOdiRank supplies the winner's id, which is looked up in the map; a missing key,
			// null map or empty map yields null.
			String matchWonBy = data.getOdiRank();

			if (playingTeamsIdVsShortNameMap != null && playingTeamsIdVsShortNameMap.size() > 0) {
				winningTeamName = (String)playingTeamsIdVsShortNameMap.get(matchWonBy);
			}
		}

        return winningTeamName;
    }
	
	public void SetPlayingTeamsMap(HashMap playingTeamsIdVsShortNameMap){
		this.playingTeamsIdVsShortNameMap = playingTeamsIdVsShortNameMap;
	}
}
