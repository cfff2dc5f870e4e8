package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.data.PhotoGallery;
import com.yahoo.cricket.data.PhotoItem;
import com.yahoo.cricket.data.ProgressListener;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.ImageCallback;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.OkCallback;
import com.yahoo.cricket.image.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Class that shows all the details of a photo Album and
 * is responsible to load them one by one as the user swipes
 * by showing a loading indicator while it is working on it 
 *
 */

public class PhotoAlbum extends Activity implements ImageCallback,
        OkCallback, ErrorCallback, PageChangeListener,
        TapListener {

    /**
     * Ordered container of layout elements (one per photo) The current element
     * is visible
     */
    private PageSwiper flipper;

    /**
     * Container for data object with details of album being viewed
     */
    private PhotoGallery albumItem;

    /**
     * Number of photos in the album
     */
    private int photoCount;

    /**
     * Index of the first photo that has not yet been requested for prefetch
     */
    private int nextFetchIndex = 0;

    /**
     * One-based position of the photo being viewed
     */
    private int currentIndex;

    /**
     * List of image request being processed right now
     */
    private ArrayList pendingFetches;
    /**
     * Maps a photo's detailed URL to the local file its image was saved in. A URL gets an entry as
     * soon as its load reports back, even when that load failed. After that, requestPhoto and the
     * prefetch loop do not ask for it again until RefreshButtonClicked removes it.
     */
    private Map imageCache;
    
    /**
     * Most pages the flipper holds at once: the current photo plus up to two on each side. This
     * keeps the number of built pages bounded for large albums.
     */
    final private int visibleWindow = 5;

    private ProgressBar initialLoadingIndicator;
    private ImageView previousPhotoView;

    private RelativeLayout bottomOverlap;
    private TextView currentPhotoCountView;

    private HorizontalScrollView photoScroller;
    private ObjectCache engine;

    /**
     * If true, all descriptions of the all photos are hidden
     */
    private boolean descriptionsHidden;

    /**
     * Reference to the callback object
     */
    private ProgressListener detailsCallback;

    /**
     * The width of the photo that should be used
     */
    private int photoWidth = 480;

    /**
     * The height of the photo that should be used
     */
    private int photoHeight = 800;

    /**
     * Builds the page for the photo at the given position and adds it to the flipper
     */
    private void loadPhoto(int position, boolean append) {
        // position is zero-based, one less than currentIndex for the photo on screen.
        String key = albumItem.GetPhotoItem(position).GetDetailedUrl();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout item = (RelativeLayout) inflater.inflate(
                R.layout.photo_album_flipper, null);

        // A hit means the file is already on disk, so the page can show the photo at once instead
        // of waiting for onLoadResult.
        String workName = (String) imageCache.get(key);

        item.setLayoutParams(new LinearLayout.LayoutParams(photoWidth,
                ViewGroup.LayoutParams.FILL_PARENT));
        item.setMinimumWidth(photoWidth);

        ImageView iv = (ImageView) item.findViewById(R.id.PhotoAlbum_Photo);
        iv.setMaxWidth(photoWidth);
        iv.setMinimumWidth(photoWidth);

        TextView tv = (TextView) item
                .findViewById(R.id.PhotoAlbum_PhotoDescription);
        tv
                .setText(Html.fromHtml(Utils.stripLinkTags(albumItem
                        .GetPhotoItem(position).GetDesc())));
        tv.setWidth(photoWidth);

        // New pages follow the current tap toggle so they match the pages onTap has already
        // updated.
        if (descriptionsHidden) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        // Without a cached file the loading indicator stays visible until onLoadResult finds this
        // page and hides it.
        if (workName != null) {
            iv.setImageDrawable(ImageLoadingThread.decodeDrawable(workName));
            ProgressBar progress = (ProgressBar) item
                    .findViewById(R.id.PhotoAlbum_LoadingIndicator);
            progress.setVisibility(View.GONE);
        }

        // Append places the page after the last one and prepend before the first. onPageChanged
        // relies on this to keep the pages in album order.
        if (append) {
            flipper.appendPage(item);
        } else {
            flipper.prependPage(item);
        }
    }

    /**
     * Removes all references to drawables in GUI (they have to be saved for
     * reuse, if at all, ahead of this operation) and nulls back ground
     * drawables
     */
    private void recycleViews(View v) {
        // Clearing the drawable's callback drops its reference back to this view before the view
        // is dropped.
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            Drawable d = iv.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            iv.setImageDrawable(null);
            iv.setBackgroundDrawable(null);
        }

        // Children are visited before removeAllViews, because removing first would leave
        // getChildCount at zero and skip the subtree.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                recycleViews(((ViewGroup) v).getChildAt(i));
            }
            // AdapterView subclasses throw UnsupportedOperationException from removeAllViews.
            // Their children have already been recycled above, so the exception is ignored.
            try {
                ((ViewGroup) v).removeAllViews();
            } catch (UnsupportedOperationException e) {

            }
        }
    }

    private void setNavigationVisibility(int visibility) {
        currentPhotoCountView.setVisibility(visibility);
        bottomOverlap.setVisibility(visibility);
    }

    final void setLoadingVisibility(int visibility) {
        initialLoadingIndicator.setVisibility(visibility);
        // Keep the indicator drawn above the photo pages
        initialLoadingIndicator.bringToFront();
    }

    // The photo details fetch has answered: the initial loading indicator goes.
    final void onFetchComplete() {
        setLoadingVisibility(View.GONE);
    }

    private void setPreviousVisibility(int visibility) {
        previousPhotoView.setVisibility(visibility);
    }

    private void setNextVisibility(int visibility) {
        ImageView iv = (ImageView) findViewById(R.id.PhotoAlbum_GotoNextPhoto);
        iv.setVisibility(visibility);
    }

    private void updatePhotoCountText() {
        TextView tv = (TextView) findViewById(R.id.PhotoAlbum_CurrentPhotoCount);
        // For example "3 of 12" while the third photo of twelve is shown.
        tv.setText(currentIndex + " of " + photoCount);
    }

    /*
     * Request a photo to be loaded unless it is cached or already being loaded.
     * 
     * @param position The sequence number of the photo you want to be loaded
     */
    private void requestPhoto(int position) {
        String photourl = albumItem.GetPhotoItem(position).GetDetailedUrl();
        // Nothing is requested when the URL is already in imageCache or a loader for it is already
        // in pendingFetches.
        if (!imageCache.containsKey(photourl)) {
            // Seek out if this fetch is already in progress in case of
            // non-sequential loads
            int i = 0;

            // i ends equal to pendingFetches.size() only when no loader has this URL, and the
            // check below uses that as the not-found signal.
            for (i = 0; i < pendingFetches.size(); i++) {
                if (photourl
                        .equals(((ImageLoadingThread) pendingFetches.get(i))
                                .getUrl())) {
                    // File already being loaded, no further action required
                    break;
                }
            }

            // Not yet being loaded
            if (i == pendingFetches.size()) {
                // The loader reports back to onLoadResult through this activity. Keeping it in
                // pendingFetches lets later requests, refreshes and leaving the album find it.
                ImageLoadingThread ildt = new ImageLoadingThread(photourl,
                        null, this);
                pendingFetches.add(ildt);
            }
        }
    }

    public void NextPhotoButtonClicked(View view) {
        flipper.showNextPage();
    }

    public void OnBottomPanelClick(View view) {
    }

    public void PreviousPhotoButtonClicked(View view) {
        flipper.showPreviousPage();
    }

    /*
     * Reloads the current photo by first removing it from
     * memory cache and deleting the cache file.
     * 
     * @param view Identification of view.
     */
    public void RefreshButtonClicked(View view) {
        // currentIndex stays 0 when the album has no photos, so there is nothing to refresh.
        if (currentIndex == 0) {
            return;
        }

        // currentIndex is one-based while the photo item list is zero-based.
        String psrc = albumItem.GetPhotoItem(currentIndex - 1).GetDetailedUrl();
        if (null != psrc) {
            // Cancel a load of this photo that is still underway
            for (int i = 0; i < pendingFetches.size(); i++) {
                ImageLoadingThread im = (ImageLoadingThread) pendingFetches
                        .get(i);

                String callbackurl = im.getUrl();
                if ((callbackurl != null) && callbackurl.equals(psrc)) {
                    im.cancel();
                    pendingFetches.remove(i);
                    break;
                }
            }

            // Remove from memory cache before reloading regardless.
            if (imageCache.containsKey(psrc)) {
                // Obtain local file name
                String workName = (String) imageCache.remove(psrc);

                if (workName != null) {
                    // Attempt to physically clear space occupied
                    Utils.deleteFile(workName);
                }
            }

            // The current page shows photo currentIndex, so its indicator stays up until
            // onLoadResult replaces the image.
            RelativeLayout parent = (RelativeLayout) flipper.getCurrentPageView();

            // Show signs of life
            ProgressBar pb = (ProgressBar) parent.findViewById(R.id.PhotoAlbum_LoadingIndicator);
            pb.setVisibility(View.VISIBLE);
            pb.bringToFront();

            // Start a load operation
            ImageLoadingThread ildt = new ImageLoadingThread(psrc, null, this);
            pendingFetches.add(ildt);
        } else {
            ErrorDialogs.showMessageDialog("Photo unavailable", this, this);

            return;
        }
    }

    /**
     * Fetches the photo details again when retry is hit in the dialog box
     */
    @Override
    public final void onRetry() {
        if (albumItem != null) {
            albumItem.FetchPhotoDetails(photoWidth, photoHeight, detailsCallback);
            setLoadingVisibility(View.VISIBLE);
        }
    }

    /**
     * Fires when the photo being viewed changes
     */
    @Override
    public final void onPageChanged(int aFlipperindex) {
        // A space id configured under "PHOTOS" in the settings map wins over the built-in PHOTOS
        // id. The map's value must be an Integer or the cast fails.
        HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
        int innssId =  instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("PHOTOS")?
                ((Integer) instrumentIdMap.get("PHOTOS")).intValue() : CricketSpaceIDs.PHOTOS.value();
        AnalyticsTracker.getInstance().logSpaceView(innssId);

        // A flipper index of 0 moves one photo forward; any other value moves one back.
        if (aFlipperindex == 0) {
            ++currentIndex;
            requestPhoto(currentIndex - 1);
            
            if (photoCount == currentIndex) {
                setNextVisibility(View.INVISIBLE);
            }

            // Reaching the second photo is the only forward step that makes a previous photo
            // exist.
            if (2 == currentIndex) {
                setPreviousVisibility(View.VISIBLE);
            }

            updatePhotoCountText();

            /*
             * If necessary, prune one from the beginning on -- NOTE:  This flipper only allocates X out of Y
             * photos at a time!
             */
            if (currentIndex > 3 && photoCount > visibleWindow && currentIndex <= (photoCount - 2)) {
                // The window slides one photo forward so the current photo stays in the middle of
                // five. With 10 photos, moving to photo 4 drops zero-based 0 and appends
                // zero-based 5, leaving 1 to 5 around zero-based 3. Sliding stops once zero-based
                // 9 has been appended at currentIndex 8.
                flipper.removeFirstPage();

                loadPhoto(currentIndex + 1, true);
            }
        } else {
            --currentIndex;
            requestPhoto(currentIndex - 1);

            if (1 == currentIndex) {
                setPreviousVisibility(View.INVISIBLE);
            }

            if (currentIndex == (photoCount - 1)) {
                setNextVisibility(View.VISIBLE);
            }
            // Update photo count
            updatePhotoCountText();

            // Decide if you want to  discard album memory from end of series -- NOTE: This flipper
            // only allocates X images out of Y provided!

            if (currentIndex >= 3 && photoCount > visibleWindow && currentIndex < (photoCount - 2)) {
                // This mirrors the forward case. With 10 photos, moving back from 4 to 3 drops
                // zero-based 5 and prepends zero-based 0, leaving 0 to 4. Moving back from 9 to 8
                // changes nothing, because the last five pages are kept near the end.
                flipper.removeLastPage();

                // Load two positions earlier in case they appear in view again (if the user flips further
                // back for instance)
                boolean appendToEnd = false;
                loadPhoto((currentIndex - 3), appendToEnd);
            }
        }
    }

    /**
     * Fires when a photo load has finished
     */
    @Override
    public final void onLoadResult(int result, Object o) {
        ImageLoadingThread l = (ImageLoadingThread) o;

        int fromIndex = 0;
        // fromIndex is the zero-based album position of the flipper's first page, following how
        // onPageChanged slides the window. It is 0 for the first three photos, photoCount - 5 for
        // the last two, and otherwise two before the current photo. With 10 photos and
        // currentIndex 6, fromIndex is 3 and the pages hold 3 to 7.
        if (3 >= currentIndex || photoCount <= visibleWindow) {
            // Photo - album has just begun?
            fromIndex = 0;
        } else if ((photoCount - currentIndex) <= 2) {
            // Photo - album has just ended?
            fromIndex = (photoCount - visibleWindow);
        } else {
            fromIndex = (currentIndex - 3);
        }

        // Exclusive end of the positions that currently have a page, so only those are searched.
        int afterIndex = fromIndex + flipper.getPageCount();

        String url = l.getUrl();
        String workFile = l.getFilePath();
        if (url != null) {
            // This is recorded before the result is checked, so a failed load is cached too.
            imageCache.put(url, workFile);

            // Seek positions in question to see which of them loaded
            for (int j = fromIndex; j < afterIndex; ++j) {
                if (albumItem.GetPhotoItem(j) != null) {
                    String sourcePath = albumItem.GetPhotoItem(j).GetDetailedUrl();

                    if (sourcePath != null && url.equals(sourcePath)) {
                        // The page index is the album position minus fromIndex.
                        RelativeLayout parent = (RelativeLayout) flipper.getPageView(j - fromIndex);
                        ImageView iv = (ImageView) parent.findViewById(R.id.PhotoAlbum_Photo);

                        // A result of 0 shows the downloaded photo; anything else clears the
                        // image. The indicator is hidden either way.
                        if (result == 0) {
                            iv.setImageDrawable(ImageLoadingThread
                                    .decodeDrawable(workFile));
                        } else {
                            iv.setImageDrawable(null);
                        }

                        ProgressBar progress = (ProgressBar) parent
                                .findViewById(R.id.PhotoAlbum_LoadingIndicator);
                        progress.setVisibility(View.GONE);

                        break;
                    }
                }
            }
        }

        // Start the next prefetch in sequence
        pendingFetches.remove(l);
        // At most one new loader is added per finished load, so prefetching walks the album one
        // photo at a time from nextFetchIndex until photoCount. The finished loader was removed
        // above, so it does not count as already loading.
        if (nextFetchIndex < photoCount) {
            int i = 0;
            String next = albumItem.GetPhotoItem(nextFetchIndex)
            .GetDetailedUrl();

            for (i = 0; i < pendingFetches.size(); i++) {
                if (next.equals(((ImageLoadingThread) pendingFetches.get(i))
                        .getUrl())) {
                    // Next photo already loading
                    break;
                }
            }

            if (i == pendingFetches.size()) {
                // Next photo not already loading? Load?
                while (nextFetchIndex < photoCount) {
                    next = albumItem.GetPhotoItem(nextFetchIndex).GetDetailedUrl();
                    for (i = 0; i < pendingFetches.size() && !next.equals(((ImageLoadingThread) pendingFetches.get(i)).getUrl()); i++) {
                    }
                    if (i < pendingFetches.size()) {
                        // Already loading: its own onLoadResult goes on with the prefetch.
                        break;
                    }
                    if (!imageCache.containsKey(next)) {
                        ImageLoadingThread ildt = new ImageLoadingThread(
                                next, (String) imageCache
                                .get(next), this);
                        pendingFetches.add(ildt);
                        ++nextFetchIndex;
                        break;
                    }
                    ++nextFetchIndex;
                }
            }
        }
    }

    @Override
    public final void onCancel() {
        finish();
    }

    /*
     * Cancels pending loads, deletes the cached photo files and closes the album
     * 
     * @param view
     */
    public void backToAlbumsClicked(View view) {
        // Cancel all outstanding image load operations
        if (albumItem != null) {
            albumItem.CancelFetch();
        }

        if (pendingFetches != null) {
            // The loop always takes the first entry, so it ends once every loader has had
            // promoteCallback called and been removed.
            while (pendingFetches.size() != 0) {
                ImageLoadingThread t = (ImageLoadingThread) pendingFetches
                        .get(0);
                t.promoteCallback();
                pendingFetches.remove(0);
            }
        }

        if (imageCache != null) {
            // Every file recorded in imageCache is deleted when the album is left through this
            // button, including entries from failed loads.
            Iterator th = imageCache.values().iterator();
            while (th.hasNext()) {
                String workName = (String) th.next();
                Utils.deleteFile(workName);
            }
        }

        finish();
    }

    @Override
    public final void onAcknowledged() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppStorage.getInstance().init(getFilesDir());
        setContentView(R.layout.photo_album);
        
        String previousActivity = (String) ObjectCache.getInstance().removeValue("PhotoAlbumBack");
        
        Button backButton = (Button) findViewById(R.id.PhotoAlbum_ButtonBack); 
        if(previousActivity != null) {
            if("RecentMatchSummary".equals(previousActivity)) {
                backButton.setText("Summary");
            }
        }

        descriptionsHidden = false;
        currentIndex = 0;
        imageCache = new HashMap();
        engine = ObjectCache.getInstance();
        albumItem = (PhotoGallery) engine.removeValue("album_item");

        // The dialog is given this activity as its callback, and both onAcknowledged and onCancel
        // finish it.
        if (albumItem == null) {
            ErrorDialogs.showMessageDialog("No photos available", this, this);
        } else{

            
            initialLoadingIndicator = (ProgressBar) findViewById(R.id.PhotoAlbum_InitialLoadingIndicator);
            currentPhotoCountView = (TextView) findViewById(R.id.PhotoAlbum_CurrentPhotoCount);
            bottomOverlap = (RelativeLayout) findViewById(R.id.PhotoAlbum_BottomOverlap);
            previousPhotoView = (ImageView) findViewById(R.id.PhotoAlbum_PreviousPhoto);
            detailsCallback = new PhotoAlbumResponseHandler(this);

            // Set the photo size based on the size of the device display
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The screen width becomes the page width, so each page fills the display. The 480 by
            // 800 defaults remain only when no album is found.
            photoWidth = metrics.widthPixels;
            photoHeight = metrics.heightPixels;

            if (albumItem.IsPhotoDetailsAvailable()) {
                    initAlbum();
            } else {
                // Navigation stays hidden while the photo details are fetched through
                // detailsCallback.
                setNavigationVisibility(View.INVISIBLE);
                albumItem.FetchPhotoDetails(photoWidth, photoHeight, detailsCallback);
            }
            
            HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
            int photoSpaceId =  instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("PHOTOS")?
                    ((Integer) instrumentIdMap.get("PHOTOS")).intValue() : CricketSpaceIDs.PHOTOS.value();
            AnalyticsTracker.getInstance().logSpaceView(photoSpaceId);
        }
    }

    @Override
    public final void onTap() {
        // One flag drives both overlays and every built page's description, and loadPhoto reads it
        // for pages built later.
        descriptionsHidden = !descriptionsHidden;
        RelativeLayout topOverlap = (RelativeLayout)findViewById(R.id.PhotoAlbum_Topverlap);
        if (descriptionsHidden) {
            topOverlap.setVisibility(View.GONE);
        } else {
            topOverlap.setVisibility(View.VISIBLE);
        }
        
        RelativeLayout bottomOverlap = (RelativeLayout)findViewById(R.id.PhotoAlbum_BottomOverlap);
        if (descriptionsHidden) {
            bottomOverlap.setVisibility(View.GONE);
        } else {
            bottomOverlap.setVisibility(View.VISIBLE);
        }

        // Look for TextViews for each photo
        for (int i = 0; i < flipper.getPageCount(); ++i) {
            // Each page is handled on its own, so a page that fails the cast or lookup does not
            // stop the rest.
            try {
                RelativeLayout parent = (RelativeLayout) flipper.getPageView(i);
    
                TextView tv = (TextView) parent.findViewById(R.id.PhotoAlbum_PhotoDescription);
    
                if (descriptionsHidden) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Swallow attempts to operate the player with a trackball
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return true;
    }

    /**
     * Swallow attempts to operate the player with a trackball
     */
    @Override
    public boolean onTrackballEvent(MotionEvent aEvent) {
        return true;
    }

    /**
     * Hands the current photo's caption and address to the system's share chooser.
     */
    public void shareButtonClicked(View v) {
        if (currentIndex == 0) {
            return;
        }
        PhotoItem photo = albumItem.GetPhotoItem(currentIndex - 1);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, albumItem.GetTitle());
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utils.stripLinkTags(photo.GetDesc())) + "\n" + photo.GetDetailedUrl());
        startActivity(Intent.createChooser(share, "Share photo"));
    }

    /**
     * Initialise the photo Album by setting the visibility of controls appropriately.
     * Configuring the flipper that swipes the photos
     * Adding the first 5 photos to the flipper and starts loading
     */
    public final void initAlbum() {
        setLoadingVisibility(View.GONE);
        setNavigationVisibility(View.VISIBLE);
        photoCount = albumItem.GetNumberOfImages();
        setPreviousVisibility(View.INVISIBLE);
        // With one photo or none there is no next photo.
        if (photoCount <= 1) {
            setNextVisibility(View.INVISIBLE);
        }

        pendingFetches = new ArrayList();

        photoScroller = (HorizontalScrollView) findViewById(R.id.PhotoAlbum_Flipper);
        if (photoScroller != null) {
            flipper = new PageSwiper(photoScroller, this, photoWidth, this);
        } else {
            return;
        }
 
        // Fill the Pageswiper with Images to work with
        for (int i = 0; i < visibleWindow && albumItem.GetNumberOfImages() != i; ++i) {

            // Setting this inside the loop means an empty album leaves currentIndex at 0, which
            // RefreshButtonClicked checks.
            currentIndex = 1;

            // Only the first photo is requested here and nextFetchIndex becomes 1. Every finished
            // load then prefetches the next uncached photo in order.
            if (i == 0) {
                String photourl = albumItem.GetPhotoItem(i).GetDetailedUrl();
                ImageLoadingThread ildt = new ImageLoadingThread(photourl, (String) imageCache.get(photourl) , this);
                pendingFetches.add(ildt);
                ++nextFetchIndex;
            }
            // Builds up to visibleWindow pages in album order, or fewer when the album is shorter.
            loadPhoto(i, true);
        }

        flipper.setTapListener(this);

        updatePhotoCountText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. The exception is logged rather than allowed to interrupt destruction.
            this.unregisterReceiver(this.closeReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("PhotoAlbum", "Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }

        // Disown any views anchored to the scroller
        recycleViews(findViewById(R.id.PhotoAlbum_Layout));
        System.gc();
    }

    // Listen for the broadcast that closes all activities
    @Override
    public void onResume() {
        super.onResume();

        // While registered, a CLOSE_ALL_ACTIVITIES broadcast reaches closeReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
        if (!closeReceiverRegistered) {
            registerReceiver(this.closeReceiver, filter);
            closeReceiverRegistered = true;
        }
    }

    // Receiver that closes this activity
    private BroadcastReceiver closeReceiver = new PhotoAlbumFinishReceiver(this);
    private boolean closeReceiverRegistered = false;

}
