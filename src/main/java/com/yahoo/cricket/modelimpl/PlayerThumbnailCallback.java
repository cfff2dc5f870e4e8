/*
 * Receives a thumbnail result for one player of a team, stores the URL on that player's profile
 * when the index is in range, and forwards the result to the wrapped callback.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.commentary.ThumbnailCallback;

final class PlayerThumbnailCallback implements ThumbnailCallback {

    final TeamInfo team;

    final int playerIndex;

    final ThumbnailCallback listener;


    PlayerThumbnailCallback( TeamInfo squad, int p, ThumbnailCallback cb ) {

        team = squad;
        playerIndex = p;
        listener = cb;

    }

    @Override
    public final void onThumbnail( int result, String thumbnailUrl ) {

        // On this path the wrapped listener is never called, so its caller gets no reply.
        if( ( null == team.iPlayerProfileList ) || ( 0 == team.iPlayerProfileList.size() ) || ( 0 > playerIndex ) ) {

            return;

        }

        if( playerIndex < team.iPlayerProfileList.size() ) {

            PlayerProfile profile;

            profile = ( PlayerProfile ) team.iPlayerProfileList.get( playerIndex );

            profile.SetThumbnailUrl( thumbnailUrl );

            // Writing the same profile back at its slot keeps the list entry and the edited object
            // the same.
            team.iPlayerProfileList.set( playerIndex, profile );

        }

        // In range, the URL passed on is read back from the stored profile; out of range, the
        // incoming URL is passed through unchanged.
        listener.onThumbnail( result, ( playerIndex < team.iPlayerProfileList.size() ) ? ((PlayerProfile)team.iPlayerProfileList.get(playerIndex)).GetThumbnailUrl() : thumbnailUrl );

    }

}
