/*
 * Defines plain data holders for cricket match information as static nested classes, most exposing
 * public or package-private fields through Set/Get pairs. Composite holders such as
 * FullMatchSummary, FullScoreCardPerInnings and UpdatedFullScoreCard reference smaller ones like
 * MatchSummary, MatchScore, FallOfWicket and lists of BatsmanDetails or BowlerDetails. Several
 * small classes hold int codes as public constants, and their wrappers store whatever int is given
 * without checking its range. Setters assign references rather than copying, so a caller that
 * later mutates a passed list or object changes what the holder sees. The only real logic is the
 * bounds-checked lookups in MatchResult and the copy constructor of PartnershipInfo.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.PhotoInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.Date;
import java.util.Vector;

/**
 * The outer class declares no fields or methods of its own; it serves only as a namespace for the
 * nested static classes below.
 */
public class YahooCricketEngineModel {

	/**
	 * Image formats as int codes 1 to 3; nothing in this class reads them, so any mapping to real
	 * encoders lives with the callers.
	 */
	public static class ImageFormat{
		public static final int JPEG = 1;
		public static final int PNG = 2;
		public static final int BMP = 3;
	}

	/**
	 * Pairs one album with its photo list; both are null until set, and the list passed in is
	 * stored as is, so later additions by the caller show up here.
	 */
	public static class AlbumPhotoInfo{
		
		public AlbumInfo iAlbumInfo;
		public NowonArrayList<PhotoInfo> iPhotoList;

		public void SetAlbumInfo( final AlbumInfo aAlbumInfo ){
			iAlbumInfo = aAlbumInfo;
		}

		public AlbumInfo GetAlbumInfo(){
			return iAlbumInfo;
		}

		public void SetPhotoList( final NowonArrayList<PhotoInfo> aPhotoList ){
			iPhotoList = aPhotoList;
		}

		public NowonArrayList<PhotoInfo> GetPhotoList(){
			return iPhotoList;
		}
	}
	
	/**
	 * Score card variant holding a MatchScore rather than a MatchSummary, and a single
	 * BowlerDetails, which is read and written through SetBowlerDetails and GetBowlerDetails even
	 * though the field is named iBowlingList.
	 */
	public static class UpdatedFullScoreCard{

		public MatchScore iMatchScore;
		public NowonArrayList<BatsmanDetails> iBattingList;
		public BowlerDetails iBowlingList;

		public void SetMatchScore( final MatchScore aMatchScore ){
			iMatchScore = aMatchScore;
		}

		public MatchScore GetMatchScore(){
			return iMatchScore;
		}

		public void SetBattingList( final NowonArrayList<BatsmanDetails> aBattingList ){
			iBattingList = aBattingList;
		}

		public NowonArrayList<BatsmanDetails> GetBattingList(){
			return iBattingList;
		}

		public void SetBowlerDetails( final BowlerDetails aBowlingList ){
			iBowlingList = aBowlingList;
		}

		public BowlerDetails GetBowlerDetails(){
			return iBowlingList;
		}
	}

	/**
	 * Adds nothing to its parent, so an instance can be passed anywhere a FullScoreCardPerInnings
	 * is expected.
	 */
	public static class FullScoreCard extends FullScoreCardPerInnings{
	}
	
	/**
	 * One innings' card: batting list, bowling list, summary and fall-of-wicket list, all null
	 * until their setters run.
	 */
	public static class FullScoreCardPerInnings{

		public NowonArrayList<BatsmanDetails> iBattingList;
		public NowonArrayList<BowlerDetails> iBowlingList;
		/**
		 * Reached through SetMatchSummary and GetMatchSummary despite the field name.
		 */
		public MatchSummary iMatchInfo;
		public NowonArrayList<FallOfWicket> iFow;

		public void SetMatchSummary( final MatchSummary aMatchSummary ){
			iMatchInfo = aMatchSummary;
		}

		public MatchSummary GetMatchSummary(){
			return iMatchInfo;
		}

		public void SetFOW( final NowonArrayList<FallOfWicket> aFOW ){
			iFow = aFOW;
		}

