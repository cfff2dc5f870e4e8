/*
 * Carries the shown player and its image kind, 1 or 2, through a profile load so
 * MediaPresenter.onProfileLoaded can update that row and image slot.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.database.PlayerProfileCallback;
import com.yahoo.cricket.modelimpl.PlayerProfile;

final class SummaryProfileCallback implements PlayerProfileCallback {

	final MediaPresenter owner;
	final PlayerProfile player;
	final int kind;

	SummaryProfileCallback(MediaPresenter owner, PlayerProfile player, int kind) {
		this.owner = owner;
		this.player = player;
		this.kind = kind;
	}

	@Override
	public final void onProfileLoaded(PlayerProfile profile) {
		owner.onProfileLoaded(player, profile, kind);
	}
}
