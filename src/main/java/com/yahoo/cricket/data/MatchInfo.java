/*
 * Mutable holder for one match's details, such as name, venue, status flags, runs, wickets and
 * overs. It also has a private text field that is read and written only through getText and
 * setText.
 */
package com.yahoo.cricket.data;

public final class MatchInfo {
    /* data fields */
    public String name;
    public boolean isLive;
    public boolean isFinished;
    public String venue;
    public int runs;
    public int wickets;
    public String status;
    public String result;
    public String summary;
    public int overs;
    public String date;

    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /* default constructor */
    public MatchInfo() {
        // String fields start as the four-letter text "null", not a null reference, so they can be
        // printed without null checks. Numbers start at zero and flags at false.
        this.name = "null";
        this.isLive = false;
        this.isFinished = false;
        this.venue = "null";
        this.runs = 0;
        this.wickets = 0;
        this.status = "null";
        this.result = "null";
        this.summary = "null";
        this.overs = 0;
        this.date = "null";
        this.text = "null";
    }
}