		public NowonArrayList<FallOfWicket> GetFOW(){
			return iFow;
		}

		public void SetBattingList( final NowonArrayList<BatsmanDetails> aBattingList ){
			iBattingList = aBattingList;
		}

		public NowonArrayList<BatsmanDetails> GetBattingList(){
			return iBattingList;
		}

		public void SetBowlingList( final NowonArrayList<BowlerDetails> aBowlingList ){
			iBowlingList = aBowlingList;
		}

		public NowonArrayList<BowlerDetails> GetBowlingList(){
			return iBowlingList;
		}
	}
	
	/**
	 * Has public fields only and no accessors, so callers assign them directly; each stays null
	 * until then.
	 */
	public static class UpdatedFullMatchSummary{
			
		public MatchSummary iMatchInfo;
		public BallCommentary iCurBallCommentry;
		public PartnershipInfo iCurPartnerShipInfo;
	}
	
	/**
	 * Also field-only with no accessors; lists stay null, not empty, until assigned, so readers
	 * must check before iterating.
	 */
	public static class FullMatchSummary{

		public MatchSummary iMatchInfo;
		public PartnershipInfo iPartenShipInfo;
		public NowonArrayList<FallOfWicket> iFow;
		public NowonArrayList<BatsmanDetails> iPrevBatsmenInfo;
		public NowonArrayList<BatsmanDetails> iFutureBatsmenInfo;
		public NowonArrayList<BallCommentary> iCommentryList;
	}


	/**
	 * Filter codes 0 to 3 kept in iFilter; an instance whose iFilter was never set holds the int
	 * default 0, which equals EWicket, not EAll.
	 */
	public static class ECommentaryFilter{
		public static final int EWicket = 0;
		public static final int EFours = 1;
		public static final int ESixes = 2;
		public static final int EAll = 3;
		
		public int iFilter;
	}

	/**
	 * One delivery's commentary. All fields except iShc are package-private, so code in other
	 * packages must go through the accessors.
	 */
	public static class BallCommentary{
		int iOverNum;
		int iBallNum; // sequence of the ball
		public String iShc;
		BowlerDetails iBowlerName;
		BatsmanDetails iStriker;
		BatsmanDetails iNonStriker;
		String iComment;
		int iRuns;
		BatsmanDetails iDissmedBatsmen;
		int iNumWickets;
		EExtraType iExtra;
		/**
		 * Both flags are ints, not booleans, and are returned as stored by IsBall and IsWicket;
		 * any value is accepted and an unset flag reads as 0.
		 */
		int iLegalBall;
		int isWicket;

		/**
		 * Writes the value IsBall returns.
		 */
		public void SetLegal( int i ){
			iLegalBall = i;
		}
		
		public int IsBall(){
			return iLegalBall;
		}

		public void SetBallNumber( int aBallNumber ){
			iBallNum = aBallNumber;
		}

		public int GetBallNumber(){
			return iBallNum;
		}

		public void SetOverNumber( final int aOverNumber ){
			iOverNum = aOverNumber;
		}

		public int GetOverNumber(){
			return iOverNum;
		}

		public void SetShc( final String aShc ){
			iShc = aShc;
		}

		public String GetShc(){
			return iShc;
		}

		public void SetBowler( final BowlerDetails aBowler ){
			iBowlerName = aBowler;
		}

		public BowlerDetails GetBowler(){
			return iBowlerName;
		}

		public void SetStriker( final BatsmanDetails aBatsman ){
			iStriker = aBatsman;
		}

		public BatsmanDetails GetStriker(){
			return iStriker;
		}

		public void SetNonStriker( final BatsmanDetails aBatsman ){
			iNonStriker = aBatsman;
		}

		public BatsmanDetails GetNonStriker(){
			return iNonStriker;
		}

		public void SetRuns( final int aRuns ){
			iRuns = aRuns;
		}

		public int GetRuns(){
			return iRuns;
		}

		/**
		 * Stores a holder object rather than an int, so GetExtraType() returns null until set and
		 * chaining GetExtraType().GetExtraType() then throws NullPointerException.
		 */
		public void SetExtraType( final EExtraType aExtraType ){
			iExtra = aExtraType;
		}

