/*
 * List adapter that shows each team with its name, flag and a subscribe toggle on the team
 * selection screen. getView inflates a new row and fills in the name and flag. It then wires the
 * toggle to the subscription state: it detaches the button's old callback, binds a
 * SubscriptionToggle to the team id, tags the button with the id and type 1, registers the toggle
 * for that id and applies the current status.
 */
package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.modelimpl.TeamInfo;
import com.yahoo.cricket.push.SubscriptionState;
import com.yahoo.cricket.push.SubscriptionToggle;

import java.util.ArrayList;

final class TeamSubscribeAdapter extends BaseAdapter {

	private ArrayList teams;
	private LayoutInflater inflater;

    final NotificationTeamSelection selection;

	public TeamSubscribeAdapter(NotificationTeamSelection notificationTeamSelection, ArrayList teamList) {

		teams = null;
		selection = notificationTeamSelection;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the
		// activity's LayoutInflater.
		inflater = (LayoutInflater) selection.getSystemService("layout_inflater");
		teams = teamList;
	}

	public final int getCount() {
		return teams.size();
	}

	public final Object getItem(int position) {
		return teams.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}
	
	public int getItemViewType(int position){
		return 0;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final View getView(int position, View view, ViewGroup parent) {

        Object storedToggle;

        // The view passed in for reuse is ignored; each call inflates a new row.
        view = inflater.inflate(R.layout.teams_listiew_subscribe, null);
		Team teamInfo2 = (Team) teams.get(position);
		// Every entry is cast to both Team and TeamInfo, so it must be both.
		TeamInfo teamInfo = (TeamInfo) teamInfo2;

		// A null entry returns the inflated row with nothing filled in.
		if (teamInfo2 != null) {

			TextView teamName = (TextView) view.findViewById(R.id.Teams_TeamName);
			ImageView teamFlag = (ImageView) view.findViewById(R.id.Teams_TeamFlag);
			teamName.setText(teamInfo2.TeamName());
			// The flag resource id is looked up in teamNames by team id; an id missing from that
			// map yields null, and the unboxing then throws a NullPointerException.
			teamFlag.setImageResource(((Integer) (selection.teamNames.get(teamInfo
					.GetTeamId()))).intValue());

			CompoundButton subscribeButton = (CompoundButton) view
					.findViewById(R.id.SubscribeTeams);

			if (subscribeButton != null) {
				storedToggle = subscribeButton
						.getTag(R.id.matches_subscribe_key_callback);
				// The button's earlier registration is removed before the toggle is registered
				// again for this row's teamId further down.
				SubscriptionState.removeCallback(subscribeButton);

				String teamId = teamInfo.GetTeamId();
				SubscriptionToggle subscriptionToggle;
				// A toggle already stored on the button under the callback key is reused;
				// otherwise a new one is created around this button.
				if (storedToggle == null) {
					subscriptionToggle = new SubscriptionToggle(
							subscribeButton);
				} else {
					subscriptionToggle = (SubscriptionToggle) storedToggle;
				}
				subscriptionToggle.setSubscriptionId(teamId);

				String label = "team " + teamInfo.TeamName();
				subscribeButton.setTag(R.id.matches_subscribe_key_subid, teamId);
				subscribeButton.setTag(R.id.matches_subscribe_key_subtype,
						Integer.valueOf(1));

				selection.getApplicationContext();
				// Each row gets a new listener whose label is "team " followed by the team name.
				subscribeButton.setOnClickListener(new TeamSubscribeClickListener(this, label));

				SubscriptionState.addCallback(teamId, subscriptionToggle);

				// The current flags for teamId are applied at once, so a reused toggle shows this
				// team's state rather than the one it last displayed.
				int flags = SubscriptionState.statusFor(teamId);

				subscriptionToggle.applyStatus(flags, teamId);
			}
		}
		return view;
	}

}
