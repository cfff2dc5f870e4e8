/*
 * Receives the answer to an all-types past-matches request and reports its count through the
 * fetcher's MatchCountCallback. It clears the shared loading flag, so a canceled or already
 * answered request is ignored.
 */
package com.yahoo.cricket.commentary;

import java.net.HttpURLConnection;

final class PastMatchesListener implements ResponseCallback {

    // fetcher whose request is answered
    final PastMatchesFetcher fetcher;

    // initialize
    PastMatchesListener(PastMatchesFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override public final void onStart() {
    }

    @Override public final void onError(String exception) {
        if ( fetcher.loading ) {
            fetcher.loading = false;
            fetcher.listener.onMatchCount(-1, 0);
        }
    }

    @Override public final void onSuccess(String result) {

        if (fetcher.loading) {
            fetcher.loading = false;

            // Unlike the date-range listener, this one reports an empty body as HTTP_OK with zero
            // matches.
            if ( result != null && !result.isEmpty() ) {
                fetcher.parseMatchCount(result);
                // if callback unregistered or canceled, return honorably
                if (fetcher.listener != null) {
                    // count can be -1 when the response had no results object, and that gives
                    // HTTP_OK with -1.
                    fetcher.listener.onMatchCount(HttpURLConnection.HTTP_OK, fetcher.count);
                }
            }
            else {
                fetcher.listener.onMatchCount(HttpURLConnection.HTTP_OK, 0);
            }



        }
    }
}