		public EExtraType GetExtraType(){
			return iExtra;
		}

		public int IsWicket(){
			return isWicket;
		}

		public void SetIsWicket( int i ){
			isWicket = i;
		}

		public void SetComment( final String aComment ){
			iComment = aComment;
		}

		public String GetComment(){
			return iComment;
		}

		public void SetWickets( final int aNum ){
			iNumWickets = aNum;
		}
	}

	/**
	 * Extra-run codes 0 to 4; a new instance's iType is 0, which equals ENone, so an unset type
	 * reads as no extra.
	 */
	public static class EExtraType{
		public static final int ENone = 0;
		public static final int ENb = 1;
		public static final int ELb = 2;
		public static final int EByes = 3;
		public static final int EWides = 4;

		public int iType;

		public void SetExtraType( final int aType ){
			iType = aType;
		}

		public int GetExtraType(){
			return iType;
		}
	}

	/**
	 * Partnership counts are kept as Strings, not ints, so arithmetic on them needs parsing by the
	 * caller.
	 */
	public static class PartnershipInfo{
		BatsmanDetails iStriker;
		BatsmanDetails iNonStriker;
		String iBallsPlayed;
		String iRuns;
		String iExtras;

		/**
		 * Copies all five field references from aInfo; the two BatsmanDetails objects end up
		 * shared between both instances, while the Strings are immutable and safe to share. A null
		 * aInfo throws NullPointerException on the first field read.
		 */
		public PartnershipInfo( final PartnershipInfo aInfo ){
			iStriker = aInfo.iStriker;
			iNonStriker = aInfo.iNonStriker;
			iBallsPlayed = aInfo.iBallsPlayed;
			iRuns = aInfo.iRuns;
			iExtras = aInfo.iExtras;
		}

		/**
		 * Starts both batsmen as null and the three counters as the text "0", so a fresh
		 * partnership shows zero rather than a null string.
		 */
		public PartnershipInfo(){
			iStriker = null;
			iNonStriker = null;
			iBallsPlayed = "0";
			iRuns = "0";
			iExtras = "0";
		}

		public void SetStriker( final BatsmanDetails aStrikerDetails ){
			iStriker = aStrikerDetails;
		}
		public BatsmanDetails GetStriker(){
			return iStriker;
		}

		public void SetNonStriker( final BatsmanDetails aNonStrikerDetails ){
			iNonStriker = aNonStrikerDetails;
		}

		public BatsmanDetails GetNonStriker(){
			return iNonStriker;
		}

		public void SetBallsPlayed( final String aBallsPlayed ){
			iBallsPlayed = aBallsPlayed;
		}

		public String GetBallsPlayed(){
			return iBallsPlayed;
		}

		public void SetRuns( final String aRuns ){
			iRuns = aRuns;
		}

		public String GetRuns(){
			return iRuns;
		}

		public void SetExtras( final String aExtras ){
			iExtras = aExtras;
		}

		public String GetExtras(){
			return iExtras;
		}
	}

	/**
	 * All wicket data is textual; the over value is stored in iBallAndOverNum through
	 * SetOverNumber and GetOverNumber, and SetWicketNumber pairs with GetWicketNum.
	 */
	public static class FallOfWicket{
		String iWktNum;
		String iBallAndOverNum;
		String iScoreAt;
		String iPlayerId;
		BatsmanDetails iDissmedBatsmen;

		public void SetWicketNumber( final String aWktNum ){
			iWktNum = aWktNum;
		}

		public String GetWicketNum(){
			return iWktNum;
		}

		public void SetOverNumber( final String aOverNumber ){
			iBallAndOverNum = aOverNumber;
		}

		public String GetOverNumber(){
			return iBallAndOverNum;
		}

		public void SetPlayerId( final String aId ){
			iPlayerId = aId;
		}

		public String GetPlayerId(){
			return iPlayerId;
		}

		public void SetScoreAt( final String aScoreAt ){
			iScoreAt = aScoreAt;
		}

