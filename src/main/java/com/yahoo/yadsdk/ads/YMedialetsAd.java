package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.medialets.advertising.AdView;
import com.medialets.advertising.BannerAdView;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.MedialetsIntegrator;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.view.YAdView;

/**
 * The view is built off the UI thread because it waits for the Medialets service, then hands
 * creation to the main looper.
 */
public class YMedialetsAd extends YAd {
	/**
	 * 
	 * Provides integration support for Medialets Ad network. It's integration
	 * varies in certain ways from ads of other ad networks.
	 * 
	 */

	private static final long serialVersionUID = 107L;

	/**
	 * Medialets ad tag, passed on when requesting the banner ad.
	 */
	protected String mAdTag;
	/**
	 * 
	 * Width of medialets ad, it is 320 right now as it's default.
	 */
	public int mWidth = 320;
	/**
	 * 
	 * Height of medialets ad, it is 50 right now as it's default.
	 */
	public int mHeight = 50;

	/**
	 * Public constructor for YMedialetsAd
	 */
	public YMedialetsAd(String adTag) {
		mAdTag = adTag;
	}

	/**
	 * Getter for the adTag field, for type String
	 * 
	 * @return adTag, type String
	 */
	public String getAdTag() {
		return mAdTag;
	}

	/**
	 * Setter for the adTag field, for type String
	 * 
	 * @param adTag
	 *            , type String
	 */
	public void setAdTag(String adTag) {
		mAdTag = adTag;
	}

	/**
	 * Returns a string representation of this ad.
	 */
	@Override
	public String toString() {
		String s = super.toString();
		String t = "Ad Tag: " + mAdTag + "\n";
		return s + t;

	}

	/**
	 * Returns the hashCode for this ad
	 */

	@Override
	public int hashCode() {
		final int prime = 31;
		int r = super.hashCode();
		r = prime * r + ((mAdTag == null) ? 0 : mAdTag.hashCode());
		r = prime * r + mHeight;
		r = prime * r + mWidth;
		return r;
	}

	/**
	 * Compares all the data members, if they are equal
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class match, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		YMedialetsAd other = (YMedialetsAd) obj;
		if (mAdTag == null) {
			if (other.mAdTag != null)
				return false;
		} else if (!mAdTag.equals(other.mAdTag))
			return false;
		if (mHeight != other.mHeight)
			return false;
		if (mWidth != other.mWidth)
			return false;
		return true;
	}

	@Override
	public void constructView(final Context context, final AttributeSet attrs, final YAdView.YAdViewReadyCallback adViewReadyCallback, boolean isGettingPreLoaded) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// If Service is not connected yet, lets retry in some time...
				int numTries = 0;
				// Polls every 4 seconds. After 11 failed sleeps, about 44 seconds, the loop
				// breaks.
				while (!MedialetsIntegrator.getInstance().isServiceConnected()) {
					YAdLog.d("yadsdk_log", "YMedialetsAd: Medialets Ad Manager to service connection is not available. Will retry after a while...", Constants.LogSensitivity.YAHOO_SENSITIVE);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						// The interrupt is only logged. The loop keeps waiting and the interrupt
						// status is not restored.
						YAdLog.d("yadsdk_log", "YMedialetsAd: An interrupt occurred during Medialets service connection wait. Will retry now...", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
					}
					numTries++;
					if (numTries > 10) {
						break;
					}
				}
				// numTries exceeds 10 only through the break above. Otherwise the service is
				// connected.
				if (numTries >10) {
					YAdLog.d("yadsdk_log", "YMedialetsAd: Unable to connect to Medialets Ad Manager service. Giving up...", Constants.LogSensitivity.YAHOO_SENSITIVE);
					// The null result is posted to the main thread so the callback always runs on
					// the UI thread.
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							YAdLog.w("yadsdk_log", "YMedialetsAd: Posting a null Medialets view to the YAdView!", Constants.LogSensitivity.YAHOO_SENSITIVE);
							callAdViewReadySafely(adViewReadyCallback, null, YMedialetsAd.this);
						}
					});
					return;
				}
				
				final MedialetsIntegrator.IntegratorToYadsdkCallback ysdkCallback = new MedialetsIntegrator.IntegratorToYadsdkCallback(){

					@Override
					public void onAdReady(AdView adView) {
						((BannerAdView) adView).display();
						callAdViewReadySafely(adViewReadyCallback, adView, YMedialetsAd.this);
					}

					@Override
					public void onAdNotReady(AdView adView) {
						YAdLog.v("yadsdk_log", "YMedialetsAd: Not able to fetch adView using Ad Tag... Posting the callback to the banner ad view listener with a null medialets ad!", Constants.LogSensitivity.YAHOO_SENSITIVE);
						callAdViewReadySafely(adViewReadyCallback, null, YMedialetsAd.this);
					}
				
				};
				
				// getBannerAd runs on the main looper, and the same handler is passed for the
				// integrator's own posts.
				final Handler medialetsHandler = new Handler(Looper.getMainLooper());
				final MedialetsIntegrator mlIntegrator = MedialetsIntegrator.getInstance();
				medialetsHandler.post(new Runnable(){

					@Override
					public void run() {
						mlIntegrator.getBannerAd(YMedialetsAd.this.getAdTag(), "MySampleBanner", YMedialetsAd.this.mWidth, YMedialetsAd.this.mHeight, context, medialetsHandler, ysdkCallback);
					}
					
				});
				
				
			}
		};
		// Each constructView call starts a new thread.
		Thread medialetsThread = new Thread(r, "MedialetsViewCreatorThread");
		medialetsThread.start();
		
	}

}
