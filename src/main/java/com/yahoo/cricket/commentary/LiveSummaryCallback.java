/*
 * Parses a live-summary response through its owner and reports to the owner's listener. A parse
 * failure still reports code 200, with count 0. Success resets the cursor and reports the count. A
 * transport error reports -2 and 0.
 */
package com.yahoo.cricket.commentary;

final class LiveSummaryCallback implements ResponseCallback {

    final LiveMatchesServiceProvider owner;

    LiveSummaryCallback(LiveMatchesServiceProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String body) {
        owner.listener.notifyResult(-2, 0);
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String body) {
        int result = owner.parseScorecards(body);
        if (result == -1) {
            owner.listener.notifyResult(200, 0);
        } else {
            owner.index = 0;
            owner.listener.notifyResult(200, owner.count);
        }
    }
}