		public String GetScoreAt(){
			return iScoreAt;
		}

		public void SetDissmissedBatsmenDetails( final BatsmanDetails aDissmissedBatsman ){
			iDissmedBatsmen = aDissmissedBatsman;
		}

		public BatsmanDetails GetDissmissedBatsman(){
			return iDissmedBatsmen;
		}
	}

	/**
	 * Links a match summary to a photo album; both references are null until set.
	 */
	public static class RecentMatchSummary{
		public MatchSummary iMatchInfo;
		public AlbumInfo iAlbumInfo;

		public void SetMatchSummary( final MatchSummary aMatchSummary ){
			iMatchInfo = aMatchSummary;
		}

		public MatchSummary GetMatchSummary(){
			return iMatchInfo;
		}

		public void SetAlbumInfo( final AlbumInfo aAlbumInfo ){
			iAlbumInfo = aAlbumInfo;
		}

		public AlbumInfo GetAlbumInfo(){
			return iAlbumInfo;
		}

	}

	/**
	 * Compact match record; iMatchId defaults to 0 and the team list, format and result stay null
	 * until set.
	 */
	public static class RecentMatch{
		public int iMatchId;
		public NowonArrayList<TeamInfo> iTeamsInfo;
		public String iLocation;
		public String iMatchNum;
		public EMatchFormat iFormat;
		public MatchResult iResult;

		public void SetMatchId( final int aMatchId ){
			iMatchId = aMatchId;
		}

		public int GetMatchId(){
			return iMatchId;
		}

		public void SetTeamsInfo( final NowonArrayList<TeamInfo> aTeamsInfo ){
			iTeamsInfo = aTeamsInfo;
		}

		public NowonArrayList<TeamInfo> GetTeamsInfo(){
			return iTeamsInfo;
		}

		public void SetLocation( final String aLocation ){
			iLocation = aLocation;
		}

		public String GetLocation(){
			return iLocation;
		}

		public void SetMatchNumber( final String aMatchNumber ){
			iMatchNum = aMatchNumber;
		}

		public String GetMatchNumber(){
			return iMatchNum;
		}

		/**
		 * Pairs with GetMatchFormat, not a GetFormat method.
		 */
		public void SetFormat( final EMatchFormat aFormat ){
			iFormat = aFormat;
		}

		public EMatchFormat GetMatchFormat(){
			return iFormat;
		}

		public void SetMatchResult( final MatchResult aMatchResult ) {
			iResult = aMatchResult;
		}

		public MatchResult GetMatchResult(){
			return iResult;
		}
	}

	/**
	 * Central match state shared by several composite holders. IsMatchStarted reads the public
	 * field isMatchStarted, which has no setter here, so it is false until a caller assigns the
	 * field directly.
	 */
	public static class MatchSummary{
		public int iMatchId;
		public boolean isMatchStarted;
		public int iCurInningsNum;
		public Date iDate;
		public TeamInfo iTeam1Info;
		public TeamInfo iTeam2Info;
		public String iLocation;
		public String iMatchNum;
		public String iDayOfMatch;
		public EMatchFormat iFormat;
		public TossInfo iTossInfo;
		public String iMatchStatus;
		public String iCurBattingTeam;
		public MatchResult iResult;
		public String iTargetScore;
		/**
		 * Extras appear twice: as the string iExtraRuns and as four int counts. Nothing here
		 * derives one from the other; with iLb 2, iNb 1, iWides 3 and iByes 0, iExtraRuns still
		 * holds whatever string was last set, not "6".
		 */
		public String iExtraRuns;
		public int iLb;
		public int iNb;
		public int iWides;
		public int iByes;
		/**
		 * Current score is a single MatchScore, while earlier scores go into a separate list that
		 * stays null until SetPreviousScore.
		 */
		public MatchScore iCurScore;
		public NowonArrayList<MatchScore> iPrevScore;

		public void SetMatchId( final int aMatchId ){
			iMatchId = aMatchId;
		}

		public int GetMatchId(){
			return iMatchId;
		}

		public boolean IsMatchStarted(){
			return isMatchStarted;
		}

