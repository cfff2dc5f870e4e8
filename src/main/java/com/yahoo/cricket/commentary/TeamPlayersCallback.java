/*
 * Reports a team-players fetch. On success the parsed player count is stored in
 * provider.playerCount, the bound nextPlayerProfile checks to know when the list is used up, and
 * then reported with status 200.
 */
package com.yahoo.cricket.commentary;

final class TeamPlayersCallback implements ResponseCallback {
    final TeamsProvider provider;
    final TeamListener listener;

    TeamPlayersCallback(TeamsProvider provider, TeamListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        // intentional NoOp
    }

    @Override
    public final void onError(String exception) {
        // Errors report -1 with count 0 and leave playerCount as it was.
        listener.onResult(-1, 0);
    }

    @Override
    public final void onSuccess(String response) {
        provider.playerCount = provider.parsePlayers(response);
        listener.onResult(200, provider.playerCount);
    }
}
