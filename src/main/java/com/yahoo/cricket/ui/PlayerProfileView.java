/*
 * Shows one player's profile: onCreate takes the player item from ObjectCache, starts a profile
 * fetch whose results come back through a PlayerProfileResponseHandler, and sets the player image
 * either from a cached file path or through an ImageLoadingThread that reports to onLoadResult.
 * The Test, ODI and T20 statistics all fill the same set of TextViews, so each tab handler
 * overwrites them with its own format's fields and selectTab moves the highlight. The pending
 * thumbnail request has promoteCallback called on it on pause and stop and scheduleCallbackSwap
 * called on it on resume. onDestroy deletes the downloaded image file, unregisters the close
 * receiver and detaches the image drawable.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.cache.PlayerProfileFetcher;
import com.yahoo.cricket.cache.ProfileResultListener;
import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.database.instrument.AnalyticsTracker;
import com.yahoo.cricket.database.instrument.CricketSpaceIDs;
import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.engine.YahooCricketSettings;
import com.yahoo.cricket.image.AppStorage;
import com.yahoo.cricket.image.ErrorCallback;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.ImageCallback;
import com.yahoo.cricket.image.ImageLoadingThread;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.uihandlers.DataNeededForPlayerProfileUI;

import java.util.HashMap;

/**
 * Acts as the ImageCallback for the thumbnail load and as the ErrorCallback for the retry dialog
 * shown when no player item is found.
 */
