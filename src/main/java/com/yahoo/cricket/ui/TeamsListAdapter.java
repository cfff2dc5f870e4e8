/*
 * Adapter for the Teams list, whose items are IndexedValue entries: index 1 marks a section header
 * holding a String name, index 0 a team row holding a TeamInfo. The index doubles as the view
 * type, so recycled views match their row's layout, and getItem unwraps the stored value.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.modelimpl.TeamInfo;

import java.util.ArrayList;

final class TeamsListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  
  final Teams teams;

  private ArrayList items = null;

  public TeamsListAdapter(Teams t, ArrayList vals)
  {
    super();
    teams = t;
    inflater = (LayoutInflater)t.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    items = vals;
  }
 
  @Override
  public final int getCount() {
    return items.size();
  }
 
  @Override
  public final Object getItem(int position) {
    return ((IndexedValue)items.get(position)).getValue();
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getViewTypeCount() {
      // Two view types, header and team, matching the only two indexes getView handles.
      return 2;
  }

  @Override
  public final int getItemViewType(int position){
      return ((IndexedValue)items.get(position)).getIndex();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    //items carry their view type: 1 for a header, 0 for a team
    int type = -1;
    type = ((IndexedValue)items.get(position)).getIndex();
    // Inflated only when nothing is recycled; since the list recycles views per view type, a
    // reused view already has the layout for this type.
    if (convertView == null) {
        
        switch(type) {
            case 1:
                convertView = inflater.inflate(R.layout.teams_header, null);
                break;
            case 0:
                convertView = inflater.inflate(R.layout.teams_listiew_elemnt, null);
                break;
        }        
    }    
    switch (type) {
        case 1:
            TextView header = (TextView) convertView.findViewById(R.id.Teams_TeamType);
            String name = (String)((IndexedValue)items.get(position)).getValue();
            header.setText(name);
            break;
        case 0:
            // A team row's value is a TeamInfo that is also cast to Team for its name.
            TeamInfo item = (TeamInfo)((IndexedValue)items.get(position)).getValue();
            // A null team value leaves the recycled row's earlier text and flag in place.
            if (item == null) {
              return convertView;
            }
      
            TextView title = (TextView) convertView.findViewById(R.id.Teams_TeamName);
            ImageView flag = (ImageView) convertView.findViewById(R.id.Teams_TeamFlag);
    
            title.setText(((Team)item).TeamName());
    
            // Every team ID shown must have a logoMap entry, because the stored Integer is unboxed
            // here.
            flag.setImageResource((Integer) teams.logoMap.get(item.GetTeamId()));
            break;
    }
    return convertView;
  }

  
}
