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

/**
 * Lists teams, each row with a name, a flag and a subscribe toggle.
 */
final class TeamSubscribeAdapter extends BaseAdapter {

	private ArrayList teams;
	private LayoutInflater inflater;

    final NotificationTeamSelection selection;

	public TeamSubscribeAdapter(NotificationTeamSelection notificationTeamSelection, ArrayList arraylist) {

		teams = null;
		selection = notificationTeamSelection;
		inflater = (LayoutInflater) selection.getSystemService("layout_inflater");
		teams = arraylist;
	}

	public final int getCount() {
		return teams.size();
	}

	public final Object getItem(int i) {
		return teams.get(i);
	}

	public final long getItemId(int i) {
		return (long) i;
	}
	
	public int getItemViewType(int i){
		return 0;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {

        Object cookedBlock;

        // A fresh row is inflated on every call, so the view passed in is never reused.
        view = inflater.inflate(R.layout.teams_listiew_subscribe, null);
		Team teamInfo2 = (Team) teams.get(i);
		// Every entry is cast to both Team and TeamInfo, so it must be both.
		TeamInfo teamInfo = (TeamInfo) teamInfo2;

		if (teamInfo2 != null) {

			TextView teamName = (TextView) view.findViewById(R.id.Teams_TeamName);
			ImageView teamFlag = (ImageView) view.findViewById(R.id.Teams_TeamFlag);
			teamName.setText(teamInfo2.TeamName());
			// teamNames must map every team id to an Integer resource; a missing id throws when
			// unboxed.
			teamFlag.setImageResource(((Integer) (selection.teamNames.get(teamInfo
					.GetTeamId()))).intValue());

			CompoundButton subscribeButton = (CompoundButton) view
					.findViewById(R.id.SubscribeTeams);

			if (subscribeButton != null) {
				// A toggle already stored in the button's tag is reused; otherwise a new one is
				// created.
				cookedBlock = subscribeButton
						.getTag(R.id.matches_subscribe_key_callback);
				// The old callback is removed before the new one is added, so the button follows
				// only this team id.
				SubscriptionState.removeCallback(subscribeButton);

				String s1 = teamInfo.GetTeamId();
				SubscriptionToggle subscriptionToggle;
				if (cookedBlock == null) {
					subscriptionToggle = new SubscriptionToggle(
							subscribeButton);
				} else {
					subscriptionToggle = (SubscriptionToggle) cookedBlock;
				}
				subscriptionToggle.setSubscriptionId(s1);

				// The click listener gets a label built from the team name, for example "team
				// India".
				String s = "team " + teamInfo.TeamName();
				subscribeButton.setTag(R.id.matches_subscribe_key_subid, s1);
				subscribeButton.setTag(R.id.matches_subscribe_key_subtype,
						Integer.valueOf(1));

				selection.getApplicationContext();
				subscribeButton.setOnClickListener(new TeamSubscribeClickListener(this, s));

				SubscriptionState.addCallback(s1, subscriptionToggle);

				// The current status flags for this id are applied to the toggle at once.
				int flags = SubscriptionState.statusFor(s1);

				subscriptionToggle.applyStatus(flags, s1);
			}
		}
		return view;
	}

}
