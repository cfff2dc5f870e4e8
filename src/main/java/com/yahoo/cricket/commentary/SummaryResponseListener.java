/*
 * Receives raw response bodies from ScorecardProvider requests: status 200 on success, and -2 with
 * null on error.
 */
package com.yahoo.cricket.commentary;

public interface SummaryResponseListener {
    public abstract void onLiveSummary(int status, String response);
    public abstract void onScorecardSummary(int status, String response);
    public abstract void onUpcomingStart(int status, String response);
}
