/*
 * Opens the screen for a tapped summary row: photo album rows (type 3) go to PhotoAlbum and every
 * other type goes to PlayerProfileView. The row, looked up by position in activity.rows, passes
 * its data through the ObjectCache singleton rather than the Intent, along with a back marker
 * naming RecentMatchSummary.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.engine.ObjectCache;

final class RecentMatchItemClickListener implements
AdapterView.OnItemClickListener
{
	RecentMatchItemClickListener(RecentMatchSummaryUI activity)
	{
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// type 3 is a photo album row
		if(((RecentMatchItem) activity.rows.get(position)).type == 3)
		{
			// Cache entries are stored before startActivity, so they are in place before the new
			// activity is launched.
			ObjectCache.getInstance().put("album_item", ((RecentMatchItem) activity.rows.get(position)).data);
			ObjectCache.getInstance().put("PhotoAlbumBack", "RecentMatchSummary");
			Intent intent = new Intent(activity, PhotoAlbum.class);
			activity.startActivity(intent);
			
		}
		else
		{
			ObjectCache.getInstance().put("player_profile_item", ((RecentMatchItem) activity.rows.get(position)).data);
			ObjectCache.getInstance().put("PlayerProfileBack", "RecentMatchSummary");
			Intent intent = new Intent(activity, PlayerProfileView.class);
			activity.startActivity(intent);
			
		}
	}
	
	private final RecentMatchSummaryUI activity;
}
