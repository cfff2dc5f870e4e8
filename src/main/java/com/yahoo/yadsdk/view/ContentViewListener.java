/*
 * Switches the activity's content between its normal layout and a full-screen video view. The
 * first call for a video view replaces the content, and pendingFlag records that the swap is
 * active so the next call undoes it. Below Honeycomb the activity's content view is set directly.
 * On newer versions an ExpandVideoFragment is added over android.R.id.content and later removed by
 * a FragmentRemover posted to a Handler.
 */
package com.yahoo.yadsdk.view;

import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.ViewPairListener;

final class ContentViewListener implements ViewPairListener {
	final YAdView adView;
	/**
	 * This is the fragment added for the current swap. FragmentRemover reads it to undo the swap,
	 * and it stays null on the pre-Honeycomb path.
	 */
	ExpandVideoFragment fragment;
	
	ContentViewListener(YAdView yAdView) {
		adView = yAdView;
		fragment = null;
	}
	
	@Override
	public final void onViewPair(final View view, final View videoView) {
		try {
			if (adView.activity == null) {
				Logger.warn("yadsdk_log", "YAdView: The calling activity doesn't exist anymore! Gracefully exiting...", 
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				return;
			}
			if (view != null) {
				Logger.info("yadsdk_log", "YAdView: Inside set Content View. Got View: " + view.getClass().toString(), 
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			// When isVideoView rejects the second view, nothing changes apart from the log above.
			if (YAdView.isVideoView(videoView)) {
				if (!adView.pendingFlag) {
					Logger.info("yadsdk_log", "YAdView: Setting Video View as content!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
					YAdView.removeOriginalContent(adView, videoView);
					View contentView = view;
					// The whole hierarchy of the given view is installed when it has a root view;
					// otherwise the view itself is used.
					if (view.getRootView() != null) {
						contentView = view.getRootView();
					}
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						adView.activity.setContentView(contentView);
					}
					else {
						final FragmentTransaction beginTransaction = adView.activity.getFragmentManager().beginTransaction();
						ExpandVideoFragment.setVideoView(contentView);
						if (videoView != null && videoView instanceof MraidWebView) {
							ExpandVideoFragment.setCustomViewCallback(((MraidWebView)videoView).contentView);
						}
						fragment = new ExpandVideoFragment();
						beginTransaction.add(android.R.id.content, fragment);
						beginTransaction.commit();
					}
					adView.pendingFlag = true;
				}
				else {
					Logger.info("yadsdk_log", "YAdView: Removing Video View as content!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
					adView.restoreOriginalContent(videoView);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						if (adView.getRootView() != null) {
							Logger.info("yadsdk_log", "YAdView: Root View exists for the View! Setting it the content view for the activity!!!", 
									Constants.LogSensitivity.YAHOO_SENSITIVE);
							adView.activity.setContentView(adView.getRootView());
						}
						else {
							Logger.info("yadsdk_log", "YAdView: Root View doesn't exists for the Video View! Setting the view the content view for the activity!!!", 
									Constants.LogSensitivity.YAHOO_SENSITIVE);
							adView.activity.setContentView(adView);
						}
					}
					else {
						// Removal is posted to a Handler on the current thread's looper, so it
						// runs after this call returns and after pendingFlag is cleared.
						new Handler().post(new FragmentRemover(this));
					}
					adView.pendingFlag = false;
				}
			}
		}
		catch (Exception e) {
			// Any Exception during either direction of the swap is logged and releases the whole
			// YAdView.
			Logger.warn("yadsdk_log", "YAdView: Some problem occured while setting the content view!!! Releasing the YAdView!!!", 
					Constants.LogSensitivity.WHOLE_WORLD, e);
			adView.release();
		}
	}
}
