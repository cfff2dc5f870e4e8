/*
 * Receives the answer to a date-range past-matches request and reports a match count through the
 * fetcher's MatchCountCallback. It reads and then clears the fetcher's shared loading flag, so an
 * answer that arrives after cancel, or after a report was already made, is dropped.
 */
package com.yahoo.cricket.commentary;

import java.net.HttpURLConnection;

final class DateRangeMatchesListener implements ResponseCallback {
    final PastMatchesFetcher fetcher;

    // initialize
    DateRangeMatchesListener(PastMatchesFetcher fetcher) {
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

            // An empty or null body is reported as -1 with zero matches, not as HTTP_OK.
            if ( result != null && !result.isEmpty() ) {
                fetcher.parseMatchCount(result);

                // if callback unregistered or canceled, return honorably
                if (fetcher.listener != null) {
                    fetcher.listener.onMatchCount(HttpURLConnection.HTTP_OK, fetcher.count);
                }
            }
            else {
                fetcher.listener.onMatchCount(-1, 0);
            }

        }

    }
}
