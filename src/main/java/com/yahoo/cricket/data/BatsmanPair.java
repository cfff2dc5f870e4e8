/*
 * Mutable holder for two batsmen's details and their scores, the type a PairListener receives.
 * Scores and the extra value are kept as text rather than numbers.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.modelimpl.BatsmanDetails;

public final class BatsmanPair {
    BatsmanDetails first; // details of first batsman
    BatsmanDetails second; // details of second batsman

    String firstScore; // score of first batsman
    String secondScore; // score of second batsman
    String extra;

    /**
     * Starts with no batsmen, so both details are null. Every score, extra included, is set to the
     * text "0", so the score getters return "0" rather than null before any update.
     */
    public BatsmanPair() {
        this.first = null;
        this.second = null;
        this.firstScore = "0";
        this.secondScore = "0";
        this.extra = "0";
    }

	/**
	 * Shallow copy: the BatsmanDetails references are shared with pair2, so changes made inside a
	 * details object show through both pairs. Replacing a score string on one pair does not affect
	 * the other. A null pair2 throws NullPointerException.
	 */
	public BatsmanPair(BatsmanPair pair2) {
        this.first = pair2.first;
        this.second = pair2.second;
        this.firstScore = pair2.firstScore;
        this.secondScore = pair2.secondScore;
        this.extra = pair2.extra;
    }

    public final BatsmanDetails getFirst() {
        return first;
    }

    public final void setFirst(BatsmanDetails first) {
        this.first = first;
    }

    public final void setFirstScore(String score) {
        this.firstScore = score;
    }

    public final BatsmanDetails getSecond() {
        return second;
    }

    public final void setSecond(BatsmanDetails second) {
        this.second = second;
    }

    public final void setSecondScore(String score) {
        this.secondScore = score;
    }

    public final String getFirstScore() {
        return firstScore;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getSecondScore() {
        return secondScore;
    }
}
