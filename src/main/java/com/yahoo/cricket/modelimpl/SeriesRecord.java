package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Restorable;

/**
 * Six positional text fields. Each setter returns the value it just stored, so a call can sit
 * inside an expression.
 */
public final class SeriesRecord implements Restorable {

    public SeriesRecord() {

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

    public final String setMatches( String field ) {

        second = field;

        return second;
    }

    public final String getInnings() {
        return third;
    }

    public final String setInnings( String field ) {

        third = field;

        return third;
    }

    public final String getBalls() {
        return fourth;
    }

    public final String setBalls( String field ) {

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

    public final String getWickets() {
        return sixth;
    }

    public final String setWickets( String field ) {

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