		public void SetCurrentInnings( final int aInningsNo ){
			iCurInningsNum = aInningsNo;
		}

		public int GetCurrentInnings(){
			return iCurInningsNum;
		}

		public void SetDate( final Date aDate ){
			iDate = aDate;
		}

		public Date GetDate(){
			return iDate;
		}

		public void SetTeam1Info( final TeamInfo aTeamInfo ){
			iTeam1Info = aTeamInfo;
		}

		public TeamInfo GetTeam1Info(){
			return iTeam1Info;
		}

		public void SetTeam2Info( final TeamInfo aTeamInfo ){
			iTeam2Info = aTeamInfo;
		}

		public TeamInfo GetTeam2Info(){
			return iTeam2Info;
		}

		public void SetLocation( final String aLocation ){
			iLocation = aLocation;
		}

		public String GetLocation(){
			return iLocation;
		}

		public void SetMatchNumber( final String aMatchNumber ){
			iMatchNum = aMatchNumber;
		}

		public String GetMatchNumber(){
			return iMatchNum;
		}

		public void SetDayOfMatch( final String aMatchDay ){
			iDayOfMatch = aMatchDay;
		}

		public String GetDayOfMatch(){
			return iDayOfMatch;
		}

		public void SetMatchFormat( final EMatchFormat aMatchFormat ){
			iFormat = aMatchFormat;
		}

		public EMatchFormat GetMatchFormat(){
			return iFormat;
		}

		public void SetTossInfo( final TossInfo aTossInfo ){
			iTossInfo = aTossInfo;
		}

		public TossInfo GetTossInfo(){
			return iTossInfo;
		}

		public void SetMatchStatus( final String aMatchStatus ){
			iMatchStatus = aMatchStatus;
		}

		public String GetMatchStatus(){
			return iMatchStatus;
		}

		public void SetCurrentBattingTeam( final String aCurrentBattingTeam ){
			iCurBattingTeam = aCurrentBattingTeam;
		}

		public String GetCurrentBattingTeam() {
			return iCurBattingTeam;
		}

		public void SetMatchResult( final MatchResult aMatchResult ) {
			iResult = aMatchResult;
		}

		public MatchResult GetMatchResult(){
			return iResult;
		}

		public void SetTargetScore( final String aTargetScore ){
			iTargetScore = aTargetScore;
		}

		public String GetTargetScore(){
			return iTargetScore;
		}

		public void SetExtraRuns( final String aExtraRuns ){
			iExtraRuns = aExtraRuns;
		}

		public String GetExtraRuns(){
			return iExtraRuns;
		}

		public void SetLegByes( final int aLegByes ){
			iLb = aLegByes;
		}

		public int GetLegByes(){
			return iLb;
		}

		public void SetNoBalls( final int aNoBalls ){
			iNb = aNoBalls;
		}

		public int GetNoBalls(){
			return iNb;
		}

		public void SetWides( final int aWides ){
			iWides = aWides;
		}

		public int GetWides(){
			return iWides;
		}

		public void SetByes( final int aByes ){
			iByes = aByes;
		}

		public int GetByes(){
			return iByes;
		}

		public void SetCurrentScore( final MatchScore aScore ){
			iCurScore = aScore;
		}

		public MatchScore GetCurrentScore(){
			return iCurScore;
		}

		public void SetPreviousScore( final NowonArrayList<MatchScore> aPreviousScore ){
			iPrevScore = aPreviousScore;
		}

		public NowonArrayList<MatchScore> GetPreviousScore(){
			return iPrevScore;
		}

	}

	/**
	 * Format codes 0 to 2; an unset iFormat holds 0, which equals EODI, so a missing format
	 * silently reads as that one.
	 */
	public static class EMatchFormat{
		public static final int EODI = 0;
		public static final int ETest = 1;
		public static final int ET20 = 2;
		public int iFormat;

		public void SetFormat( final int aFormat ){
			iFormat = aFormat;
		}

		public int GetFormat(){
			return iFormat;
		}
	}

