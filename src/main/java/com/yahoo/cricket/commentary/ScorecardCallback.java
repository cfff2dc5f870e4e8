/*
 * Forwards a scorecard response to the owner's listener without parsing it. Success resets the
 * owner's index and sends code 200 with the raw body; an error sends -2 with null. A null listener
 * is skipped.
 */
package com.yahoo.cricket.commentary;

final class ScorecardCallback implements ResponseCallback {

    final LiveMatchesServiceProvider owner;

    ScorecardCallback(LiveMatchesServiceProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String body) {
        if(owner.listener != null) {
            owner.listener.notifyResult(-2, null);
        }
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String body) {
        owner.index = 0;
        if(owner.listener != null) {
            owner.listener.notifyResult(200, body);
        }
    }
}
