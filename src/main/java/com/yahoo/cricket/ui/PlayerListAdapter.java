/*
 * Renders each row of the team profile's player list from PlayerInfo objects: a name line built
 * from first and last names, an optional Captain or Coach tag, and a thumbnail taken from the
 * TeamProfile's imageMap. Rows whose image is not yet in the map show a loading spinner instead,
 * and the photo appears only when the row is bound again after the map gains its URL.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.data.PlayerInfo;

import java.util.ArrayList;

/**
 * Holds a list of
 * team members
 *
 */
final class PlayerListAdapter extends ArrayAdapter {
    private ArrayList players = null;

    public PlayerListAdapter(TeamProfile teamProfileScreen, Context c, ArrayList playerInfos)
    {
      super(c, R.layout.team_profile_elemnt_view, playerInfos);
      profile = teamProfileScreen;
      players = playerInfos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise inflates a new one without attaching
        // it to the parent.
        View row = convertView;
        if (row == null)
          {
            LayoutInflater inflater = (LayoutInflater)profile.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.team_profile_elemnt_view, null);
          }
        // Positions past the list's end return the row unchanged, so a recycled row keeps whatever
        // an earlier binding set.
        if (players.size() > 0 && position < players.size())
          {
            PlayerInfo player = (PlayerInfo)players.get(position);
            if (player == null) {
              return row;
            }

            ImageView flag = (ImageView) row.findViewById(R.id.TeamProfile_PlayerPhoto);
            TextView title = (TextView) row.findViewById(R.id.TeamProfile_PlayerName);
            String playerName = "";
            // The literal string "null" is treated like a missing name; for example, first "null"
            // and last "Smith" gives " Smith" with a leading space.
            if (player.GetFirstName() != null && !"null".equals(player.GetFirstName())) {
                playerName += player.GetFirstName();
            }

            if (player.GetLastName() != null && !"null".equals(player.GetLastName())) 
            {
                playerName += " ";
                playerName += player.GetLastName();
            }
            String position2 = null;
            // Person type 1 tags the row Captain and 2 tags it Coach; any other type shows the
            // name alone.
            if (player.GetPersonType() == 1) {
              position2 = "(Captain)";
            } else if (player.GetPersonType() == 2) {
              position2 = "(Coach)";
            }

            if (position2 == null) {
              title.setText(playerName);
            } else {
              // Html.fromHtml renders the tag on a second, smaller line beneath the name.
              title.setText(Html.fromHtml(playerName + "<br /><small> " + position2 + "</small>"));
            }

            String url = player.GetThumbnailUrl();
            // The photo is shown only when the map holds a non-null drawable for the URL;
            // otherwise the image is cleared and the spinner shown, which also resets a recycled
            // row.
            if (url != null && profile.imageMap.containsKey(url) && profile.imageMap.get(url) != null) {
                ProgressBar loadingBar = (ProgressBar) row.findViewById(R.id.TeamProfile_PlayerLoading);
                Drawable photo = (Drawable) profile.imageMap.get(url);
                flag.setImageDrawable(photo);
                loadingBar.setVisibility(View.GONE);
            } else {
              flag.setImageDrawable(null);
              ProgressBar bar = (ProgressBar) row.findViewById(R.id.TeamProfile_PlayerLoading);
              bar.setVisibility(View.VISIBLE);
            }        
          }
        return row;
  }


    final TeamProfile profile;
}
