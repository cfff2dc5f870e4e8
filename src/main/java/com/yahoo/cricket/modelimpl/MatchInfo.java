/*
 * Holds one match's name, venue, status, score index, both teams, innings number and dates as
 * plain fields. Changes are announced only when a caller invokes notifyChanged, which forwards to
 * the single registered listener if one is set.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Index;

import java.util.Date;

public class MatchInfo {

    // Properties

    // Match name
    String matchName = "null";

    // Venue name
    String venue = "null";

    // Status
    String status = "null";

    // Score
    Index scoreInfo = new Index();

    // Contestants

    // Team A
    TeamInfo teamA;

    // Team B
    TeamInfo teamB;

    // Innings number
    int inningsNumber;

    /**
     * Dates stay null until their setters run.
     */
    Date startDate;

    Date endDate;

    Date updateDate;


    // Handler
    private MatchListener listener = null;


    // Operations
    public MatchInfo() {

        // The new score index starts at offset 0.
        scoreInfo.offset = 0;

    }


    public final String getMatchName() {

        return matchName;
    }


    public final String getVenue() {

        return venue;
    }


    public final String getStatus() {

        return status;
    }

    public final Index getScoreInfo() {

        return scoreInfo;
    }


    /**
     * No setter in this class calls this, so callers must invoke it after updating fields for the
     * listener to hear of the change.
     */
    public final void notifyChanged() {

        if( null != listener ) {

            listener.onChanged();

        }

    }

    /**
     * Replaces the held index; a reference returned earlier by getScoreInfo still points at the
     * old object.
     */
    public final void setScoreInfo( Index score ) {
        scoreInfo = score;
    }


    public final void setTeamA( TeamInfo a ) {
        teamA = a;
    }


    /**
     * One listener at a time; a new call replaces the old one and null silences notifications.
     */
    public final void setListener( MatchListener handler ) {

        listener = handler;
    }

    public final void setStartDate( Date playedOn ) {
        startDate = playedOn;
    }


    public final void setTeamB( TeamInfo b ) {
        teamB = b;
    }

    public final void setInningsNumber( int innings ) {
        inningsNumber = innings;
    }


    public final void setEndDate( Date stopped ) {
        endDate = stopped;
    }


    public final void setUpdateDate( Date updated ) {
        updateDate = updated;
    }


    public final void setMatchName( String name ) {
        matchName = name;
    }


    public final void setVenue( String place ) {
        venue = place;
    }


    public final void setStatus( String flag ) {
        status = flag;
    }


    public final int getInningsNumber() {
        return inningsNumber;
    }


    public final Date getStartDate() {
        return startDate;
    }


    public final TeamInfo getTeamA() {
        return teamA;
    }


    public final TeamInfo getTeamB() {
        return teamB;
    }


}
