/*
 * Builds the rows of the upcoming-matches list from the screen's list of IndexedValue rows. The
 * row index doubles as the view type, so header and fixture layouts never swap on recycling.
 * getView fills a header with its text, or a fixture with teams, status, match name and both
 * flags.
 */
package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.MatchInfo;

import java.util.ArrayList;

/**
 * Adapter over IndexedValue rows, as RecentMatchesAdapter: index 0 is a fixture row holding a
 * MatchInfo, index 1 a day header holding a String.
 */
final class UpcomingMatchesAdapter extends BaseAdapter {

	final UpcomingMatches	matches;
	private LayoutInflater	inflater;
	private ArrayList		items;

	UpcomingMatchesAdapter(final UpcomingMatches matches, ArrayList arraylist) {
		this.matches = matches;
		inflater = (LayoutInflater) matches.getSystemService("layout_inflater");
		items = arraylist;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return ((IndexedValue) items.get(i)).getValue();
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	/**
	 * Must stay 0 or 1, within the two view types declared below.
	 */
	public final int getItemViewType(int i) {
		return ((IndexedValue) items.get(i)).getIndex();
	}

	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * The fixture's MatchNo is held in its status and its venue in its match name.
	 */
	public final android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
		IndexedValue row = (IndexedValue) items.get(i);

		// Header rows return early, so fixture code below only ever sees MatchInfo values.
		if (row.getIndex() == 1) {
			if (view == null) {
				view = inflater.inflate(R.layout.demoheader, null);
			}
			((TextView) view.findViewById(R.id.demoheader_title)).setText((String) row.getValue());
			return view;
		}

		// A recycled view here is always a fixture layout, because the view type matches the row
		// index.
		if (view == null) {
			view = inflater.inflate(R.layout.recentmatcheslistitem, null);
		}
		MatchInfo match = (MatchInfo) row.getValue();
		((TextView) view.findViewById(R.id.text2)).setText(Utils.teamDisplayName(match.getTeamA()) + " vs "
				+ Utils.teamDisplayName(match.getTeamB()));
		((TextView) view.findViewById(R.id.matchnumbertext)).setText(match.getStatus());
		((TextView) view.findViewById(R.id.RecentResult)).setText(match.getMatchName());

		// Each team's id is looked up only when the team is present; a missing team passes null to
		// the registry.
		TeamFlagRegistry flags = TeamFlagRegistry.getInstance();
		((ImageView) view.findViewById(R.id.icon)).setImageResource(
				flags.getFlagResource(match.getTeamA() != null ? match.getTeamA().GetTeamId() : null));
		((ImageView) view.findViewById(R.id.SecondCountryFlag)).setImageResource(
				flags.getFlagResource(match.getTeamB() != null ? match.getTeamB().GetTeamId() : null));
		return view;
	}
}
