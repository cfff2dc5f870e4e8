/*
 * Builds the rows of the fixtures list for OngoingSeriesFixtures from the caller's list of
 * IndexedValue rows. Each row's index is also its view type, so recycled views are only handed
 * back to rows of the same kind. getView inflates a missing view by that index and then fills it:
 * teams, flags, status, venue and result for a fixture, or the title for a date header.
 */
package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.IndexedRef;
import com.yahoo.cricket.modelimpl.MatchInfo;
import com.yahoo.cricket.modelimpl.MatchModel;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;

/**
 * Adapter over IndexedValue rows. Index 0 is a fixture row holding an IndexedRef (its own index:
 * 0 live, 1 finished, 2 yet to start), and index 1 is a date header holding a String.
 */
final class FixturesAdapter extends BaseAdapter {

	final OngoingSeriesFixtures	fixtures;
	private LayoutInflater		inflater	= null;
	/**
	 * Held by reference, not copied, so rows the screen later adds to or removes from its list
	 * show up here.
	 */
	private ArrayList			items		= null;

	public FixturesAdapter(final OngoingSeriesFixtures fixtures, ArrayList arraylist) {
		super();

		this.fixtures = fixtures;
		inflater = (LayoutInflater) fixtures.getSystemService("layout_inflater");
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
	 * Must stay 0 or 1: BaseAdapter requires view types in the range 0 to getViewTypeCount() - 1,
	 * which is 0 to 1 here.
	 */
	public final int getItemViewType(int i) {
		return ((IndexedValue) items.get(i)).getIndex();
	}

	public final android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
		int j = ((IndexedValue) items.get(i)).getIndex();
		if (view == null) {
			view = inflater.inflate(j == 0 ? R.layout.recentmatcheslistitem : R.layout.demoheader, null);
		}

		if (j == 0) {
			IndexedRef fixture = (IndexedRef) ((IndexedValue) items.get(i)).getValue();
			MatchInfo match = fixture.getRef();
			TeamInfo first = match.getTeamA();
			TeamInfo second = match.getTeamB();

			((TextView) view.findViewById(R.id.text2)).setText(
					Utils.teamDisplayName(first) + " vs " + Utils.teamDisplayName(second));

			// A live or coming match's name holds its venue, or ", Delayed" for a delayed one. A
			// finished match has none.
			String where = "";
			// Applies to live (0) and yet-to-start (2) fixtures. For example, a name of "Lord's"
			// becomes ", Lord's", while ", Delayed" already starts with a comma and is kept as it
			// is.
			if (fixture.getIndex() != 1) {
				where = match.getMatchName();
				if (!where.startsWith(",")) {
					where = ", " + where;
				}
			}
			((TextView) view.findViewById(R.id.matchnumbertext)).setText(match.getStatus() + where);

			String state = "";
			// Yet-to-start fixtures keep the empty text. The casts assume that live and finished
			// fixtures hold a MatchModel.
			if (fixture.getIndex() == 0) {
				state = ((MatchModel) match).getStatus2();
			}
			else if (fixture.getIndex() == 1) {
				state = ((MatchModel) match).getResultText();
			}
			((TextView) view.findViewById(R.id.RecentResult)).setText(state);

			// A missing team passes a null id to the registry.
			TeamFlagRegistry flags = TeamFlagRegistry.getInstance();
			((ImageView) view.findViewById(R.id.icon)).setImageResource(
					flags.getFlagResource(first != null ? first.GetTeamId() : null));
			((ImageView) view.findViewById(R.id.SecondCountryFlag)).setImageResource(
					flags.getFlagResource(second != null ? second.GetTeamId() : null));
		}
		else {
			((TextView) view.findViewById(R.id.demoheader_title)).setText((String) ((IndexedValue) items.get(i)).getValue());
		}

		return view;
	}

	public final int getViewTypeCount() {
		return 2;
	}

}
