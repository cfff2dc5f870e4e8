/*
 * Forwards the raw live-summary response to the provider's SummaryResponseListener: status 200
 * with the body on success, and -2 with null on error.
 */
package com.yahoo.cricket.commentary;

final class RawLiveSummaryCallback implements ResponseCallback {
    final ScorecardProvider provider;

    RawLiveSummaryCallback(ScorecardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onStart() {
        // intentional NoOp
    }

    @Override
    public final void onError(String exception) {
        // The listener is read from the provider at call time and skipped when it is null.
        if (provider.listener != null) {
            provider.listener.onLiveSummary(-2, null);
        }
    } 

    @Override
    public final void onSuccess(String response) {
        if (provider.listener != null) {
            provider.listener.onLiveSummary(200, response);
        }
    }
}
