package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.LiveMatchInfo;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;

/**
 * Adapter over IndexedValue rows. Index 0 is a match row holding a LiveMatchInfo, and index 1 is a
 * header holding a String title.
 */
final class RecentMatchesAdapter extends BaseAdapter {

	final RecentMatches		matches;
	private LayoutInflater	inflater	= null;
	private ArrayList		items		= null;

	public RecentMatchesAdapter(final RecentMatches matches, ArrayList arraylist) {
		super();

		this.matches = matches;
		items = null;
		inflater = (LayoutInflater) matches.getSystemService("layout_inflater");
		items = arraylist;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the wrapped value rather than the IndexedValue itself.
	 */
	public final Object getItem(int i) {
		return ((IndexedValue) items.get(i)).getValue();
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	/**
	 * The row index doubles as the view type, so it must stay within 0..getViewTypeCount()-1 for
	 * view recycling to work.
	 */
	public final int getItemViewType(int i) {
		int j = ((IndexedValue) items.get(i)).getIndex();
		return j;
	}

	public final android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
		int j = ((IndexedValue) items.get(i)).getIndex();
		// Inflation happens only without a recycled view. Because types equal indexes, a recycled
		// view already has the matching layout. Any other index leaves view null.
		if (view == null) {
			switch (j) {
				case 0:
					LayoutInflater layoutinflater = inflater;
					int k = R.layout.recentmatcheslistitem;
					// With a null root, the layout's own root layout params are not applied.
					view = layoutinflater.inflate(k, null);
					break;
				case 1:
					LayoutInflater layoutinflater1 = inflater;
					int j1 = R.layout.demoheader;
					view = layoutinflater1.inflate(j1, null);
					break;
				default:
					break;
			}
			
		}

		switch (j) {
			case 0:
				Object obj = ((IndexedValue) items.get(i)).getValue();
				final LiveMatchInfo matchInfo = (LiveMatchInfo) obj;

				if (matchInfo != null) {
					TextView textview = (TextView) view.findViewById(R.id.text2);
					TextView textview2 = (TextView) view.findViewById(R.id.matchnumbertext);
					TextView textview5 = (TextView) view.findViewById(R.id.RecentResult);
					android.widget.ImageView imageview = (ImageView) view.findViewById(R.id.icon);
					android.widget.ImageView imageview3 = (ImageView) view.findViewById(R.id.SecondCountryFlag);
					TeamInfo teaminfo4 = matchInfo.getTeamA();
					TeamInfo teaminfo5 = matchInfo.getTeamB();

					// A missing team shows as "Unknown", e.g. "India vs Unknown".
					String s1 = new StringBuilder().append(
							teaminfo4 != null ? Utils.teamDisplayName(teaminfo4) : "Unknown").append(" vs ").toString();

					String s3 = null;
					if (teaminfo5 != null) {
						s3 = new StringBuilder().append(s1).append(Utils.teamDisplayName(teaminfo5)).toString();
					} else {
						s3 = new StringBuilder().append(s1).append("Unknown").toString();
					}

					textview.setText(s3);
					// dayLabel and selectedMonthText on the screen end up holding values from the
					// last match row drawn.
					matches.dayLabel = matchInfo.getMatchName();
					if (matches.dayLabel != null) {
						textview2.setText(matches.dayLabel);
					} else {
						textview2.setText("");
					}

					TeamFlagRegistry teamflagregistry = TeamFlagRegistry.getInstance();
					android.widget.ImageView imageview4;
					// Flags are set only when both teams are known.
					if (teaminfo4 != null && teaminfo5 != null) {
						String k1 = teaminfo4.iTeamId;
						int l1 = teamflagregistry.getFlagResource(k1);
						String i2 = teaminfo5.iTeamId;
						int j2 = teamflagregistry.getFlagResource(i2);
						imageview.setImageResource(l1);
						imageview4 = imageview3;
						imageview4.setImageResource(j2);
					} else {
						imageview.setImageDrawable(null);
						imageview3.setImageDrawable(null);
					}
					String s6 = matchInfo.getResultText();
					textview5.setText(s6);
					matches.selectedMonthText = matchInfo.getMonthText();
				}
				break;
			case 1:
				TextView tv = (TextView) view.findViewById(R.id.demoheader_title);
				String s = (String) ((IndexedValue) items.get(i)).getValue();
				tv.setText(s);
				break;
			default:
				break;
		}

		return view;
	}

	/**
	 * Two layouts, match row and header, matching indexes 0 and 1 above.
	 */
	public final int getViewTypeCount() {
		return 2;
	}

}
