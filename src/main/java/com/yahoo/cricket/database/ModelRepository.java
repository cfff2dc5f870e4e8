/*
 * Front for match, album and profile loading. Each load method wraps the caller's listener in a
 * small adapter (ProfileCallbackForwarder, ValueCallback, RefreshCallback) and hands that adapter
 * to a loader or service provider, so results come back through the adapter rather than as return
 * values. The two providers are created once in the constructor and reused by every call. getModel
 * and getAlbumInfo read back whatever those providers currently hold.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.AlbumCountListener;
import com.yahoo.cricket.commentary.AlbumsServiceProvider;
import com.yahoo.cricket.commentary.MatchServiceProvider;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;

public final class ModelRepository {
	MatchServiceProvider profileLoader;
	AlbumsServiceProvider albumLoader;
	/**
	 * Holds the adapter from the most recent loadAlbums call; each call replaces it.
	 */
	AlbumCountListener callback;

	public ModelRepository() {
		profileLoader = new MatchServiceProvider();
		albumLoader = new AlbumsServiceProvider();
	}

	public final MatchModel getModel() {
		return profileLoader.getPastMatch();
	}

	public final void loadProfile(PlayerProfile inStats1, PlayerProfileCallback inListener1) {
		// A new PlayerDataLoader is made for each call, and only the profile's id is sent to it.
		PlayerDataLoader loader = new PlayerDataLoader();
		ProfileCallbackForwarder callback = new ProfileCallbackForwarder(this, inListener1);
		loader.loadPlayerProfile(inStats1.GetId(), callback);
	}

	public final void loadAlbums(MatchModel model, IndexCallback inListener) {
		callback = new ValueCallback(this, inListener);
		albumLoader.loadAlbumsForMatch(model.getInningsNumber(), callback);
	}

	public final void loadSeries(MatchModel model, DoneCallback inListener) {
		// A null model is ignored, and inListener is never called in that case.
		if (model != null) {
			RefreshCallback callback = new RefreshCallback(this, inListener);
			if (profileLoader != null) profileLoader.fetchScorecard(model.getInningsNumber(), callback);
		}
	}

	public final AlbumInfo getAlbumInfo() {
		return albumLoader.nextAlbumInfo();
	}
}
