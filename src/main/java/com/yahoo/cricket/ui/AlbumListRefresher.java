package com.yahoo.cricket.ui;

final class AlbumListRefresher implements Runnable
{
	AlbumListRefresher(Albums albums)
	{
		this.albums = albums;
	}

	public final void run()
	{
			// record the first visible item
			int firstVisibleId = albums.listView.getFirstVisiblePosition();

			// this reloads the entire list
			albums.adapter.notifyDataSetChanged();

			// restore first visible item
			albums.listView.setSelectionFromTop(firstVisibleId, 0);

	}

	private final Albums albums;
}
