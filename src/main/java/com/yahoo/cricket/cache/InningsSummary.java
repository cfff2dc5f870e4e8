/*
 * Holder for one innings' runs, wickets, overs text and run-rate text, tied to a MatchController.
 */
package com.yahoo.cricket.cache;

public final class InningsSummary {

    public int runs;

    public int wickets;

    public String overs;

    public String runRate;

    final MatchController owner;

    public InningsSummary(MatchController controller) {
        owner = controller;
    }

}
