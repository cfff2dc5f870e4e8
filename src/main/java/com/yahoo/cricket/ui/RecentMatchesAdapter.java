/*
 * Feeds the recent-matches list from IndexedValue rows whose index picks the row kind: 0 is a
 * match row holding a LiveMatchInfo, 1 a header row holding a title string. getView inflates the
 * matching layout when no view is recycled, then fills in team names, flags, match name and
 * result, or the header text. The row list passed in is kept by reference.
 */
package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;

final class RecentMatchesAdapter extends BaseAdapter {

	final RecentMatches		matches;
	private LayoutInflater	inflater	= null;
	private ArrayList		items		= null;

	public RecentMatchesAdapter(final RecentMatches matches, ArrayList rows) {
		super();

		this.matches = matches;
		items = null;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) matches.getSystemService("layout_inflater");
		items = rows;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return ((IndexedValue) items.get(position)).getValue();
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Returning the row index as view type lets the list recycle match rows only into match rows
	 * and headers into headers; it has to stay below getViewTypeCount's 2.
	 */
	public final int getItemViewType(int position) {
		return ((IndexedValue) items.get(position)).getIndex();
	}

	public final android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
		int rowType = ((IndexedValue) items.get(position)).getIndex();
		// A recycled view is reused as is, relying on the list to pass back a view of the same
		// type.
		if (view == null) {
			switch (rowType) {
				case 0:
					view = inflater.inflate(R.layout.recentmatcheslistitem, null);
					break;
				case 1:
					view = inflater.inflate(R.layout.demoheader, null);
					break;
				default:
					break;
			}
			
		}

		switch (rowType) {
			case 0:
				final LiveMatchInfo matchInfo = (LiveMatchInfo) ((IndexedValue) items.get(position)).getValue();

				if (matchInfo != null) {
					TextView teamsText = (TextView) view.findViewById(R.id.text2);
					TextView matchNameText = (TextView) view.findViewById(R.id.matchnumbertext);
					TextView resultText = (TextView) view.findViewById(R.id.RecentResult);
					android.widget.ImageView teamAFlag = (ImageView) view.findViewById(R.id.icon);
					android.widget.ImageView teamBFlag = (ImageView) view.findViewById(R.id.SecondCountryFlag);
					TeamInfo teamA = matchInfo.getTeamA();
					TeamInfo teamB = matchInfo.getTeamB();

					// Example: teams A and B give "A vs B"; a missing team shows as "Unknown",
					// e.g. "Unknown vs B".
					String teamsPrefix = new StringBuilder().append(
							teamA != null ? Utils.teamDisplayName(teamA) : "Unknown").append(" vs ").toString();

					String teamsTitle = null;
					if (teamB != null) {
						teamsTitle = new StringBuilder().append(teamsPrefix).append(Utils.teamDisplayName(teamB)).toString();
					} else {
						teamsTitle = new StringBuilder().append(teamsPrefix).append("Unknown").toString();
					}

					teamsText.setText(teamsTitle);
					// The match name is also stored on the RecentMatches screen as dayLabel, so
					// that field holds the match name of the row bound last.
					matches.dayLabel = matchInfo.getMatchName();
					if (matches.dayLabel != null) {
						matchNameText.setText(matches.dayLabel);
					} else {
						matchNameText.setText("");
					}

					TeamFlagRegistry teamflagregistry = TeamFlagRegistry.getInstance();
					// Flags are set only when both teams are known; otherwise both images are
					// cleared so a recycled row does not keep another match's flags.
					if (teamA != null && teamB != null) {
						int teamAFlagId = teamflagregistry.getFlagResource(teamA.iTeamId);
						int teamBFlagId = teamflagregistry.getFlagResource(teamB.iTeamId);
						teamAFlag.setImageResource(teamAFlagId);
						teamBFlag.setImageResource(teamBFlagId);
					} else {
						teamAFlag.setImageDrawable(null);
						teamBFlag.setImageDrawable(null);
					}
					resultText.setText(matchInfo.getResultText());
					// selectedMonthText likewise ends up holding the month text of whichever match
					// row was bound last.
					matches.selectedMonthText = matchInfo.getMonthText();
				}
				break;
			case 1:
				TextView titleText = (TextView) view.findViewById(R.id.demoheader_title);
				String title = (String) ((IndexedValue) items.get(position)).getValue();
				titleText.setText(title);
				break;
			default:
				break;
		}

		return view;
	}

	public final int getViewTypeCount() {
		return 2;
	}

}
