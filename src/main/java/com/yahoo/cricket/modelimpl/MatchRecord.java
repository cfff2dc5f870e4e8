package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Selectable;

/**
 * Six positional text fields. Each setter returns the value it just stored, so a call can sit
 * inside an expression.
 */
public final class MatchRecord implements Selectable {


    public MatchRecord() {

    }

    public final String getRanking() {
        return first;
    }


    public final String setRanking( String value ) {

        first = value;

        return first;
    }

    public final String getMatches() {
        return second;
    }

    /**
     * The parameter named third fills the second field, not the third.
     */
    public final String setMatches( String third ) {

        second = third;

        return second;
    }

    public final String getInnings()
    {
        return third;
    }

    public final String setInnings( String third ) {

        this.third = third;

        return this.third;
    }

    public final String getNotOuts()
    {
        return fourth;
    }

    public final String setNotOuts( String field ) {

        fourth = field;

        return fourth;
    }

    public final String getRuns() {
        return fifth;
    }

    public final String setRuns( String field ) {

        fifth = field;

        return fifth;
    }

    public final String getAverage() {
        return sixth;
    }

    public final String setAverage( String field ) {

        sixth = field;

        return sixth;
    }

    // Properties
    String first;
    String second;
    String third;
    String fourth;
    String fifth;
    String sixth;

}
