package com.yahoo.cricket.cache;

import android.util.Log;

import com.yahoo.cricket.database.PageCallback;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.AlbumInfo;

import java.io.File;

final class AlbumsLoadCallback implements PageCallback {
	final PageFetchThread owner;
	
	AlbumsLoadCallback (PageFetchThread owner) {
		this.owner = owner;
	}
	
	/**
	 * Replaces albums with the unseen albums of the page and saves them as the block file for the
	 * current loadCount. Albums that the provider left without an id (no photos or no thumbnail)
	 * are skipped.
	 */
	@Override
	public void onPageResult(int status, int count) {
		owner.exhausted = false;
		
		// A stop was requested: the page is dropped and flushRefresh asks for it again.
		if (owner.refreshPending)
			return;
		
		AlbumInfo album;
		
		owner.owner.albums.RemoveAll();
		for (int i = 0; i < count; i++) {
			album = (AlbumInfo) owner.owner.database.getRecords();
			if (album.GetId() != null && owner.owner.albumIds.containsKey(album.GetId()) == false) {
				owner.owner.albums.Add(album);
				owner.owner.albumIds.put(album.GetId(), null);
			}
			else
				Log.i("AlbumsHandler", "Ignoring album " + album.GetId());
		}
		
		if (owner.owner.blockSize != 0) {
			int blockNo = 0;
			if (owner.owner.loadCount != 0)
				blockNo = owner.owner.loadCount / owner.owner.blockSize;
			
			File root = new File (AppStorage.getInstance().getStorageDir().getAbsolutePath());
			File currentBlockFile = new File (root, "NowOnYahooAlbumItemsBlockStore" + blockNo + ".dat");
			
			Utils.saveObjectToFile(currentBlockFile.getAbsolutePath(), (Object)owner.owner.albums);
		}
		
		// count includes the skipped albums, so loadCount advances by rows read.
		owner.fetchPage (count, status);
	}
}
