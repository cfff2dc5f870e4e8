package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.StringRecord;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.database.DoneCallback;
import com.yahoo.cricket.database.IndexCallback;
import com.yahoo.cricket.database.ModelRepository;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Presenter of a recent match summary: loads the match's scorecard summary, then its albums, and
 * hands each part to the view. Player and album images are loaded one request at a time.
 */
public final class MediaPresenter implements DoneCallback, IndexCallback {

	MatchSummaryView view;
	MatchModel match;
	ModelRepository repository;

	ImageLoadingThread primaryImage;
	ImageLoadingThread secondaryImage;
	ImageLoadingThread albumImage;

	/**
	 * The load starts here, so the view must take callbacks once the constructor returns.
	 */
	public MediaPresenter(MatchSummaryView view, MatchModel match) {
		this.view = view;
		this.match = match;
		repository = new ModelRepository();
		reloadSource();
	}

	public final void reloadSource() {
		repository.loadSeries(match, this);
	}

	/**
	 * The summary has arrived (or failed). The loaded match replaces "MatchInfo" for the full
	 * scorecard; the albums are requested after the summary is shown.
	 */
	@Override
	public final void onDone() {
		MatchModel model = repository.getModel();

		if (model == null) {
			view.clear();
			return;
		}

		ObjectCache.getInstance().put("MatchInfo", model);
		showMatch(model);
		repository.loadAlbums(model, this);
	}

	/**
	 * count albums are waiting in the repository; none is reported as null.
	 */
	@Override
	public final void onIndexLoaded(int count) {
		if (count <= 0) {
			view.showList(null);
			return;
		}
		Vector albums = new Vector();
		for (int i = 0; i < count; i++) {
			albums.add(repository.getAlbumInfo());
		}
		view.showList(albums);
	}

	final void showMatch(MatchModel model) {
		String[] teams = new String[2];
		teams[0] = Utils.teamDisplayName(model.getTeamA());
		teams[1] = Utils.teamDisplayName(model.getTeamB());
		view.showTeamNames(teams);

		view.showResult(model.getMatchName());

		Date date = model.getStartDate();
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			view.showTitle(Utils.ordinalNumber(calendar.get(Calendar.DATE)) + " "
					+ Utils.monthName(calendar.get(Calendar.MONTH)) + ", " + Utils.weekdayName(date.getDay()));
		}

		view.showSummary(model.getVenue());

		String[] teamIds = new String[2];
		teamIds[0] = model.getTeamA() != null ? model.getTeamA().GetTeamId() : null;
		teamIds[1] = model.getTeamB() != null ? model.getTeamB().GetTeamId() : null;
		view.showTeamIds(teamIds);

		view.showDate(model.getResultText());

		StringRecord toss = model.getTeamInfo();
		if (toss != null && toss.value != null) {
			view.showToss(toss.label + " won the toss and elected to " + (toss.selected ? "bat" : "field"));
		}

		// Innings are numbered from 1, the arrays from 0.
		int count = model.getInningsCount();
		String[] scores = new String[count];
		String[] runRates = new String[count];
		for (int i = 0; i < count; i++) {
			InningsSummary innings = model.getInnings(i + 1);
			com.yahoo.cricket.data.MatchInfo score = innings.getScore();
			scores[i] = score.name + " " + score.runs + "/" + score.wickets + " (" + score.summary + ")";
			runRates[i] = score.status;
		}
		view.showInnings(scores, runRates, count);

		// Without a result record neither player list is sent.
		TeamSquad result = model.getMatch();
		if (result != null) {
			Vector matchPlayers = new Vector();
			for (int i = 0; i < result.squadSize(); i++) {
				matchPlayers.add(result.getSquadPlayer(i));
			}
			view.showBatters(matchPlayers);

			Vector seriesPlayers = new Vector();
			for (int i = 0; i < result.reserveSize(); i++) {
				seriesPlayers.add(result.getReservePlayer(i));
			}
			view.showBowlers(seriesPlayers);
		}
	}

	/**
	 * Man of the match image; the view gets it through showProfileImage.
	 */
	public final void loadPrimaryPlayerImage(PlayerProfile player) {
		repository.loadProfile(player, new SummaryProfileCallback(this, player, 1));
	}

	/**
	 * Man of the series image; the view gets it through showBannerImage.
	 */
	public final void loadSecondaryPlayerImage(PlayerProfile player) {
		repository.loadProfile(player, new SummaryProfileCallback(this, player, 2));
	}

	public final void loadAlbumThumbnail(AlbumInfo album) {
		albumImage = new ImageLoadingThread(album.GetThumbnailUrl(), null, new SummaryImageCallback(this, 3));
	}

	/**
	 * A profile without a thumbnail ends that player's image with null. Otherwise the thumbnail
	 * URL is copied onto the player shown, so the view can match the image to its row.
	 */
	final void onProfileLoaded(PlayerProfile player, PlayerProfile profile, int kind) {
		if (profile == null || profile.GetThumbnailUrl() == null) {
			showImage(kind, null);
			return;
		}
		player.SetThumbnailUrl(profile.GetThumbnailUrl());
		ImageLoadingThread thread = new ImageLoadingThread(profile.GetThumbnailUrl(), null, new SummaryImageCallback(this, kind));
		if (kind == 1) {
			primaryImage = thread;
		} else {
			secondaryImage = thread;
		}
	}

	final void showImage(int kind, Object image) {
		if (kind == 1) {
			primaryImage = null;
			view.showProfileImage(image);
		} else if (kind == 2) {
			secondaryImage = null;
			view.showBannerImage(image);
		} else {
			albumImage = null;
			view.showImage(image);
		}
	}

	/**
	 * Parks the callbacks of pending image loads; resumeImages delivers what arrived meanwhile.
	 */
	public final void cancelImages() {
		if (primaryImage != null) primaryImage.promoteCallback();
		if (secondaryImage != null) secondaryImage.promoteCallback();
		if (albumImage != null) albumImage.promoteCallback();
	}

	public final void resumeImages() {
		if (primaryImage != null) primaryImage.scheduleCallbackSwap();
		if (secondaryImage != null) secondaryImage.scheduleCallbackSwap();
		if (albumImage != null) albumImage.scheduleCallbackSwap();
	}
}
