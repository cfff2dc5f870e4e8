package com.yahoo.cricket.ui;

import android.graphics.drawable.Drawable;

/**
 * One row of the recent match list; type decides how data is cast.
 */
public final class RecentMatchItem
{
	public RecentMatchItem(final RecentMatchSummaryUI owner)
    {
		this.owner = owner;
    }
	
    final RecentMatchSummaryUI owner;

	int type; // 1: man of the match, 2: man of the series, 3: photo album

	Object data;         // row data (AlbumInfo or PlayerProfile)
	Drawable thumbnail;  // row thumbnail
}
