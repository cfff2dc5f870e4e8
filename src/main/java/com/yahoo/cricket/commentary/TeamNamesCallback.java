/*
 * Reports a team-names fetch to TeamListener. On success the provider parses and keeps the names
 * array, and the parsed count is sent with status 200.
 */
package com.yahoo.cricket.commentary;

final class TeamNamesCallback implements ResponseCallback {
    final TeamsProvider provider;
    final TeamListener listener;

    TeamNamesCallback(TeamsProvider provider, TeamListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        // intentional NoOp
    }

    @Override
    public final void onError(String exception) {
        // Errors report -1 with count 0; the listener is called unchecked, so it must be non-null.
        listener.onResult(-1, 0);
    }

    @Override
    public final void onSuccess(String response) {
        // parseTeamNames returns 0 on malformed JSON, so status 200 can arrive with a count of 0.
        int count = provider.parseTeamNames(response);
        listener.onResult(200, count);
    }
}
