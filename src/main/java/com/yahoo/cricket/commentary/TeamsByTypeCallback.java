/*
 * Reports a teams-by-type fetch. On success the parsed team count is stored in provider.teamCount,
 * the bound nextTeamInfo uses to reset its cursor, and then reported with status 200.
 */
package com.yahoo.cricket.commentary;

final class TeamsByTypeCallback implements ResponseCallback {
    final TeamsProvider provider;
    final TeamListener listener;

    TeamsByTypeCallback(TeamsProvider provider, TeamListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        // intentional NoOp
    }

    @Override
    public final void onError(String exception) {
        // Errors report -1 with count 0 and leave teamCount untouched.
        listener.onResult(-1, 0);
    }

    @Override
    public final void onSuccess(String response) {
        provider.teamCount = provider.parseTeams(response);
        listener.onResult(200, provider.teamCount);
    }
}