	/**
	 * String fields start as the four-character text "null" rather than Java null, so display and
	 * equals calls on an unset field don't throw, but a check like == null will not detect them;
	 * ints start at 0 and flags at false.
	 */
	public static class MatchScore{
		public String iBattingTeamName = "null";
		public boolean isFollowOn = false;
		public boolean isDeclared = false;
		public String iMatchNum = "null";
		public int iScore = 0;
		public int iWickets = 0;
		public String iCurRR = "null";
		public String iReqRR = "null";
		/**
		 * The only private field in this class, so it can be reached solely through
		 * SetRemainingOvers and GetRemainingOvers.
		 */
		private String iRemainingOvers = "null";
		public String iCurOverNum = "null";
		/**
		 * The ball number is an int while the over number beside it is a String, so the two need
		 * different handling when combined.
		 */
		public int iCurBallNum = 0;
		public String iReqRunsToWin = "null";

		public void SetBattingTeamName( final String aBattingTeamName ){
			iBattingTeamName = aBattingTeamName;
		}

		public String GetBattingTeamName(){
			return iBattingTeamName;
		}

		public void SetFollowOn( final boolean aFollowOn ){
			isFollowOn = aFollowOn;
		}

		public boolean IsFollowOn(){
			return isFollowOn;
		}

		public void SetRequiredRunsToWin( final String aRuns ){
			iReqRunsToWin = aRuns;
		}

		/**
		 * Getter for iReqRunsToWin; it has no Get prefix, unlike its neighbours.
		 */
		public String RequiredRunsToWin(){
			return iReqRunsToWin;
		}

		public void SetDeclared( final boolean aDeclared ){
			isDeclared = aDeclared;
		}

		public boolean IsDeclared(){
			return isDeclared;
		}

		public void SetMatchNumber( final String aMatchNumber ){
			iMatchNum = aMatchNumber;
		}

		public String GetMatchNumber(){
			return iMatchNum;
		}

		public void SetScore( final int aScore ){
			iScore = aScore;
		}

		public int GetScore(){
			return iScore;
		}

		public void SetWickets( final int aWickets ){
			iWickets = aWickets;
		}

		public int GetWickets(){
			return iWickets;
		}

		public void SetCurrentRunRate( final String aCurrentRunRate ){
			iCurRR = aCurrentRunRate;
		}

		public String GetCurrentRunRate(){
			return iCurRR;
		}

		public void SetRequiredRunRate( final String aRequiredRunRate ){
			iReqRR = aRequiredRunRate;
		}

		public String GetRequiredRunRate(){
			return iReqRR;
		}

		public void SetRemainingOvers( final String aRemOvers ){
			iRemainingOvers = aRemOvers;
		}

		public String GetRemainingOvers(){
			return iRemainingOvers;
		}

		public void SetCurrentOverNumber( final String aOverNum ){
			iCurOverNum = aOverNum;
		}

		public String GetCurrentOverNumber(){
			return iCurOverNum;
		}

		public void SetCurrentBallNumber( final int aBallNum ){
			iCurBallNum = aBallNum;
		}

		public int GetCurrentBallNumber(){
			return iCurBallNum;
		}


	}

	/**
	 * An unset toss reads as winner "null" text, iTeamId Java null and iBatElected false; the two
	 * team fields are not kept consistent with each other.
	 */
	public static class TossInfo{
		public String iTeamNameThatWon = "null";
		public boolean iBatElected;
		public String iTeamId;

		public void SetWinningTeamName( final String aWinningTeamName ){
			iTeamNameThatWon = aWinningTeamName;
		}

		public String GetWinningTeamName(){
			return iTeamNameThatWon;
		}

		public void SetBatElected( final boolean aBatElected ){
			iBatElected = aBatElected;
		}

		public boolean IsBatElected(){
			return iBatElected;
		}

		public void SetTeamId( final String aTeamId ){
			iTeamId = aTeamId;
		}

		public String GetTeamId(){
			return iTeamId;
		}
	}

