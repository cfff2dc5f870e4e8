/*
 * Callbacks a match list screen implements to receive match content, busy state, toss, status,
 * result, scorecard and match count updates, with two nested data holders passed through them.
 * MatchStatusForUI carries status text and a numeric status type. MatchesObserverContent carries
 * the display strings, flag URLs, id, number, status and format of one match.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.model.YahooCricketEngineModel;

public interface MatchesUILayoutListener {
    
    public class  MatchStatusForUI
    {
        public String status;
        public class TMatchStatusType
        {
            /**
             * Status type codes 0 to 11; statusType below holds one of them.
             */
            public static final int MatchStatusAboutToStart	= 0;
            public static final int MatchStatusToss = 1;
            public static final int MatchStatusPowerPlayes	=	2;
            public static final int MatchStatusBreak	=	3;
            public static final int MatchStausMatchStopped	=	4;
            public static final int MatchStatusMatchAbandoned	=	5;
            public static final int MatchStatusDLApplied	=	6;
            public static final int MatchStatusMatchTie	=	7;
            public static final int MatchStatusMatchWon	=	8;
            public static final int MatchStatusSuperOver	=	9;
            public static final int MatchStatusPlayProgress	=	10;
            public static final int MatchStatusMatchDraw = 11;
            /**
             * A new instance holds 0, which equals MatchStatusAboutToStart.
             */
            public int statusType;	
        };
        public TMatchStatusType matchStatusType;
        public String status2;
        
        public MatchStatusForUI()
        {
            // Created here so matchStatusType is never null after construction.
            matchStatusType = new TMatchStatusType();
        }
    }
    
    public class MatchesObserverContent {

        public String teamsAndMatchType;
        public String matchDay;
        public String matchDate;
        public String scoreCard;
        public String team1FlagUrl;
        public String team2FlagUrl;
        /**
         * Static, so it is shared by all instances, and every construction resets it to 0.
         */
        public static int numMatches;
        public MatchStatusForUI matchStatus;
        public  int matchId;
        public  int mMatchNum;

        public YahooCricketEngineModel.EMatchFormat matchFormat;
        
        public MatchesObserverContent() {
            // Only matchDay, matchDate and matchFormat are created; the other strings and
            // matchStatus start null.
            matchDay = new String();
            matchDate = new String();
            numMatches = 0;
            matchFormat = new YahooCricketEngineModel.EMatchFormat();
        }
    }

    void setMatchesUIContent(MatchesObserverContent content);
    void StartBusyStatus();
    void EndBusyStatus();
    void updateTossInfo(String tossInfo, MatchStatusForUI matchCurrentStatus);
    void updateMatchStatus(String matchStatus);
    void updateMatchStatusOnResult(MatchStatusForUI matchResultInfo);
    void updateScoreCard(String scoreCard);
    void updateNumberOfMatches(int numOfMatches);

}
