/*
 * Delivers the recent-matches response to the provider's listener through onScorecardSummary:
 * status 200 with the body on success, and -2 with null on error.
 */
package com.yahoo.cricket.commentary;

final class ScorecardSummaryCallback implements ResponseCallback {
    final ScorecardProvider provider;

    ScorecardSummaryCallback(ScorecardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onStart() {
        // intentional NoOp
    }

    @Override
    public final void onError(String exception) {
        // Does nothing when the provider has no listener.
        if (provider.listener != null) {
            provider.listener.onScorecardSummary(-2, null);
        }
    } 

    @Override
    public final void onSuccess(String response) {
        if (provider.listener != null) {
            provider.listener.onScorecardSummary(200, response);
        }
    }
}
