package com.yahoo.yadsdk.view;

import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.FlipAnimation;
import com.yahoo.yadsdk.util.Logger;

/**
 * Class responsible for swapping the visible view of the YAdView and starting the flip animation
 * 
 *
 */
final class ViewSwapAnimator implements Runnable {

    final YAdView adView;
    private final View hiddenView;
    private final View visibleView;
    private final FlipAnimation animation;

    /**
     * Constructor to get a reference for the enclosing instance and all hidden and visible views complex
     * 
     * @param adView an enclosing instance to apply the animation on
     * @param hiddenView the view which was visible before to be hidden now
     * @param visibleView the view which was hidden before to be visible now
     * @param animation the animation to start on the ad view
     */
    public ViewSwapAnimator(YAdView adView, View hiddenView, View visibleView, FlipAnimation animation) {
        this.adView = adView;
        this.hiddenView = hiddenView;
        this.visibleView = visibleView;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // Hiding comes before showing, and the animation starts only after both, so it plays on
        // the ad view with the new child already in place. An exception stops the remaining steps
        // and is only logged, which can leave both views hidden.
        try {
            // We swap out the views here, then start the animation
            // on the ad view.
            hiddenView.setVisibility(View.GONE);
            visibleView.setVisibility(View.VISIBLE);
            adView.startAnimation(animation);

        } catch (Exception e) {
            Logger.info("yadsdk_log", "YAdView: Some problem occured while refreshing the ad!!!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
}