	/**
	 * Result data; the result type sits in a nested EMatchResult object, so GetMatchResult()
	 * returns null until SetMatchResult is called.
	 */
	public static class MatchResult{
		public static class EMatchResult{
			public static final int EWon = 1;
			public static final int EDraw = 2;
			public static final int ETie = 3;
			public static final int EAbandoned = 4;
			public static final int ECanceled = 5;
			public static final int EPostponed = 6;

			/**
			 * The codes start at 1, so an unset iResultType of 0 matches none of the constants.
			 */
			int iResultType;

			public void SetResultType( final int aResultType ){
				iResultType = aResultType;
			}

			public int GetResultType(){
				return iResultType;
			}
		}
		public EMatchResult iResult;
		String iHow;
		String iByHowManyRuns;
		boolean isDL;
		boolean isSO;
		/**
		 * Raw Vectors of PlayerProfile created with the object, so the counts start at 0 rather
		 * than failing; entries keep insertion order and duplicates are kept.
		 */
		Vector iManOfTheMatchList = new Vector();
		Vector iManOfTheSeriesList = new Vector();
		String iWonTeamId;
		String iWonTeamName;
		Date iDate;
		String iMosId;
		String iMosFn;
		String iMomId;
		String iMomFn;



		public void SetByHowManyRuns( final String aByHowManyRuns){
			iByHowManyRuns = aByHowManyRuns;
		}

		public String GetByHowManyRuns(){
			return iByHowManyRuns;
		}

		public void SetHow( final String aHow ){
			iHow = aHow;
		}

		public String GetHow(){
			return iHow;
		}

		public void SetIsDL( final boolean aIsDL ){
			isDL = aIsDL;
		}

		/**
		 * The method shares its name with the field it returns, which Java allows since fields and
		 * methods live in separate namespaces.
		 */
		public boolean isDL(){
			return isDL;
		}

		public void SetIsSO( final boolean aIsSO ){
			isSO = aIsSO;
		}

		public boolean IsSO(){
			return isSO;
		}

		/**
		 * Appends without checking for null or duplicates; adding the same profile twice gives a
		 * count of 2.
		 */
		public void AddToManOfTheMatch( final PlayerProfile aProfile ){
			iManOfTheMatchList.add(aProfile);
		}

		public int GetManOfTheMatchCount(){
			return iManOfTheMatchList.size();
		}

		public void AddToManOfTheSeries( final PlayerProfile aProfile ){
			iManOfTheSeriesList.add(aProfile);
		}

		public int GetManOfTheSeriesCount(){
			return iManOfTheSeriesList.size();
		}

		/**
		 * Returns null when aInd is at or past the end: after two additions, index 1 gives the
		 * second profile and index 2 gives null. A negative index passes the check and Vector.get
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public PlayerProfile GetManOfTheMatch( final int aInd ){
			if (aInd < iManOfTheMatchList.size()) {
				// The cast is needed because the raw Vector returns Object; within this class only
				// AddToManOfTheMatch adds to it, and that accepts only PlayerProfile.
				final PlayerProfile aProfile = (PlayerProfile) iManOfTheMatchList.get(aInd);
				return aProfile;
			}

			return null;
		}

		/**
		 * Same bounds rule as GetManOfTheMatch, applied to the series list: null past the end,
		 * exception for a negative index.
		 */
		public PlayerProfile GetManOfTheSeries( final int aInd ){
			if (aInd < iManOfTheSeriesList.size()) {
				final PlayerProfile aProfile = (PlayerProfile) iManOfTheSeriesList.get(aInd);
				return aProfile;
			}
			return null;
		}

		public void SetWonTeamId( final String aWonTeamId ){
			iWonTeamId = aWonTeamId;
		}

		public String GetWonTeamId(){
			return iWonTeamId;
		}

		public void SetWonTeamName( final String aWonTeamName ){
			iWonTeamName = aWonTeamName;
		}

		public void SetMatchResult( final EMatchResult aMatchResult ){
			iResult = aMatchResult;
		}

		public EMatchResult GetMatchResult(){
			return iResult;
		}

		public void SetDate( final Date aDate ){
			iDate = aDate;
		}

		public Date GetDate(){
			return iDate;
		}

		public String GetWonTeamName(){
			return iWonTeamName;
		}

	}
}
