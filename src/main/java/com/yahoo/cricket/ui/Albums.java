/*
 * Lists photo albums in a tab screen. An AlbumsHandler, started at the end of onCreate, reports
 * through AlbumsUpdateListener; the static addAlbum, removeAlbum and updateLoadingIndicator
 * methods take the activity as an argument and edit its lists and spinner. Every album has its own
 * thumbnail loader, kept at the same index as the album. Finished thumbnails arrive through
 * onLoadResult, which records the file and posts a list refresh. Loaders are stopped on pause, and
 * on destroy the thumbnail files are deleted and the views are stripped of drawables.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yahoo.cricket.cache.AlbumsHandler;
import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ImageCallback;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Albums extends TabsCommon implements ImageCallback, ErrorCallback {

   /**
    * Albums shown by the list; addAlbum and removeAlbum keep it index-aligned with
    * thumbnailLoaders.
    */
   ArrayList items = null;
   PhotoAdapter adapter = null;
   boolean loaded = false;
   ObjectCache cricketEngine;
   
   ListView listView;
 
   final private int pageSize = 20;
   int offset = 0;
   final private int firstPage = 0;
	final private int lastPage = 1;
	
	/**
	 * Maps each thumbnail URL to the file path its loader wrote; onDestroy and removeAlbum delete
	 * these files.
	 */
	Map thumbnails;
	AlbumsHandler photoLoader;
	
	/**
	 * Maps each thumbnail URL to its decoded drawable, or to null until onLoadResult fills it in;
	 * a URL missing from this map gets no drawable.
	 */
	Map pendingUrls;
	ArrayList thumbnailLoaders;
	
	boolean refreshing = false;
	boolean busy = false;
	/**
	 * Selects onRetry's action: 1 refreshes the album handler, any other value pauses it.
	 */
	int sortMode = 1;
	
	GestureDetector gestureDetector;
	
	int delayMillis = 200;
	
	private BroadcastReceiver closeReceiver = new AlbumsCloseReceiver(this);
	private boolean closeReceiverRegistered = false;
	/**
	 * Tears down in order: unregister the receiver (an IllegalArgumentException is logged), delete
	 * every cached thumbnail file, cancel every thumbnail loader, then clear drawables from the
	 * whole photos view tree.
	 */
	@Override
	protected void onDestroy() { super.onDestroy(); try { this.unregisterReceiver(closeReceiver); } catch (IllegalArgumentException e) { Log.e("Albums", "Exception in unregisterReceiver: " + e.toString()); e.printStackTrace();} if (thumbnails != null) { Collection values = thumbnails.values(); for (Iterator iterator = values.iterator(); iterator.hasNext();) { String object = (String) iterator.next(); Utils.deleteFile(object); } } if (thumbnailLoaders != null) { for (int i = 0; i < thumbnailLoaders.size(); i++) { ((ImageLoadingThread) thumbnailLoaders.get(i)).cancel(); } } recycleViews(findViewById(R.id.PhotosTabContent)); System.gc(); }
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the album handler and cancels all thumbnail loaders each time the activity leaves
		// the foreground.
		releaseResources();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
		// A pending global close request finishes the activity, but the rest of onResume still
		// runs after finish().
		if (Launch.closeRequested) {
			Launch.closeRequested = false;
            finish();
		}
		if (photoLoader != null) {
			photoLoader.cancel();
        }
		if (thumbnailLoaders != null) {
			for (int i = 0; i < thumbnailLoaders.size(); i++) {
				ImageLoadingThread thread = (ImageLoadingThread) thumbnailLoaders.get(i);
				thread.scheduleCallbackSwap();
			}
        }
		
		HashMap map = YahooCricketSettings.Instance().GetInstrumentIdMap();
		// Uses the PHOTOS id from the settings map when the map is non-empty and contains that
		// key; otherwise it uses the built-in PHOTOS space id.
		int instrumentId = (null != map && map.size() > 0 && map.containsKey("PHOTOS")) ? ((Integer)map.get("PHOTOS")).intValue(): CricketSpaceIDs.PHOTOS.value();
		AnalyticsTracker.getInstance().logSpaceView(instrumentId);
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
		// onResume runs on every return to the foreground, so the flag keeps the receiver from
		// being registered twice.
		if (!closeReceiverRegistered) {
			this.registerReceiver(closeReceiver, intentFilter);
			closeReceiverRegistered = true;
		}
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
	
	private void showLoading(int state) {
		ProgressBar progress = (ProgressBar)findViewById(R.id.Photos_LoadingIndicator);
		progress.setVisibility(state);
		progress.bringToFront();
	}
	
	/**
	 * Static entry point that lets classes holding the activity toggle the private progress
	 * indicator.
	 */
	static void updateLoadingIndicator(Albums albums, int state) {
		albums.showLoading(state);
	}
	
	// Adds an album and its thumbnail loader at the given position, or at the end for -1
	static void addAlbum(Albums albums, PhotoGallery album, int position) {
		String url = album.GetThumbnailUrl();
		// Each album gets its own loader, with this activity passed as its callback.
		ImageLoadingThread thread = new ImageLoadingThread(url, null, albums);
		if (-1 == position) {
			albums.items.add(album);
			albums.thumbnailLoaders.add(thread);
		} else {
			albums.items.add(position, album);
			albums.thumbnailLoaders.add(position, thread);
		}
		// A null value marks the URL as wanted, so onLoadResult decodes its drawable when the file
		// arrives.
		albums.pendingUrls.put(url, null);
	}
	
	/**
	 * Undoes addAlbum at the same index: it drops the album, cancels and removes its loader,
	 * forgets the URL and deletes any thumbnail file already written. position must be a valid
	 * index into items.
	 */
	static void removeAlbum(Albums albums, int position) {
		String url = ((PhotoGallery) albums.items.get(position)).GetThumbnailUrl();
		albums.items.remove(position);
		((ImageLoadingThread) albums.thumbnailLoaders.get(position)).cancel();
		albums.thumbnailLoaders.remove(position);
		albums.pendingUrls.remove(url);
		String path = (String) albums.thumbnails.remove(url);
		if (path != null) {
			Utils.deleteFile(path);
		}
	}
	
	/**
	 * Walks the view tree depth first. It detaches drawable callbacks and clears the image and
	 * background of each ImageView, then empties each ViewGroup. AdapterView subclasses such as
	 * ListView throw UnsupportedOperationException from removeAllViews, and that exception is
	 * ignored.
	 */
	private void recycleViews(View view) {
	     if (view instanceof ImageView) {
	          ImageView imageView = (ImageView) view;
	          Drawable d = imageView.getDrawable();
	          if (d != null) {
	              d.setCallback(null);
	          }
	          imageView.setImageDrawable(null);
	          imageView.setBackgroundDrawable(null);
	    }
	    if (view instanceof ViewGroup) {
	         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	             this.recycleViews(((ViewGroup) view).getChildAt(i));	        
	         }
	         try {
	             ((ViewGroup) view).removeAllViews();
	         } catch (UnsupportedOperationException up) {
	         }
         }
     }
	
	final void releaseResources() {
		if (photoLoader != null) {
			photoLoader.stop();
		}
		if (thumbnailLoaders != null) {
			for (int i = 0; i < thumbnailLoaders.size(); i++) {
				ImageLoadingThread thread = (ImageLoadingThread) thumbnailLoaders.get(i);
				thread.cancel();
			}
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both static flags are cleared, so the update screen opens at most once, and only when
		// both flags were set.
		if (Launch.mandatoryUpdatePending) {
			Launch.mandatoryUpdatePending = false;
			if (Launch.mandatoryUpdateShown) {
				Launch.mandatoryUpdateShown = false;
				startActivity(new Intent(this, MandatoryUpdate.class));
			}			
		}
		
		AppStorage.getInstance().init(getFilesDir());
		setContentView(R.layout.main);
			    
		setupTabs(3);

		thumbnails = new HashMap();
		items = new ArrayList();
		
	    cricketEngine = ObjectCache.getInstance();
   	    adapter = new PhotoAdapter(this, this, items);
   	    loaded = true;
   	    
   	    // The handler is created here but started only at the end of onCreate, after pendingUrls,
   	    // thumbnailLoaders and the list exist, because addAlbum writes into them.
   	    photoLoader = new AlbumsHandler(new AlbumsUpdateListener(this));
   	    pendingUrls = new HashMap();
   	    thumbnailLoaders = new ArrayList();
   	    
	    ListView listView = (ListView)findViewById(R.id.Photos_List);
	    this.listView = listView;
   	    
	    listView.setAdapter(adapter);

		gestureDetector = new GestureDetector(new ScrollGestureListener(new AlbumsScrollHandler(this)));
		
		listView.setOnTouchListener(new AlbumsTouchListener (this)); 
	    listView.setOnItemClickListener(new AlbumsItemClickListener (this));
	
	    photoLoader.start();
	    System.gc();
	}
	
	@Override
	public final void onRetry() {
		if (photoLoader != null) {
			showLoading(View.VISIBLE);
			if (1 == sortMode) {
   				photoLoader.refresh();
			} else {
				photoLoader.setPaused(true);
			}
		}
	}

	@Override
	public final void onCancel() {
		// Dismissing an error closes the screen only when there are no albums to show.
		if ((items == null) || (items.size() == 0)) {
			finish();
	    }
    }

	@Override
	public final void onLoadResult(int what, Object object) {
		// Only result code 0 is handled. The file path is always recorded so that onDestroy can
		// delete the file, but the drawable is decoded and a refresh posted only for URLs still
		// pending, which excludes albums already removed.
		if (what == 0) {
			ImageLoadingThread thread = (ImageLoadingThread) object;
			String url = thread.getUrl();
			thumbnails.put(url, thread.getFilePath());
			if (pendingUrls.containsKey(url)) {
				pendingUrls.put(url, thread.loadDrawableFromFile());
				handler.post(refreshRunnable);
			}
		}
	}
	
	/**
	 * Field initialisers run while the activity is constructed on the main thread, so posts to
	 * this Handler run there no matter which thread calls onLoadResult.
	 */
	final Handler handler = new Handler();
	final Runnable updateRunnable = new AlbumsPhotoUpdater(this);
	final Runnable refreshRunnable = new AlbumListRefresher(this);	
}
