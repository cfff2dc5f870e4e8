/*
 * Restorable holder of six string slots with no checks; each setter stores its argument and
 * returns it, and every slot is null until set.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.Restorable;

public final class SeriesRecord implements Restorable {

    public SeriesRecord() {

    }

    public final String getFirst() {
        return first;
    }

    /**
     * Returning the stored value lets a set feed straight into an expression.
     */
    public final String setFirst( String value ) {

        first = value;

        return first;
    }


    public final String getSecond() {
        return second;
    }

    public final String setSecond( String field ) {

        second = field;

        return second;
    }

    public final String getThird() {
        return third;
    }

    public final String setThird( String field ) {

        third = field;

        return third;
    }

    public final String getFourth() {
        return fourth;
    }

    public final String setFourth( String field ) {

        fourth = field;

        return fourth;
    }

    public final String getFifth() {
        return fifth;
    }

    public final String setFifth( String field ) {

        fifth = field;

        return fifth;
    }

    public final String getSixth() {
        return sixth;
    }

    public final String setSixth( String field ) {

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
