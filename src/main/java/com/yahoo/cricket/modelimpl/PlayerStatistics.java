/*
 * Mutable record of one player's identity, style, role flags and batting and bowling counts, read
 * through the Ball interface. The setters and mark methods store values without checking them.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.data.Counter;

public final class PlayerStatistics implements Ball {

    // Simple accessors

    @Override
    public final int getRuns() {

        return runs;

    }


    public final void setRuns( int value ) {

        runs = value;

    }


    public final void setKind( Counter field ) {

        kind = field;

    }


    /**
     * BowlingCard.findBowler uses this value as its lookup key.
     */
    public final void setShortName( String field ) {

        shortName = field;

    }


    @Override
    public final int getBalls() {

        return balls;

    }


    public final void setBalls( int value ) {

        balls = value;

    }


    public final void setBattingStyle( String field ) {

        battingStyle = field;

    }


    /**
     * 1 after markCaptain, otherwise the int default 0; getWicketKeeper and getSubstitute follow
     * the same rule.
     */
    @Override
    public final int getCaptain() {

        return captain;

    }


    public final void setFours( int value ) {

        fours = value;

    }


    public final void setName( String field ) {

        name = field;

    }


    @Override
    public final int getWicketKeeper() {

        return wicketKeeper;

    }


    public final void setSixes( int value ) {

        sixes = value;

    }


    public final void setNationality( String field ) {

        nationality = field;

    }


    @Override
    public final int getSubstitute() {

        return substitute;

    }


    public final void setBallsBowled( int value ) {

        ballsBowled = value;

    }


    public final void setGender( String field ) {

        gender = field;

    }


    @Override
    public final int getFours() {

        return fours;

    }


    public final void setWickets( int value ) {

        wickets = value;

    }


    public final void setBowlingStyle( String field ) {

        bowlingStyle = field;

    }


    @Override
    public final String getShortName() {

        return shortName;

    }


    public final void setBirthplace( String field ) {

        birthplace = field;

    }


    public final void setFullName( String field ) {

        fullName = field;

    }


    @Override
    public final String getName() {

        return name;

    }


    public final void setRole( String field ) {
        role = field;
    }


    // Accessors and operations

    public final void setThumbnailUrl( String url ) {

        thumbnailUrl = url;

    }


    @Override
    public final String getThumbnailUrl() {

        return thumbnailUrl;

    }


    @Override
    public final Counter getKind() {

        return kind;

    }


    /**
     * The mark methods only set flags to 1; nothing in this class sets them back to 0, so a reused
     * object keeps its flags.
     */
    public final void markCaptain() {

        captain = 1;

    }


    public final void markWicketKeeper() {

        wicketKeeper = 1;

    }


    public final void markSubstitute() {

        substitute = 1;

    }


    // Implementation

    Counter kind;

    /**
     * String fields stay null until set.
     */
    String name;
    String shortName;
    String fullName;
    String role;

    String gender;

    String nationality;
    String birthplace;
    String battingStyle;
    String bowlingStyle;

    String thumbnailUrl;

    /**
     * Flags are ints holding 0 or 1, not booleans.
     */
    int captain;
    int wicketKeeper;
    int substitute;

    /**
     * Counts default to 0 and accept any int, negatives included.
     */
    int runs;
    int balls;
    int fours;
    int sixes;

    int ballsBowled;
    int wickets;

}
