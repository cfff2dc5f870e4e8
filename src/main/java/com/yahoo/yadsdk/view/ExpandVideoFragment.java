/*
 * Fullscreen fragment for a video view handed over through static setters: setVideoView and
 * setCustomViewCallback must run before the fragment builds its view, and the values are shared by
 * every instance. onCreateView wraps the stored view in a TouchInterceptLayout, and onPause hands
 * control back through the callback's onHideCustomView.
 */
package com.yahoo.yadsdk.view;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.ColorPalette;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.Logger;

public final class ExpandVideoFragment extends Fragment {
	private static View videoView = null;
	private static AdData customViewCallback = null;
	FrameLayout frameLayout;
	public static void setVideoView(View vw) {
		videoView = vw;
	}
	public static void setCustomViewCallback(AdData customViewCallbackRef) {
		customViewCallback = customViewCallbackRef;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.info("yadsdk_log", "ExpandVideoActivity: opened for video", LogSensitivity.YAHOO_SENSITIVE);
		// If the video view still has a parent, addView throws IllegalStateException; the catch
		// logs it and the layout is returned without the video.
		try { //Set the video view which was saved in the static member..
			if (videoView != null) {
				Logger.info("yadsdk_log", "ExpandVideoActivity: set video as content", LogSensitivity.YAHOO_SENSITIVE);
				frameLayout = new TouchInterceptLayout(this.getActivity());
				
				frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		    	frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		    	frameLayout.setBackgroundColor(ColorPalette.lightGray);
		    	frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		    }
		} catch (Exception e) {
			Logger.error("yadsdk_log", "ExpandVideoActivity: Not able to set video as content...", LogSensitivity.YAHOO_SENSITIVE, e);
		}
		// With no stored video view, frameLayout is not assigned on a fresh fragment, so null is
		// returned and the fragment shows no view.
		return frameLayout;
	}
	
	@Override
	public final void onDestroy() { 
		super.onDestroy();
		if(customViewCallback!=null)
			Logger.info("yadsdk_log", "ExpandVideoActivity: onDestroy of Fragment ", LogSensitivity.YAHOO_SENSITIVE);
	}
	
	@Override
	public final void onDestroyView() { 
		super.onDestroyView();
		Logger.info("yadsdk_log", "ExpandVideoActivity: onDestroyView of Fragment ", LogSensitivity.YAHOO_SENSITIVE);
	} 
	
	@Override
	public final void onPause() {
		super.onPause();
		if(customViewCallback!=null){
			Logger.info("yadsdk_log", "ExpandVideoActivity: onPause of Fragment ", LogSensitivity.YAHOO_SENSITIVE);
			// This runs on every pause, not only on destroy, so any pause of the hosting activity
			// also ends the custom view.
			customViewCallback.onHideCustomView();
		}
	}
}
