/*
 * Fills the PlayerProfileView from a profile lookup result. On result 200 with non-null profile
 * data it chooses the full-profile link, selects the Test tab, shows the ODI and T20 buttons,
 * swaps the loading view for the profile view, writes the player's text fields and a tappable
 * link, then fills the Test statistics. On any other outcome it hides the loading indicator and
 * shows error dialogs.
 */
package com.yahoo.cricket.ui;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.cache.ProfileResultListener;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.uihandlers.DataNeededForPlayerProfileUI;

final class PlayerProfileResponseHandler implements ProfileResultListener
{
	PlayerProfileResponseHandler(PlayerProfileView view)
	{
		this.view = view;
	}

	public final void onProfileResult(DataNeededForPlayerProfileUI profileData,PlayerInfo profile,int result)
	{
		// Assigned before the success check, so a failed or empty result still replaces earlier
		// stats, possibly with null.
		view.playerStats =profileData;
		if(200 == result && profileData != null)
		{
			// When the clicked item has neither first nor last name, the link comes from the
			// fetched profile instead, so profile must be non-null in that case.
			if (view.playerItem.GetFirstName() == null && view.playerItem.GetLastName() == null) {
				view.playerName = profile.GetFullProfileUrl();
			} else {
				view.playerName = view.playerItem.GetFullProfileUrl();
			}

			// Test is the selected tab, matching the showTestStats call at the end; ODI and T20
			// are only passed to showButtons.
			Button btnTest = (Button)view.findViewById(R.id.TestButton);
			view.selectTab(btnTest);

			Button btnOdi = (Button)view.findViewById(R.id.ODIButton);
			view.showButtons(btnOdi);
			Button btnT20 = (Button)view.findViewById(R.id.T20Button);
			view.showButtons(btnT20);

			RelativeLayout loadingView = (RelativeLayout)view.findViewById(R.id.PlayerProfile_LoadingView);
			loadingView.setVisibility(View.GONE);

			LinearLayout l = (LinearLayout) view.findViewById(R.id.playerprofileTabContent);
			l.setBackgroundColor(Color.WHITE);  //background color

			LinearLayout playerproView = (LinearLayout) view.findViewById(R.id.playerprofileView);
			playerproView.setVisibility(View.VISIBLE);

			//player details
			((TextView)view.findViewById(R.id.playername)).setText(view.playerStats.iPlayerName);
			((TextView)view.findViewById(R.id.playerdetails)).setText(view.playerStats.iPlayerBasic);
			((TextView)view.findViewById(R.id.playerage)).setText(view.playerStats.iPlayerAge);
			((TextView)view.findViewById(R.id.playerbattingstyledetails)).setText(view.playerStats.iPlayerBattingStyle);
			((TextView)view.findViewById(R.id.playerbowlingstyledetails)).setText(view.playerStats.iPlayerBowlingStyle);
			((TextView)view.findViewById(R.id.playerplayedteams)).setText(view.playerStats.iPlayerPlayedTeams);

			//link
			String MyURL  = "<a href=\""+view.playerName+"\">View Complete Profile</a>";
			// playerName is wrapped in an HTML anchor, and LinkMovementMethod makes the rendered
			// link respond to taps.
			TextView link = (TextView) view.findViewById(R.id.Player_FullProfileLink);
			link.setText(Html.fromHtml(MyURL));
			link.setMovementMethod(LinkMovementMethod.getInstance());

			// populate tables
			view.showTestStats();
			Log.d("PlayerProfileView", "PlayerProfileView::FetchFullPlayerProfile()--");
		}
		else
		{
			// hide the spinning circle
			view.setLoadingIndicator(View.GONE);

			// A non-200 result shows error dialog -1; 200 with null data shows -4 and then also a
			// retry dialog, so that case requests two dialogs.
			if(200 != result) // network failure
				ErrorDialogs.showErrorDialog(-1, view, view);					
			else // data unavailable
				ErrorDialogs.showErrorDialog(-4, view, view);	

			// if the request made it to the server, but the server was down
			if(200 == result)
				ErrorDialogs.showRetryDialog("Could not get Player profile. Server may be down",view,view);

		}		

	}
	private final PlayerProfileView view;
}
