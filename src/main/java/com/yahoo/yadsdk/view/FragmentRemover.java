/*
 * Posted task that undoes ContentViewListener's video swap by removing the fragment it added.
 */
package com.yahoo.yadsdk.view;

import android.app.FragmentTransaction;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

final class FragmentRemover implements Runnable {
	final ContentViewListener owner;
	
	FragmentRemover(final ContentViewListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		// Nothing happens when no fragment was added. commitAllowingStateLoss lets the removal
		// commit even after the activity has saved its state. Any exception is logged and releases
		// the YAdView.
		if (owner.fragment != null) {
			try {
				Logger.info("yadsdk_log", "YAdView: Removing fragment !!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
				final FragmentTransaction beginTransaction = owner.adView.activity.getFragmentManager().beginTransaction();
				beginTransaction.remove(owner.fragment);
				beginTransaction.commitAllowingStateLoss();
			}
			catch (Exception e) {
				Logger.warn("yadsdk_log", "YAdView: Some problem occured while removing the fragment!!! Releasing the YAdView!!!", 
						Constants.LogSensitivity.WHOLE_WORLD, e);
				owner.adView.release();
			}
		}
	}
}
