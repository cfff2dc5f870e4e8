/*
 * Runnable that merges a freshly loaded block of photo galleries into the Albums list, or hides
 * the loading indicator and shows an error. On success it copies the first offset items from
 * photoLoader into the list, refreshes the adapter, shifts the scroll position by the number of
 * removed rows, and then calls requestBlock or prefetchBlock with that count. Both paths hide the
 * loading indicator and clear loaded.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.image.ErrorDialogs;

final class AlbumsPhotoUpdater
implements Runnable {

	final Albums albums;

	AlbumsPhotoUpdater(Albums a) {
		albums = a;
	}

	@Override
	public final void run() {
		if (200 == albums.delayMillis && albums.offset != 0){

            int curCount = albums.items.size();
            if (curCount == 0 ){
                RelativeLayout bulletsLayout = (RelativeLayout) albums.findViewById(R.id.Photos_BulletsLayout);
                bulletsLayout.setBackgroundResource(R.drawable.news_photos_list_style);
            }

			int num = 0;
			for (int i=0; i<albums.offset; i++){			
				PhotoGallery photo = albums.photoLoader.getItem(i);
				if (albums.sortMode == 1){
					// In sort mode 1 new items are appended, and a list already at 20 entries
					// drops its oldest entry (index 0) first, so it stays at 20.
					if (albums.items.size() == 20){
						Albums.removeAlbum(albums, 0);				
						num++;
					}				
					Albums.addAlbum(albums, photo, -1);
				}
				else{					
					// In other modes each new item replaces the last entry and is inserted at
					// position i, so the length is unchanged and num counts every item.
					Albums.removeAlbum(albums, albums.items.size()-1);
					num++;
					Albums.addAlbum(albums, photo, i);
				}
			}
			
			int currentPrefPos = albums.listView.getFirstVisiblePosition();
			
			albums.adapter.notifyDataSetChanged();
			
			if (albums.sortMode == 1){
                if (curCount == 0){
                    albums.listView.setSelectionFromTop(currentPrefPos,0);
                }
                else {
                    // Removed rows shift the list, so the view jumps back by num less 2; for
                    // example, first visible 10 with 3 removed selects row 9.
                    albums.listView.setSelectionFromTop(currentPrefPos-num + 2,0);
                }
                albums.photoLoader.requestBlock(num);
			}
			else{
				albums.listView.setSelectionFromTop(currentPrefPos + num -1,0);
				albums.photoLoader.prefetchBlock(num);
			}			
			Albums.updateLoadingIndicator(albums, View.GONE);			
			albums.loaded = false;				
		}
		else
		{
			Albums.updateLoadingIndicator(albums, View.GONE);			
			albums.loaded = false;	
			// A status other than 200 gives error -1, while status 200 with offset 0 gives error
			// -4.
			if (200 != albums.delayMillis){
				ErrorDialogs.showErrorDialog(-1, albums, albums);
			}
			else{
				ErrorDialogs.showErrorDialog(-4, albums, albums);
			}
		}
	}  
}