public class PlayerProfileView extends Activity implements ImageCallback,
        ErrorCallback  {

    /**
     * Created once in onCreate and passed again by onRetry, so a retried fetch reports to the same
     * handler.
     */
    private ProfileResultListener profileListener;

    /**
     * File path of the last thumbnail load to finish; onDestroy deletes that file, and stays null,
     * deleting nothing, when no load has finished.
     */
    private String imageCacheKey;

    /**
     * Read by every stats method but not assigned in this class, so it must be filled before any
     * tab handler or showTestStats runs, or the first setText call throws a NullPointerException.
     */
    DataNeededForPlayerProfileUI playerStats;

    String playerName;

    /**
     * Stays null when ObjectCache has no "player_profile_item", which also leaves profileFetcher
     * null so onRetry does nothing.
     */
    PlayerInfo playerItem;

    private PlayerProfileFetcher profileFetcher;

    private Button selectedTabButton;

    final void setLoadingIndicator(int visibility) {
        // The lookup may return null, so the visibility change is skipped rather than failing.
        ProgressBar progess = (ProgressBar) findViewById(R.id.PlayerProfile_LoadingIndicator);

        if (progess != null) {
            progess.setVisibility(visibility);
        }
    }

    final void selectTab(Button b) {
        // Compares references, so pressing the tab that is already selected leaves both
        // backgrounds as they are; on the first call there is no previous button to reset.
        if (selectedTabButton != b) {
            b.setBackgroundResource(R.drawable.player_profile_pressed_button_bg);
            if (selectedTabButton != null) {
                selectedTabButton
                        .setBackgroundResource(R.drawable.player_profile_normal_button_bg);
            }
            selectedTabButton = b;
        }
    }

    /**
     * The ODI and T20 tabs stay hidden until a profile has loaded.
     */
    final void showButtons(Button b) {
        b.setVisibility(View.VISIBLE);
    }

    /**
     * Only created when no cached image path exists; otherwise it stays null and the pause, stop
     * and resume hooks skip it.
     */
    private ImageLoadingThread thumbnailRequest;

    private BroadcastReceiver closeReceiver = new PlayerProfileFinishReceiver(this);
    private boolean closeReceiverRegistered = false;

    /**
     * Called in onPause() and onStop() to release the pending thumbnail request
     */
    private void releaseThumbnail() {
        if (thumbnailRequest != null) {
            thumbnailRequest.promoteCallback();
        }
    }

    /**
     * Fills the shared statistic views with Test figures but does not touch the tab highlight;
     * TestButtonClicked does that after calling it.
     */
    final void showTestStats() {
        TextView rank = (TextView) findViewById(R.id.ICCRank);
        rank.setText(playerStats.iTestBatRank);

        TextView matches = (TextView) findViewById(R.id.ICCmatches);
        matches.setText(playerStats.iTestBatNoMatches);

        TextView innings = (TextView) findViewById(R.id.ICCInningsbatting);
        innings.setText(playerStats.iTestBatInnings);

        TextView runs = (TextView) findViewById(R.id.ICCRunsScored);
        runs.setText(playerStats.iTestBatRuns);

        TextView notout = (TextView) findViewById(R.id.ICCNotOuts);
        notout.setText(playerStats.iTestBatNotOuts);

        TextView batavg = (TextView) findViewById(R.id.ICCBattingAverage);
        batavg.setText(playerStats.iTestBatAverage);

        TextView bowl = (TextView) findViewById(R.id.ICCBowl);
        bowl.setText(playerStats.iTestBowlRank);

        TextView mbowl = (TextView) findViewById(R.id.ICCMatchesBowl);
        mbowl.setText(playerStats.iTestBowlMatches);

        TextView ibowl = (TextView) findViewById(R.id.ICCInningsbowling);
        ibowl.setText(playerStats.iTestBowlInnings);

        TextView balls = (TextView) findViewById(R.id.ICCBalls);
        balls.setText(playerStats.iTestBowledBalls);

        TextView bruns = (TextView) findViewById(R.id.ICCBowlingRuns);
        bruns.setText(playerStats.iTestGivenRuns);

        TextView wkts = (TextView) findViewById(R.id.ICCWickets);
        wkts.setText(playerStats.iTestWicketsTaken);
    }

    /**
     * Same views as showTestStats, filled from the ODI fields; the cast in selectTab requires the
     * clicked view to be a Button.
     */
    public void ODIButtonClicked(View view) {
        TextView rank = (TextView) findViewById(R.id.ICCRank);
        rank.setText(playerStats.iODIBatRank);

        TextView matches = (TextView) findViewById(R.id.ICCmatches);
        matches.setText(playerStats.iODIBatNoMatches);

        TextView innings = (TextView) findViewById(R.id.ICCInningsbatting);
        innings.setText(playerStats.iODIBatInnings);

        TextView runs = (TextView) findViewById(R.id.ICCRunsScored);
        runs.setText(playerStats.iODIBatRuns);

        TextView notout = (TextView) findViewById(R.id.ICCNotOuts);
        notout.setText(playerStats.iODIBatNotOuts);

        TextView batavg = (TextView) findViewById(R.id.ICCBattingAverage);
        batavg.setText(playerStats.iODIBatAverage);

        TextView bowl = (TextView) findViewById(R.id.ICCBowl);
        bowl.setText(playerStats.iODIBowlRank);

        TextView mbowl = (TextView) findViewById(R.id.ICCMatchesBowl);
        mbowl.setText(playerStats.iODIBowlMatches);

        TextView ibowl = (TextView) findViewById(R.id.ICCInningsbowling);
        ibowl.setText(playerStats.iODIBowlInnings);

        TextView balls = (TextView) findViewById(R.id.ICCBalls);
        balls.setText(playerStats.iODIBowledBalls);

        TextView bruns = (TextView) findViewById(R.id.ICCBowlingRuns);
        bruns.setText(playerStats.iODIGivenRuns);

        TextView wkts = (TextView) findViewById(R.id.ICCWickets);
        wkts.setText(playerStats.iODIWicketsTaken);
        selectTab((Button) view);
    }

    /**
     * Same views again, filled from the T20 fields, then the T20 button takes the highlight.
     */
    public void T20ButtonClicked(View view) {
        TextView rank = (TextView) findViewById(R.id.ICCRank);
        rank.setText(playerStats.iT20BatRank);

        TextView matches = (TextView) findViewById(R.id.ICCmatches);
        matches.setText(playerStats.iT20BatNoMatches);

        TextView innings = (TextView) findViewById(R.id.ICCInningsbatting);
        innings.setText(playerStats.iT20BatInnings);

        TextView runs = (TextView) findViewById(R.id.ICCRunsScored);
        runs.setText(playerStats.iT20BatRuns);

        TextView notout = (TextView) findViewById(R.id.ICCNotOuts);
        notout.setText(playerStats.iT20BatNotOuts);

        TextView batavg = (TextView) findViewById(R.id.ICCBattingAverage);
        batavg.setText(playerStats.iT20BatAverage);

        TextView bowl = (TextView) findViewById(R.id.ICCBowl);
        bowl.setText(playerStats.iT20BowlRank);

        TextView mbowl = (TextView) findViewById(R.id.ICCMatchesBowl);
        mbowl.setText(playerStats.iT20BowlMatches);

        TextView ibowl = (TextView) findViewById(R.id.ICCInningsbowling);
        ibowl.setText(playerStats.iT20BowlInnings);

        TextView balls = (TextView) findViewById(R.id.ICCBalls);
        balls.setText(playerStats.iT20BowledBalls);

        TextView bruns = (TextView) findViewById(R.id.ICCBowlingRuns);
        bruns.setText(playerStats.iT20GivenRuns);

        TextView wkts = (TextView) findViewById(R.id.ICCWickets);
        wkts.setText(playerStats.iT20WicketsTaken);

        selectTab((Button) view);
    }

    public void TestButtonClicked(View view) {
        showTestStats();
        selectTab((Button) view);
    }

    /**
     * Called by the dialog box when Retry is hit by requesting the player
     * profile again
     */
    @Override
    public final void onRetry() {
        // Both are set only when onCreate found a player item, so a retry after the "Internal
        // Error 1" dialog makes no request.
        if ((profileFetcher != null) && (playerItem != null)) {
            setLoadingIndicator(View.VISIBLE);
            
            profileFetcher.fetchPlayerProfile(playerItem, profileListener);
        }
    }

    /**
     * Called by the 'photo' loading thread once the photo is ready
     */
    @Override
    public final void onLoadResult(int aResult, Object aLoader) {
        ImageLoadingThread loadTask = (ImageLoadingThread) aLoader;

        // Stored before the result is checked, so the file of a failed load is still deleted in
        // onDestroy.
        imageCacheKey = loadTask.getFilePath(); // Fully-qualified file name

        if (0 == aResult) {
            String thumbUrl = playerItem.GetThumbnailUrl();

            // A result whose URL differs from the current player's thumbnail URL is ignored and
            // the image view keeps its current content.
            if (thumbUrl.equals(loadTask.getUrl())) {
                ImageView bg = (ImageView) findViewById(R.id.PlayerProfile_PlayerImage);
                bg.setBackgroundColor(Color.TRANSPARENT);
                bg.setImageDrawable(loadTask.loadDrawableFromFile());
            }
        }
    }

    /**
     * Called by the error dialog box when Cancel is hit by closing the window
     */
    @Override
    public final void onCancel() {
        finish();
    }

    /*
     * Called from the button labeled <TeamName> Listener that handles back
     * operation
     */
    public void backToTeamProfileClicked(View view) {
        Log.d("flush", "removing from yahoo engine");
        // Clears the keys this screen reads so the next profile opened does not reuse this
        // player's item, image or back label; "team_item" is left in place.
        ObjectCache.getInstance().delete("player_profile_image");
        ObjectCache.getInstance().delete("PlayerProfileBack");
        ObjectCache.getInstance().delete("player_profile_item");
        finish();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppStorage.getInstance().init(getFilesDir());
        setContentView(R.layout.playerprofileview);

        getResources();

        Button testTab = (Button) findViewById(R.id.TestButton);
        // Starts with the Test tab drawn as pressed, but selectedTabButton stays null until a tab
        // handler runs.
        testTab.setPressed(true);
        testTab.setOnTouchListener(new ButtonPressTouchListener(this, testTab));

        ObjectCache engine = ObjectCache.getInstance();
        // Read with get rather than removed, so the item remains available until
        // backToTeamProfileClicked deletes it.
        playerItem = (PlayerInfo) engine.get("player_profile_item");
        if (playerItem != null) {
            String previousActivity = (String) engine.get("PlayerProfileBack");            
            Team teamInfo = (Team) engine
                    .get("team_item");     
            Button backButton = (Button)findViewById(R.id.playerprofileBack); 
            // Label rules: "RecentMatchSummary" gives "Summary"; any other non-null value keeps
            // the layout's label; with no value, a team short name such as "IND" gives " IND ".
            if(previousActivity != null){                              
                if(previousActivity.equals("RecentMatchSummary")){
                    backButton.setText("Summary");
                }
            } else if ((teamInfo != null) && (teamInfo.TeamShortName() != null)) {
                backButton.setText(" " + teamInfo.TeamShortName() + " " );
            }
            
            profileFetcher = new PlayerProfileFetcher();
            profileListener = new PlayerProfileResponseHandler(this);
            // The profile request starts before the image is handled, so both are in flight
            // together when no cached image exists.
            profileFetcher.fetchPlayerProfile(playerItem, profileListener);

            String cachedThumbnailFile = (String) ObjectCache.getInstance().get(
                    "player_profile_image");
            // A stored path means the image file already exists and is decoded directly, with no
            // thread started.
            if (cachedThumbnailFile != null) {
                // Cached copy
                Log.i("PlayerProfileView", "Image of player already available");

                ImageView bg = (ImageView) findViewById(R.id.PlayerProfile_PlayerImage);
                bg.setBackgroundColor(Color.TRANSPARENT);
                bg.setImageDrawable(ImageLoadingThread.decodeDrawable(cachedThumbnailFile));

            } else {
                thumbnailRequest = new ImageLoadingThread(playerItem
                        .GetThumbnailUrl(), null, this);
            }
        } else {
            // The indicator is hidden first so it does not keep spinning behind the retry dialog.
            setLoadingIndicator(View.GONE);
            ErrorDialogs.showRetryDialog("Internal Error 1. Can not get Player profile", PlayerProfileView.this,
                    PlayerProfileView.this);           
        }
    }

    /**
     * Called at time of destruction to delete the loaded image file, stop
     * listening for broadcasts and release drawables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageCacheKey != null) {
            Utils.deleteFile(imageCacheKey);
        }

        try {
            // Throws IllegalArgumentException when the receiver was never registered, for example
            // if the activity is destroyed before its first onResume; the exception is logged and
            // cleanup goes on.
            this.unregisterReceiver(this.closeReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("PlayerProfileView", "Exception in unregisterReceiver: " + e.toString());
            e.printStackTrace();
        }

        // Release the drawables of the player image view
        View bg = findViewById(R.id.PlayerProfile_PlayerImage);
        // The drawable is released only when the player image view is an ImageView.
        if (bg instanceof ImageView) {
            ImageView iv = (ImageView) bg;
            Drawable d = iv.getDrawable();
            if (d != null) {
                // Clearing the callback detaches the drawable from the view before the view drops
                // its image and background.
                d.setCallback(null);
            }
            iv.setImageDrawable(null);
            iv.setBackgroundDrawable(null);
        }

        System.gc();
    }

    /**
     * Called by platform when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Paired with scheduleCallbackSwap in onResume for the same request.
        releaseThumbnail();
    }

    /**
     * Called by platform when the activity is resumed
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reverses the promoteCallback made in onPause or onStop for the still-pending request.
        if (thumbnailRequest != null) {
            thumbnailRequest.scheduleCallbackSwap();
        }
        HashMap instrumentIdMap = YahooCricketSettings.Instance().GetInstrumentIdMap();
        // Uses the "PLAYERS" entry from the settings map when present, otherwise
        // CricketSpaceIDs.PLAYERS; the entry must be an Integer or the cast throws.
        int innssId =  instrumentIdMap != null && instrumentIdMap.size() > 0 && instrumentIdMap.containsKey("PLAYERS")?
                ((Integer) instrumentIdMap.get("PLAYERS")).intValue() : CricketSpaceIDs.PLAYERS.value();
        AnalyticsTracker.getInstance().logSpaceView(innssId);

        // Register the receiver
        IntentFilter filter = new IntentFilter();
        // Registered on the first resume so that a CLOSE_ALL_ACTIVITIES broadcast reaches
        // closeReceiver.
        filter.addAction("com.yahoo.cricket.ui.CLOSE_ALL_ACTIVITIES");
        // The flag stops later resumes from registering the same receiver twice; it is never
        // cleared, so registration happens only on the first resume.
        if (!closeReceiverRegistered) {
            registerReceiver(this.closeReceiver, filter);
            closeReceiverRegistered = true;
        }
    }

    /**
     *  Called by platform when the activity is stopped
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Covers the case where the activity stops after a pause already handled the request;
        // calling promoteCallback twice is what the code does here.
        releaseThumbnail();
    }

}
