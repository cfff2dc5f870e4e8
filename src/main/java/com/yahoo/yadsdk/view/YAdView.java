/*
 * Hosts one ad inside a FrameLayout and runs its whole life cycle. initialize validates and copies
 * the ad params, resets the view's flags and starts a configuration fetch. onConfigFetched, called
 * with that result, marks the view initialized and sends the first ad request through AdService.
 * From then on drawing drives the work: dispatchDraw checks visibility, network and a 12-second
 * cap since the last draw, and drawAd either requests a new ad or renders the preloaded one
 * through showAd, which swaps child views, optionally with a flip animation. notifyAdRendered
 * calls the listener once the view has been seen completely visible, then reposts the auto-refresh
 * and auto-disappear runnables on this view's message queue. The boolean flags shared with the
 * package's listener and runnable classes put these steps in order, and release tears everything
 * down and unregisters the broadcast receiver.
 */
package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.yadsdk.AdCallback;
import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.AdService;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.EmptyCharArrays;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YImageBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.util.FlipAnimation;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YConfigurationManager;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YAdView is the ad view. Use this class along with an {YAdViewListener} object
 * to start showing ads in your app.
 *
 */
public class YAdView extends FrameLayout {

	private static final String THIS = "YAdView";

	/**
	 * Copy of the caller's params made by initialize, with AdFormat added on success; it is
	 * replaced even when validation then fails, and set to null by release.
	 */
	protected HashMap adParams = null;

	/** Holds application (custom) ad params.  */
	protected Map appParams = null;

	boolean pendingFlag = false;
	/**
	 * Set by showAd to PENDING_AD_RENDERED for a first ad or PENDING_REFRESH_SUCCESSFULL when an
	 * ad replaces another; notifyAdRendered picks the listener method from it, and fireAdEvents
	 * returns it to NOT_PENDING.
	 */
	AdDrawnCallbackPending drawnCallbackState = AdDrawnCallbackPending.NOT_PENDING;
	/**
	 * Format exactly as passed to initialize, for example "Interstitial"; drawAd compares it
	 * ignoring case to decide whether a close button is added.
	 */
	String adFormat = null;

	protected Activity activity = null;

	protected YAdViewListener listener = null;
	Context appContext = null;
	/**
	 * Multiplied by 1000 for postDelayed, so the default 60 gives a 60000 ms delay; initialize
	 * restores 60 on each call.
	 */
	private int refreshIntervalSeconds = 60;
	/**
	 * Delay before the auto-disappear task runs, 15 s (15000 ms) by default, restored by
	 * initialize.
	 */
	private int disappearIntervalSeconds = 15;
	/**
	 * initialize turns this on only for the banner format; while false, scheduleAutoRefresh
	 * returns at once and deferred refreshes are dropped.
	 */
	boolean autoRefreshEnabled = false;

	/**
	 * initialize resets it to false; while false, scheduleAutoDisappear posts nothing.
	 */
	boolean autoDisappearEnabled = false;
	/**
	 * initView turns this on, but initialize turns it off again and back on only for banners; it
	 * decides whether showAd flips between ads.
	 */
	private boolean animateTransitions = false;
	protected boolean sdkInitialized = false;
	/**
	 * While true, dispatchDraw returns before doing anything; onConfigFetched sets it when
	 * preloading is requested, and prepareViewToSurface clears it.
	 */
	boolean preLoadPending = false;
	/**
	 * Set by finishDisplay when a render is running; while it is set and no refresh is in
	 * progress, dispatchDraw neither fetches nor renders.
	 */
	private boolean dispatchAdPending = false;
	/**
	 * Set by onLayout while a dispatch is pending, so that dispatchDraw still draws the children
	 * even when it skips the fetch branch.
	 */
	private boolean drawChildrenPending = false;
	/**
	 * Set by requestAdRefresh just before invalidate; while true, touches are dropped and further
	 * refreshes are deferred. notifyAdRendered, the failure paths of showAd, and onAdFetchFailed
	 * clear it.
	 */
	boolean refreshInProgress = false;
	boolean animating = false;
	/**
	 * Also forced to false by onLandingPageOpened; while false, neither timer can be scheduled and
	 * requestAdRefresh defers.
	 */
	boolean windowFocused = true;
	/**
	 * When true, both schedule methods return without posting anything.
	 */
	boolean timersSuspended = false;
	private boolean released = false;
	/**
	 * Set on the drawing path by dispatchDraw when the canvas clip covers the whole view, and
	 * reset by notifyAdRendered after each callback. Because of that reset, every new ad needs a
	 * fresh full-visibility check.
	 */
	protected volatile boolean completelyVisible = false;
	/**
	 * Set when notifyAdRendered runs before the view was seen completely visible; dispatchDraw
	 * then replays the call with pendingAd.
	 */
	private boolean pendingVisibleAd = false;
	/**
	 * Records a refresh that was skipped for lack of network; afterNetworkRefresh clears it.
	 */
	boolean noNetworkRefresh = false;
	/**
	 * While true, showAd ignores new views and requestAdRefresh defers.
	 */
	boolean landingPageShown = false;
	/**
	 * Keeps dispatchDraw from reporting the no-network error on every frame during one outage;
	 * showAd clears it once a view is placed.
	 */
	protected boolean awaitingNetwork = false;
	/**
	 * Guards drawAd against starting a second request while one is running; finishDisplay clears
	 * it.
	 */
	protected boolean adFetchInProgress = false;
	/**
	 * Set by drawAd when it begins rendering the preloaded ad, so later draws can't render the
	 * same ad twice; cleared when the callback is delivered or the render fails.
	 */
	protected boolean renderInProgress = false;
	/**
	 * The fetched ad waiting to be rendered; drawAd requests a new ad only while this is null.
	 */
	protected YAd preLoadedAd = null;
	protected YAd displayedAd = null;
	private YAd pendingAd = null;
	protected YNotificationReceiver notificationReceiver = null;
	protected YConfigurationManager configManager = null;
	protected AdService adService = null;
	protected AdCallback containerCallback = null;
	protected AttributeSet attributeSet = null;
	private AutoDismissRunnable autoDisappearTask = null;
	private RefreshRunnable autoRefreshTask = null;
	/**
	 * Uptime in ms of the last render; 0 means no ad has been drawn yet, which also disables the
	 * 12-second cap.
	 */
	private long lastDrawTime = 0;
	GestureDetector gestureDetector = null;
	/**
	 * Non-null only while an expanded web view has been handed in; it then stands in for the ad
	 * child in hasAdView and getCurrentAdView.
	 */
	private WebView expandedWebView = null;
	protected ImageView closeButton;
	        
	/**
	 * Instantiates a new YAdView instance.
	 *
	 * @param context
	 *            the context
	 */
	public YAdView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Instantiates a new YAdView instance.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public YAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet = attrs;
		initView(context);
	}

	/**
	 * Initialize the view.
	 * 
	 * @param context
	 *            the context
	 */
	private void initView(final Context context) {
		// Receivers and the logger are given the application context, and it must be set before
		// registerNetworkReceiver at the end of this method uses it.
		this.appContext = context.getApplicationContext();
		this.appParams = new HashMap();

		// The view starts invisible; dispatchDraw does no work until its visibility is VISIBLE.
		setVisibility(View.INVISIBLE);
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.animateTransitions = true;
		this.registerNetworkReceiver();
	}

	/**
	 * Resume the MRAID web view and show it if it has high priority.
	 * 
	 * @param adView
	 *            Resume ad view.
	 */
	protected static void resumeMraidView(View adView) {
		// Web views of the two supported types always get prepareForDisplay, but show is called
		// only on those flagged highPriority; any other view is left untouched. Exceptions are
		// logged and not rethrown.
		try {
			if (adView instanceof MraidWebView) {
				((MraidWebView) adView).prepareForDisplay();
				if (((MraidWebView) adView).highPriority) {
					((MraidWebView) adView).show();
				}
			} else if (adView instanceof InterstitialWebView) {
				((InterstitialWebView) adView).prepareForDisplay();
				if (((InterstitialWebView) adView).highPriority) {
					((InterstitialWebView) adView).show();
				}
			}
		} catch (Exception e) {
			Logger.error("yadsdk_log",
					THIS
							+ ": Following exception occured while changing MRAID state and making it visible..",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Removes the expanded content of an MRAID view from the activity window.
	 * 
	 * @param adView
	 *            Ad view whose activity window holds the content.
	 * @param originalAd
	 *            Original ad view.
	 */
	static void removeOriginalContent(YAdView adView, View originalAd) {
		try {
			// Needs adView.activity to be set; if it is null after release, the exception is
			// caught and logged below.
			WindowManager wm = adView.activity.getWindow().getWindowManager();
			if (originalAd != null && originalAd instanceof MraidWebView
					&& ((MraidWebView) originalAd).expandedContainer != null) {
				Logger.info("yadsdk_log", THIS + ": Removing original content...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				// The expanded container is attached to the activity window itself, so it is
				// removed through the window manager, and only while it still has a parent.
				if (((MraidWebView) originalAd).expandedContainer.getParent() != null) {
					wm.removeView(((MraidWebView) originalAd).expandedContainer);
				}
			}
		} catch (Exception e) {
			Logger.error("yadsdk_log", THIS
					+ ": Not able to remove Ad from the window, in order to play the video...",
					Constants.LogSensitivity.WHOLE_WORLD, e);
			Logger.logForVerifier(adView.appContext, THIS
					+ ": Not able to remove Ad from the window, in order to play the video...");
		}
	}

	/**
	 * Fire ad events.
	 * 
	 * @param loadedAd
	 *            Loaded ad.
	 */
	private void fireAdEvents(YAd loadedAd) {
		// Events are sent only while a callback is pending, and the state then returns to
		// NOT_PENDING, so each rendered ad is reported once. In this branch the preloaded ad is
		// dropped even when loadedAd is null, which makes drawAd request a fresh ad next time.
		if (this.drawnCallbackState == AdDrawnCallbackPending.PENDING_AD_RENDERED 
				|| this.drawnCallbackState == AdDrawnCallbackPending.PENDING_REFRESH_SUCCESSFULL) {
			if (loadedAd != null) {
		        MiscUtils.sendAdEvent(this.appContext, "adi", loadedAd,
		        		null);
		        MiscUtils.sendAdEvent(this.appContext, "beacon", loadedAd,
		        		null);
		        this.drawnCallbackState = AdDrawnCallbackPending.NOT_PENDING;
			}
			this.preLoadedAd.mPreLoadedView = null;
			this.preLoadedAd = null;
		} else {
			Logger.info("yadsdk_log", THIS
					+ ": Since there is no call back pending, not sending events...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}

	/**
	 * Checks whether the given view is an MRAID view in expanded state.
	 * 
	 * @param adView
	 *            Ad view.
	 * @return True if the view is an expanded MRAID view.
	 */
	static boolean isExpandedMraidView(View adView) {
		// A null view, or a view of another type, yields false without reaching mraidState.
		return adView != null && adView instanceof MraidWebView
				&& ((MraidWebView) adView).mraidState.equals(Constants.MRAID_STATE.EXPANDED);
	}

	/**
	 * Release old view.
	 * 
	 * @param oldView
	 *            Old view.
	 */
	static void releaseOldView(View oldView) {
		try {
			if (oldView instanceof WebView) {
				// The Honeycomb test goes by whether MiscUtils' codename for the running API level
				// contains HONEYCOMB; on those releases, web views are neither detached nor
				// destroyed.
				boolean isHoneycomb = MiscUtils.getSdkCodename(Build.VERSION.SDK_INT)
						.contains("HONEYCOMB");
				if (!isHoneycomb) {
					if (oldView.getParent() != null) {
						Logger.info("yadsdk_log", THIS
								+ ": Removing Ad WebView from its parent.",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						// The parent must be a ViewManager such as a ViewGroup; a failed cast is
						// caught and logged like any other exception here.
						ViewManager parent = (ViewManager) oldView.getParent();
						parent.removeView(oldView);
					}
					Logger.info("yadsdk_log", THIS
							+ ": Calling destroy on older Ad WebView.",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					((WebView) oldView).destroy();
				}
			} else if (oldView instanceof ImageView) {
				Logger.info("yadsdk_log", THIS
						+ ": Calling recycle on older ImageView's Bitmap.",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				MiscUtils.recycleImageBitmap((ImageView) oldView);
			}
		} catch (Exception e) {
			Logger.warn("yadsdk_log",
					THIS
							+ ": Following exception occurred while releasing the older AdView:",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Connect to the notification receiver. This receiver will be used for
	 * connectivity, display and screen event notifications.
	 */
	final void registerNetworkReceiver() {
		// While the field is non-null no new receiver is made. One receiver instance is registered
		// for four actions (connectivity change, screen off, screen on, user present), and all of
		// them are handed to NetworkStateListener.
		if (this.notificationReceiver == null) {
			try {
				NetworkStateListener networkListener = new NetworkStateListener(this);

				this.notificationReceiver = new YNotificationReceiver("YAdViewNotifier",
						this.appContext, networkListener);
				this.appContext.registerReceiver(this.notificationReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
				this.appContext.registerReceiver(this.notificationReceiver, new IntentFilter(
						"android.intent.action.SCREEN_OFF"));
				this.appContext.registerReceiver(this.notificationReceiver, new IntentFilter(
						"android.intent.action.SCREEN_ON"));
				this.appContext.registerReceiver(this.notificationReceiver, new IntentFilter(
						"android.intent.action.USER_PRESENT"));
			} catch (Exception e) {
				Logger.info("yadsdk_log", THIS
						+ ": Some problem occured while initializing Notification Receiver!",
						Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
		}
	}

	/**
	 * Check server configuration to find whether fetching ads is enabled.
	 * 
	 * @return True, if server config has flag set for fetching ads. False if
	 *         not set.
	 */
	private boolean isAdsEnabled() {
		// Returns false before initialize has created the config manager; otherwise the EnableAds
		// value is compared ignoring case, so "TRUE" also enables ads.
		boolean adsEnabled = false;

		if (this.configManager == null) {
			Logger.warn("yadsdk_log", THIS
					+ ": SDK hasnt been initialized yet. Please call initialize method.!",
					Constants.LogSensitivity.WHOLE_WORLD);
		} else if (this.configManager.getConfig("EnableAds").equalsIgnoreCase(
				"true")) {
			adsEnabled = true;
		}
		return adsEnabled;
	}

	/**
	 * Checks whether ad is displayed in expanded state.
	 * 
	 * @return True is ad if currently displayed in expanded state.
	 */
	private boolean hasExpandedWebView() {
		// The ad counts as expanded only when a web view has been handed in and the activity
		// window lacks FLAG_NOT_TOUCH_MODAL; when that flag is set, this returns false even with
		// expandedWebView non-null.
		if (this.activity != null) {
			int flags = this.activity.getWindow().getAttributes().flags;
			if (this.expandedWebView != null
					&& (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove expanded webview from view hierarchy.
	 */
	private void removeExpandedWebView() {
		Logger.debug("yadsdk_log", THIS + ": Removing view from window...",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		// Needs activity to be non-null; callers check hasExpandedWebView first, and that check
		// already requires it.
		Window window = this.activity.getWindow();
		int flags = window.getAttributes().flags;
		WindowManager wm = window.getWindowManager();
		if (this.expandedWebView != null
				&& (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0
				&& this.expandedWebView.getParent() != null) {
			if (this.expandedWebView.getParent() instanceof FrameLayout) {
				FrameLayout parent = (FrameLayout) this.expandedWebView.getParent();
				// Children are removed from the last one down so the remaining indexes stay valid,
				// and only then is the frame taken out of the window; a failure of that last
				// removal is ignored.
				for (int i = parent.getChildCount() - 1; i >= 0; i--) {
					parent.removeView(parent.getChildAt(i));
				}
				try {
					wm.removeView(parent);
				} catch (Exception ignore) {
				}
			}
			// The reference is cleared only when the conditions above held; otherwise it stays
			// set.
			this.expandedWebView = null;
		}
	}

	/**
	 * Get ad from the YAdView.
	 * 
	 * @return Ad, if found, else null.
	 */
	private View getCurrentAdView() {
		// Ad children are recognised by a tag that starts with YAd, as set by showAd, for example
		// "YAdimage_banner"; the first match wins. addCloseButton sets no tag, so the close button
		// is never returned. An expanded web view takes precedence over every child.
		if (this.expandedWebView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				Object uncastTag = child.getTag();
				if (uncastTag != null && uncastTag.toString().startsWith("YAd")) {
					return child;
				}
			}
		} else {
			Logger.debug("yadsdk_log", THIS
					+ ": getAdFromYAdView: Returning the expanded webview",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			return this.expandedWebView;
		}
		return null;
	}

	/**
	 * Refresh the ad.
	 */
	final void requestAdRefresh() {
		// Checks run in order: initialized, network present, ads enabled, then whether the view
		// can be redrawn now. Each failure has its own outcome.
		if (!this.sdkInitialized) {
			Logger.error("yadsdk_log",
					"Error: The SDK has not been initialized.Not Refreshing the Ad.",
					Constants.LogSensitivity.WHOLE_WORLD);
			return;
		}

		if (this.notificationReceiver == null) {
			registerNetworkReceiver();
		}

		if (this.notificationReceiver != null
				&& this.notificationReceiver.checkNetworkConnected(this.appContext)) {
			if (isAdsEnabled()) {
				Logger.info("yadsdk_log", THIS
						+ ": Starting the process of refreshing the ad..",
						Constants.LogSensitivity.YAHOO_SENSITIVE);

				// A refresh that can't run now is deferred by reposting the auto-refresh timer;
				// when auto-refresh is off, the request is dropped.
				if (getVisibility() != View.VISIBLE || !this.windowFocused
						|| this.landingPageShown || this.refreshInProgress
						|| this.renderInProgress) {
					Logger.info("yadsdk_log",
							THIS
									+ ": The AD is either not visible on screen or on the landing page or getting drawn, so it can not be refreshed by this request.",
							Constants.LogSensitivity.WHOLE_WORLD);
					scheduleAutoRefresh();
				} else {
					// An expanded MRAID ad blocks the refresh, and in this case nothing is
					// rescheduled.
					View currentAdView = getCurrentAdView();
					if (currentAdView != null
							&& (currentAdView instanceof MraidWebView)
							&& ((MraidWebView) currentAdView).mraidState == Constants.MRAID_STATE.EXPANDED) {
						Logger.info("yadsdk_log", THIS
								+ ": The AD is in expanded state; can't refresh the ad..",
								Constants.LogSensitivity.WHOLE_WORLD);
					} else {
						// The fetch happens in the next dispatchDraw: refreshInProgress lets it
						// pass the dispatchAdPending guard, and drawAd fetches unless the last
						// draw is under 12 s old.
						this.refreshInProgress = true;
						Logger.info("yadsdk_log", THIS
								+ ": Invalidating the AD, so that it can be refreshed..",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						invalidate();
					}
				}
			} else {
		        notifyAdError(new AdError(
		        		-302, 
		        		"Unable to fetch ad - Ads disabled for the app"));
				Logger.info("yadsdk_log", THIS
						+ ": Not able to refresh the Ad, since they are disabled",
						Constants.LogSensitivity.WHOLE_WORLD);
			}
		} else {
			Logger.info("yadsdk_log", THIS
					+ ": Not able to refresh the Ad, since network is not present!!!",
					Constants.LogSensitivity.WHOLE_WORLD);
			// Only this flag records the missed refresh; no timer is posted.
			this.noNetworkRefresh = true;
		}
	}

	/**
	 * Cancel auto display/refresh timers.
	 */
	final void cancelAutoTimers() {
		// Both runnables are taken off the view's queue and the fields are nulled, so the schedule
		// methods start from scratch.
		if (this.autoDisappearTask != null) {
			removeCallbacks(this.autoDisappearTask);
			this.autoDisappearTask = null;
		}

		if (this.autoRefreshTask != null) {
			removeCallbacks(this.autoRefreshTask);
			this.autoRefreshTask = null;
		}
	}

	/**
	 * Checks whether this view holds an ad view or an expanded web view.
	 * 
	 * @return true, if successful
	 */
	private boolean hasAdView() {
		// Uses the same YAd tag test as getCurrentAdView, and is always true while an expanded web
		// view is set.
		if (this.expandedWebView == null) {
			boolean hasAdView = false;

			for (int i = 0; i < getChildCount(); i++) {
				Object uncastTag = getChildAt(i).getTag();

				if (uncastTag != null && uncastTag.toString().startsWith("YAd")) {
					hasAdView = true;
					break;
				}
			}
			return hasAdView;
		}
		return true;
	}

	/**
	 * Adds the close button if the ad params ask for one.
	 */
	final void addCloseButton() {
		// Boolean.valueOf gives true only for the string "true" in any case; a missing key or any
		// other value means no button.
		boolean addCloseButton = Boolean.valueOf((String) this.adParams
				.get("closeButton"));
		Logger.info("yadsdk_log", THIS + ": Close Button Required:" + addCloseButton,
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		if (addCloseButton) {

			this.closeButton = new ImageView(getContext());

			Drawable iconDrawable = MiscUtils.decodeDrawable(EmptyCharArrays.emptyCharArray());

			this.closeButton.setImageDrawable(iconDrawable);

			this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);

			this.closeButton.setClickable(true);

			this.closeButton.setOnClickListener(new CloseButtonListener(this));

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the button is 30 dp square; at a density
			// of 2.0 that is 60 px.
			int px = (int) TypedValue.applyDimension(1, 30.0F, metrics);

			Logger.info("yadsdk_log", THIS + ": Creating close image with scaled value:" + px,
					Constants.LogSensitivity.YAHOO_SENSITIVE);

			// Gravity 53 combines Gravity.TOP (48) and Gravity.RIGHT (5), which pins the button to
			// the top-right corner.
			FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(px, px, 53);

			// It is added after the ad view, and FrameLayout draws its children in order, so the
			// button appears over the ad.
			addView(this.closeButton, imageLayout);
		}
	}

	/**
	 * Indicates to the YAdView that it is done with showing an AD and resets
	 * the internal flag
	 *
	 */
	final void finishDisplay() {

		// Called once a view is placed. Clearing adFetchInProgress lets drawAd fetch again. When a
		// render is still running, dispatchAdPending keeps dispatchDraw from starting another
		// fetch until a refresh is requested.
		if (this.renderInProgress) {
			// Mark the ad as ready to be dispatched on the next draw
			this.dispatchAdPending = true;
		}
		this.adFetchInProgress = false;
		Logger.info("yadsdk_log", THIS
				+ ": Done with displaying the AD and also reset the flag....",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
	}

	/**
	 * Suspend auto refresh activity.
	 */
	private void suspendAutoRefresh() {
		// Unlike cancelAutoTimers, each suspend method stops only its own timer; the matching
		// schedule method starts it again.
		if (this.autoRefreshTask != null) {
			Logger.info("yadsdk_log", THIS + ": Suspending Auto-Refresh ...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			removeCallbacks(this.autoRefreshTask);
			this.autoRefreshTask = null;
		}
	}

	/**
	 * Suspend auto dismiss activity.
	 */
	private void suspendAutoDisappear() {
		if (this.autoDisappearTask != null) {
			Logger.info("yadsdk_log", THIS + ": Suspending Auto-Disappear ...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			removeCallbacks(this.autoDisappearTask);
			this.autoDisappearTask = null;
		}
	}

	/**
	 * Gets app params, which are passed to the creative.
	 *
	 * @return App params.
	 */
	private synchronized Map getAppParams() {
		// Synchronized on the view; drawAd hands the returned map to the preloaded ad for its
		// creative.
		return this.appParams;
	}

	/**
	 * Copies debug info of the displayed ad to the clipboard.
	 * 
	 * @throws JSONException
	 *             on error
	 */
	protected final void copyAdInfoToClipboard() throws JSONException {

		// Needs displayedAd and activity to be set. Up to three keys are collected, skipping null
		// or empty values; when none apply, nothing is copied.
		JSONObject adJSON = new JSONObject();

		// Include custom ad tag if its a custom ad.
		if (YCustomAd.class.isInstance(this.displayedAd)
				&& (((YCustomAd) this.displayedAd).getAdScript() != null)
				&& (((YCustomAd) this.displayedAd).getAdScript().length() > 0)) {
			adJSON.put("customAdTag", ((YCustomAd) this.displayedAd).getAdScript());
		}

		// Include other params if they exist.
		if (this.displayedAd.mLandingPageURL != null
				&& this.displayedAd.mLandingPageURL.length() > 0) {
			adJSON.put("lpUrl", this.displayedAd.mLandingPageURL);
		}
		if (this.displayedAd.mCscBeaconURL != null
				&& this.displayedAd.mCscBeaconURL.length() > 0) {
			adJSON.put("cscBeaconUrl", this.displayedAd.mCscBeaconURL);
		}
		Logger.verbose("yadsdk_log", THIS + ": JSON ad info b4 compression:: "
				+ adJSON.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);
		if (adJSON.length() > 0) {
			// API level 11 is Honeycomb, where android.content.ClipboardManager with ClipData
			// became available; older releases use the text-only clipboard.
			if (Build.VERSION.SDK_INT < 11) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(adJSON.toString());
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText(
						"ad debug", adJSON.toString());
				clipboard.setPrimaryClip(clip);
			}
		}
	}

	/**
	 * Perform all the tasks and display the passed View.
	 */
	protected final void showAd(View view, YAd ad) {
		// Ignored while the landing page is up or an ad is expanded; the in-progress flags are
		// still cleared in the else branch so later draws are not blocked.
		if (!this.landingPageShown && this.expandedWebView == null) {
			if (view != null && ad != null) {
				// Image banners get an AdClickListener with the banner's target URL. The four
				// web-based types instead get a ContentViewListener and the activity on their
				// content view. Types are compared ignoring case.
				if (ad.mActualAdType.equalsIgnoreCase("image_banner")) {
					Context context = getContext();
					String clickTarget = ((YImageBannerAd) ad).getTargetUrl();
					AdClickListener clickListener = new AdClickListener(this, context,
							clickTarget, ad);
					view.setOnClickListener(clickListener);
				} else if (ad.mActualAdType.equalsIgnoreCase("custom_banner")
						|| ad.mActualAdType.equalsIgnoreCase("interstitial")
						|| ad.mActualAdType.equalsIgnoreCase("rmx_custom_banner")
						|| ad.mActualAdType.equalsIgnoreCase("rmx_interstitial")) {
					ContentViewListener callBack = new ContentViewListener(this);
					if (view instanceof MraidWebView) {
						Logger.info(
								"yadsdk_log",
								THIS
										+ ": Setting Context and Content View CallBack for the WebView!!!",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						((MraidWebView) view).contentView
								.setContentListener(callBack);
						((MraidWebView) view).contentView
								.setActivity(this.activity);

					} else if (view instanceof InterstitialWebView) {
						Logger.info(
								"yadsdk_log",
								THIS
										+ ": Setting Context and Content View CallBack for the WebView!!!",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						((InterstitialWebView) view).contentView
								.setContentListener(callBack);
						((InterstitialWebView) view).contentView
								.setActivity(this.activity);
					}
				}
				Logger.info("yadsdk_log", THIS
						+ ": Got a view object for this Ad. Adding it to the container...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				// The YAd prefix is what hasAdView, getCurrentAdView and isAdVisible look for; an
				// interstitial, for example, is tagged "YAdinterstitial".
				view.setTag("YAd" + ad.mActualAdType);

				if (hasAdView()) {
					View childView = getCurrentAdView();
					if (childView != null) {
						// An expanded MRAID ad is closed first, so the old ad is back in its
						// default state before it is flipped out or released.
						if ((childView instanceof MraidWebView)
								&& ((MraidWebView) childView).mraidState == Constants.MRAID_STATE.EXPANDED) {
							Logger.info("yadsdk_log", THIS
									+ ": Need to call close() for making the MRAID state to DEFAULT from EXPANDED...",
									Constants.LogSensitivity.YAHOO_SENSITIVE);
							((MraidWebView) childView).close(false);
						}

						// Flip swap: the old view turns from 0 to 90 degrees in 250 ms.
						// ViewSwapAnimationListener receives both views and the second flip (270
						// to 360 degrees, 250 ms), and RemoveViewAnimationListener receives the
						// old view. Both turn around the centre, for example (160, 25) for a
						// 320x50 view. animating stays true until onViewRemoved clears it, and
						// meanwhile dispatchDraw only draws the children.
						if (this.animateTransitions) {
							this.animating = true;
							this.drawnCallbackState = AdDrawnCallbackPending.PENDING_REFRESH_SUCCESSFULL;

							// Apply a flip animation to the view.
							// First half of the
							// animation contains
							// the previous view.
							// Second half of the
							// animation starts with
							// the new view.
							float centerX = getWidth() / 2.0F;
							float centerY = getHeight() / 2.0F;
							FlipAnimation rotation = new FlipAnimation(0.0F, 90.0F, centerX,
									centerY, true);
							FlipAnimation inverseRotation = new FlipAnimation(270.0F, 360.0F,
									centerX, centerY, false);
							inverseRotation.setDuration(250L);
							inverseRotation.setAnimationListener(new RemoveViewAnimationListener(
									this, childView));
							rotation.setDuration(250L);
							rotation.setAnimationListener(new ViewSwapAnimationListener(this,
									childView, view, inverseRotation));
							startAnimation(rotation);
							this.displayedAd = ad;
						} else {
							// Without animation, removeAllViews runs before releaseOldView, so the
							// old web view no longer has a parent when it is destroyed; any close
							// button is released too.
							removeAllViews();
							addView(view);
							this.displayedAd = ad;
							releaseOldView(childView);
							if (this.closeButton != null) {
								releaseOldView(this.closeButton);
								this.closeButton = null;
							}
							Logger.info("yadsdk_log", THIS
									+ ": Added Ad from ViewGroup",
									Constants.LogSensitivity.YAHOO_SENSITIVE);
							finishDisplay();
							// The state is set after finishDisplay, so notifyAdRendered will make
							// the refresh callback for this ad.
							this.drawnCallbackState = AdDrawnCallbackPending.PENDING_REFRESH_SUCCESSFULL;
						}
					} else {
						addView(view);
						this.displayedAd = ad;
						Logger.info("yadsdk_log", THIS
								+ ": Added Ad from ViewGroup",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						finishDisplay();
						// A first ad, with no earlier ad child, owes the rendered callback instead
						// of the refresh one.
						this.drawnCallbackState = AdDrawnCallbackPending.PENDING_AD_RENDERED;
					}
				} else {
					addView(view);
					this.displayedAd = ad;
					Logger.info("yadsdk_log", THIS
							+ ": Added Ad from ViewGroup",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					finishDisplay();
					this.drawnCallbackState = AdDrawnCallbackPending.PENDING_AD_RENDERED;
				}
				// An ad view is now in place, so the next network loss may be reported again.
				this.awaitingNetwork = false;
			} else {
				// A null view or ad means building the view failed. Without network, preLoadedAd
				// is kept and awaitingNetwork is set. Any other failure drops the preloaded ad,
				// sends an ade_bdAst event, reports -202 and reposts the refresh timer.
				if (this.notificationReceiver == null) {
					registerNetworkReceiver();
				}
				AdError error;
				if (this.notificationReceiver != null
						&& !this.notificationReceiver.isNetworkConnected()) {
					Logger.info("yadsdk_log", THIS
							+ ": YAdViewCreator failed as there is no network connection! Marking this Ad for redraw when the network comes up later!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					this.awaitingNetwork = true;
			        error = new AdError(
			        		-100, 
			        		"No internet connectivity - " +
			        		"Unable to fetch ad, will retry when the network is available");
				} else {
					this.preLoadedAd = null;
					scheduleAutoRefresh();
					Logger.error("yadsdk_log", THIS
							+ ": YAdViewCreator failed for some unknown reason. Please check if the Ad assets are available before resurfacing!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
			        error = new AdError(
			        		-202, 
			        		"Unable to fetch ad - Bad ad assets");
					MiscUtils.sendAdEvent(this.appContext, "ade_bdAst",
							ad, null);
				}
				// Both flags are cleared so that a later draw or refresh can try again.
				this.renderInProgress = false;
				this.refreshInProgress = false;
				Logger.info("yadsdk_log",
						THIS + ": Not able to display the AD but reset the flag, so that it can be re-drawn....",
						Constants.LogSensitivity.YAHOO_SENSITIVE);

				// notifyAdError reports a failed refresh or an unavailable ad, depending on
				// whether an ad is already shown.
				notifyAdError(error);
			}
		} else {
			Logger.warn("yadsdk_log", THIS
					+ ": Already on Landing page. Ignoring the request to reset the view...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			// The view is discarded without being added, but the flags are cleared so that drawing
			// and refreshing are not held back.
			this.renderInProgress = false;
			this.refreshInProgress = false;
		}
	}

	/**
	 * Sets the expanded web view, or null when it is closed.
	 * 
	 * @param expandedWebView
	 *            Expanded web view.
	 */
	final void setExpandedWebView(WebView expandedWebView) {
		// Null means the expanded view was closed; the value changes hasAdView, getCurrentAdView,
		// isAdVisible and hasExpandedWebView.
		Logger.debug("yadsdk_log", "setChildWebView called with state = "
				+ ((expandedWebView != null) ? "expanded" : "closed"),
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		this.expandedWebView = expandedWebView;
	}

	/**
	 * Hides the view and calls onAdDismissed with the given code. A null listener means initialize
	 * never succeeded. It refuses only when the view is visible, focused and showing an expanded
	 * MRAID ad; a hidden or unfocused view skips that check.
	 */
	final void dismissAd(YAdViewListener.ReturnCode callbackData) {
		if (this.listener == null) {
			Logger.error("yadsdk_log", "Error: The SDK has not been initialized.",
					Constants.LogSensitivity.WHOLE_WORLD);
			return;
		}

		if (getVisibility() == View.VISIBLE && this.windowFocused) {
			View adView = getCurrentAdView();
			if (adView != null && (adView instanceof MraidWebView)
					&& ((MraidWebView) adView).mraidState == Constants.MRAID_STATE.EXPANDED) {
				Logger.info("yadsdk_log", THIS
						+ ": The AD is in expanded state; can't disappear the ad..",
						Constants.LogSensitivity.WHOLE_WORLD);
				return;
			}
		}

		Logger.info("yadsdk_log", THIS + ": Disappearing the AD...",
				Constants.LogSensitivity.WHOLE_WORLD);

		// Cancel timers so that the ad
		// doesn't come up again
		cancelAutoTimers();
		// With both dispatch flags cleared, dispatchDraw goes back to fetching or drawing once the
		// view is visible again.
		this.dispatchAdPending = false;
		this.drawChildrenPending = false;
		setVisibility(View.INVISIBLE);
		Logger.info("yadsdk_log", THIS
				+ ": Invoking the call back - onViewDismissed...",
				Constants.LogSensitivity.WHOLE_WORLD);
		try {

			this.listener.onAdDismissed(callbackData);
		} catch (Exception e) {
			Logger.warn("yadsdk_log", THIS
					+ ": Not able to callback on the YAdViewListener...",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Delivers the callback owed by drawnCallbackState, but only after dispatchDraw has seen the
	 * view completely visible; otherwise the ad is parked in pendingAd, and dispatchDraw calls
	 * back here later. Exceptions, including those thrown by listener methods, are logged and not
	 * rethrown.
	 */
	protected final void notifyAdRendered(final YAd loadedAd) {
		try {

			if (this.completelyVisible) {

				if (getVisibility() == View.VISIBLE && this.sdkInitialized) {
					// A high-priority preloaded MRAID view is woken before the listener hears of
					// it.
					if (this.drawnCallbackState == AdDrawnCallbackPending.PENDING_AD_RENDERED) {
						// Wake up (M)RAID ad for ad callback
						if ((this.preLoadedAd != null)
								&& (this.preLoadedAd.mPreLoadedView != null)) {
							resumeMraidView(this.preLoadedAd.mPreLoadedView);
						}

						Logger.info("yadsdk_log",
								THIS + ": Invoking the call back - onAdRendered...",
								Constants.LogSensitivity.WHOLE_WORLD);

						// For the rendered state the listener method called is onAdRequested;
						// lastDrawTime starts the 12-second cap used by dispatchDraw and
						// requestAdRefreshPublic.
						this.listener.onAdRequested();
						this.lastDrawTime = SystemClock.uptimeMillis();
						this.renderInProgress = false;
						this.refreshInProgress = false;
						fireAdEvents(loadedAd);
					} else if (this.drawnCallbackState == AdDrawnCallbackPending.PENDING_REFRESH_SUCCESSFULL) {
						// Wake up (M)RAID ad for ad callback
						if ((this.preLoadedAd != null)
								&& (this.preLoadedAd.mPreLoadedView != null)) {
							resumeMraidView(this.preLoadedAd.mPreLoadedView);
						}

						Logger.info("yadsdk_log",
								THIS + ": Invoking the call back - onAdRefreshSuccessful...",
								Constants.LogSensitivity.WHOLE_WORLD);

						// For the refresh state the listener method called is onAdLeftApplication;
						// the flags and events then follow the same steps as above.
						this.listener.onAdLeftApplication();
						this.lastDrawTime = SystemClock.uptimeMillis();
						this.renderInProgress = false;
						this.refreshInProgress = false;
						fireAdEvents(loadedAd);
					} else {
						Logger.info("yadsdk_log",
								THIS + ": Not able to invoke the call back. No Flag Set!!!",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
					}
				} else {
					// A view that is hidden or uninitialized gets no callback: the owed state is
					// dropped and the preloaded ad discarded, but lastDrawTime is still set, so
					// the 12-second cap applies.
					this.drawnCallbackState = AdDrawnCallbackPending.NOT_PENDING;
					this.lastDrawTime = SystemClock.uptimeMillis();
					this.preLoadedAd = null;
					this.renderInProgress = false;
					this.refreshInProgress = false;
					Logger.debug("yadsdk_log", THIS
							+ ": Since the YAdView is not visible, not invoking the Ad rendered or Ad refresh call back...",
							Constants.LogSensitivity.WHOLE_WORLD);
				}

				// Both timers are reposted whether or not a callback ran, provided the view was
				// completely visible.
				scheduleAutoDisappear();
				scheduleAutoRefresh();

				// Reset so the next ad needs its own full-visibility check in dispatchDraw.
				this.completelyVisible = false;
			} else {
				Logger.info("yadsdk_log", THIS
						+ ": Either the YAdView is not visible or not completely visible !!!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				this.pendingVisibleAd = true;
				this.pendingAd = loadedAd;
			}
		} catch (Exception e) {
			Logger.warn("yadsdk_log", THIS
					+ ": Not able to callback on the YAdViewListener...",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * onAdFetched is used when an ad is already shown (a failed refresh) and onAdFailed otherwise;
	 * with no listener, nothing happens.
	 */
	protected final void notifyAdError(AdError error) {
		if (this.listener != null) {
			if (hasAdView()) {
				Logger.info("yadsdk_log", THIS
						+ ": Invoking the call back - onAdRefreshFailed...",
						Constants.LogSensitivity.WHOLE_WORLD);
				this.listener.onAdFetched(error);
			} else {
				Logger.info("yadsdk_log", THIS
						+ ": Invoking the call back - onAdNotAvailable...",
						Constants.LogSensitivity.WHOLE_WORLD);
				this.listener.onAdFailed(error);
			}
		}
	}

	/**
	 * Continues initialize once the configuration fetch ends. A failure, or ads disabled, leaves
	 * the view uninitialized and reports -301 or -302 through onAdFailed; listener is non-null
	 * because initialize sets it first.
	 */
	protected final void onConfigFetched(boolean success) {
		if (!success) {
			Logger.info("yadsdk_log", THIS
					+ ": Unable to fetch configurations for this application! Giving up...",
					Constants.LogSensitivity.WHOLE_WORLD);

			this.sdkInitialized = false;

			Logger.info("yadsdk_log", THIS
					+ ": Invoking the call back - onAdNotAvailable...",
					Constants.LogSensitivity.WHOLE_WORLD);
	        this.listener.onAdFailed(new AdError(
	        		-301, 
	        		"Unable to fetch ad - Configurations not available for the app"));
		} else if (!isAdsEnabled()) {
			Logger.info("yadsdk_log", THIS
					+ ": Ads are not enabled for this application!",
					Constants.LogSensitivity.WHOLE_WORLD);

			this.sdkInitialized = false;

			Logger.info("yadsdk_log", THIS
					+ ": Invoking the call back - onAdNotAvailable...",
					Constants.LogSensitivity.WHOLE_WORLD);
	        this.listener.onAdFailed(new AdError(
	        		-302, 
	        		"Unable to fetch ad - Ads disabled for the app"));
		} else {
			Logger.info("yadsdk_log",
					THIS + ": Ads are enabled. Proceeding further with initialization...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);

			MiscUtils.sendFirstLaunchEvent(this.appContext);

			boolean preLoadingRequested = false;

			if (this.configManager == null) {
				Logger.warn("yadsdk_log", THIS
						+ ": Config Manager instance doesnt exists", Constants.LogSensitivity.WHOLE_WORLD);
			} else if (this.adParams.get("PreLoaded") != null
					&& "true".equalsIgnoreCase((String) this.adParams
							.get("PreLoaded"))) {
				// Preloading needs the PreLoaded param to be "true" and both the EnableCSCAds and
				// EnabledPreLoadedViews configs to be "true", all ignoring case.
				if ("true".equalsIgnoreCase(this.configManager
						.getConfig("EnableCSCAds"))
						&& "true".equalsIgnoreCase(this.configManager
								.getConfig("EnabledPreLoadedViews"))) {
					preLoadingRequested = true;
				}
			}

			if (preLoadingRequested) {
				this.containerCallback = new AdFetchListener(this, true);
				// While preLoadPending is set, dispatchDraw stays idle until prepareViewToSurface
				// clears it.
				this.preLoadPending = true;
			} else {
				this.containerCallback = new AdFetchListener(this, false);
			}

			// Set before the request starts, so any callback from it finds the view initialized.
			this.sdkInitialized = true;

			if (this.adParams != null && this.adParams.containsKey("adURL")) {
				// An adURL param skips AdService: the callback is given onResult(true, null)
				// directly.
				this.containerCallback.onResult(true, null);
			} else {
				if (this.adService == null) {
					this.adService = AdService.getInstance();
				}

				this.adService.requestAd(this.adParams, this.appContext, this.containerCallback);
			}
		}
	}

	boolean hasRequiredParams(HashMap adParams, String format) {
		// MiscUtils.validateAdParams decides which keys the format needs; false makes initialize
		// fail.
		return MiscUtils.validateAdParams(adParams, format);
	}

	/**
	 * Initialize YAdView.
	 * 
	 * @param adParams
	 *            Parameters being used to initialize the ad.
	 * @param format
	 *            Service format for the serve request. Supported values are
	 *            banner and interstitial. These are case-insensitive.
	 * @param activity
	 *            Activity with an ad.
	 * @param listener
	 *            Listener that will be notified about ad state.
	 * @return True if ad view was created successfuly. False if error
	 *         occurred.
	 */
	public final boolean initialize(HashMap adParams, String format, Activity activity,
	                                YAdViewListener listener) {
		if (Constants.LogSensitivity.getCurrentLogSensitivity().equals(Constants.LogSensitivity.YAHOO_SENSITIVE)) {
			Logger.init(this.appContext);
		}

		Logger.info("yadsdk_log", THIS + ": Initializing the YAdView for the format : "
				+ format, Constants.LogSensitivity.WHOLE_WORLD);
		boolean success = true;

		String appId = MiscUtils.getAppId(this.appContext);

		// These null checks return before any field is touched; the later null test of format can
		// no longer be true.
		if (adParams == null || format == null || activity == null || listener == null) {
			Logger.error("yadsdk_log",
					THIS + ": Please check the input parameters passed!",
					Constants.LogSensitivity.WHOLE_WORLD);

			return false;
		}

		// Release the session of the previous container
		if (this.adParams != null && this.containerCallback != null) {
			Logger.debug("yadsdk_log", THIS
					+ ": Releasing the old container from the YAdService!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			if (this.adService == null) {
				this.adService = AdService.getInstance();
			}
			this.adService.submitAdTask(this.adParams, this.containerCallback);
		}

		// A copy, so the SectionId removal and the AdFormat entry below never reach the caller's
		// map.
		this.adParams = new HashMap(adParams);

		// SpaceId takes precedence over SectionId
		if ((this.adParams.get("SpaceId") != null) && (this.adParams.get("SectionId") != null)) {
			this.adParams.remove("SectionId");
		}

		// Only banner and interstitial, in any case, are accepted; "Banner" passes and is stored
		// as given.
		if (format == null || format.equals("")
				|| (!format.equalsIgnoreCase("banner")
				&& !format.equalsIgnoreCase("interstitial"))) {
			Logger.error("yadsdk_log", THIS
					+ ": Ad format is not valid. Please recheck the parameter",
					Constants.LogSensitivity.WHOLE_WORLD);
			success = false;
		} else {
			if (!hasRequiredParams(this.adParams, format)) {
				success = false;
			}
		}

		// Only a successful call touches activity, listener and the view's state; a failed call
		// leaves the previous ad in place, though adParams has already been replaced.
		if (success) {
			this.adParams.put("AdFormat", format);
			this.adFormat = format;

			this.activity = activity;
			this.listener = listener;

			Logger.info("yadsdk_log", THIS + ": Resetting flags and states...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			// Resetting flags and states
			this.autoRefreshEnabled = false;
			this.autoDisappearEnabled = false;
			this.animateTransitions = false;
			// The view stays idle in dispatchDraw until onConfigFetched sets this again.
			this.sdkInitialized = false;
			this.dispatchAdPending = false;
			this.drawChildrenPending = false;
			this.refreshInProgress = false;
			this.awaitingNetwork = false;
			this.adFetchInProgress = false;
			this.renderInProgress = false;
			this.windowFocused = true;
			this.released = false;
			this.landingPageShown = false;
			this.completelyVisible = false;
			this.pendingVisibleAd = false;
			this.noNetworkRefresh = false;

			// The first child is released as the ad view; removeAllViews below then detaches the
			// rest.
			if (hasAdView()) {
				releaseOldView(getChildAt(0));
			}

			if (hasExpandedWebView()) {
				removeExpandedWebView();
			}

			removeAllViews();

			this.preLoadedAd = null;
			cancelAutoTimers();
			this.autoDisappearTask = null;
			this.autoRefreshTask = null;
			this.pendingAd = null;
			this.lastDrawTime = 0L;
			this.refreshIntervalSeconds = 60;
			this.disappearIntervalSeconds = 15;

			// Only banners auto-refresh and flip between ads; interstitials keep both off.
			if (format.equalsIgnoreCase("banner")) {
				Logger.info("yadsdk_log", THIS + ": Auto-refresh is enabled being a banner ad",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				this.autoRefreshEnabled = true;
				this.animateTransitions = true;
			}

			// The config manager is created once per view, keyed by the app id, and reused by
			// later calls; the fetch result goes to a ConnectionStateListener built around this
			// view.
			if (this.configManager == null) {
				this.configManager = YConfigurationManager.getInstance(appId);
			}
			this.configManager.fetchConfiguration(appId, this.appContext,
					new ConnectionStateListener(this));
		}

		return success;
	}

	/**
	 * De-allocates the resources of this view.
	 */
	public final void release() {
		// Before initialization completes, only the receiver is unregistered. A second call is a
		// no-op through released.
		if (!this.sdkInitialized) {
			try {
				if ((this.appContext != null) && (this.notificationReceiver != null)) {
					this.appContext.unregisterReceiver(this.notificationReceiver);
				}
			} catch (Exception e) {
				Logger.warn("yadsdk_log",
						THIS + ": Following exception occured while releasing the YADView...",
						Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
			this.notificationReceiver = null;
			return;
		}

		try {
			// released makes later calls do nothing until initialize clears it again.
			if (!this.released) {
				if (this.adService == null) {
					this.adService = AdService.getInstance();
				}
				// The ad session is handed back before the views are torn down.
				this.adService.submitAdTask(this.adParams, this.containerCallback);
				cancelAutoTimers();
				if (hasAdView()) {
					releaseOldView(getCurrentAdView());
				}

				if (hasExpandedWebView()) {
					removeExpandedWebView();
				}

				if (this.closeButton != null) {
					releaseOldView(this.closeButton);
					this.closeButton = null;
				}

				removeAllViews();
				this.attributeSet = null;
				this.activity = null;
				this.adParams = null;
				this.containerCallback = null;
				this.displayedAd = null;
				this.preLoadedAd = null;
				// With GONE, the view takes no layout space and dispatchDraw returns at its first
				// check.
				setVisibility(View.GONE);
				this.released = true;
				// The receiver is unregistered last, and the null field lets
				// registerNetworkReceiver create a new one after a later initialize.
				if ((this.appContext != null) && (this.notificationReceiver != null)) {
					this.appContext.unregisterReceiver(this.notificationReceiver);
				}
				this.notificationReceiver = null;
				this.adService = null;
				this.gestureDetector = null;
				Logger.info("yadsdk_log", THIS + ": Released the YADView...",
						Constants.LogSensitivity.WHOLE_WORLD);
			}
		} catch (Exception e) {
			Logger.warn("yadsdk_log",
					THIS + ": Following exception occured while releasing the YADView...",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Makes the original MRAID ad visible again and adds its expanded content
	 * back to the activity window.
	 */
	final void restoreOriginalContent(View originalAd) {
		// Does nothing unless the view is an MRAID view holding an expanded container; it reverses
		// removeOriginalContent and needs activity to be set.
		if ((originalAd == null) || (!(originalAd instanceof MraidWebView))
				|| (((MraidWebView) originalAd).expandedContainer == null)) {
			return;
		}
		Logger.info("yadsdk_log", THIS + ": Restoring original content...",
				Constants.LogSensitivity.YAHOO_SENSITIVE);

		originalAd.setVisibility(View.VISIBLE);
		((MraidWebView) originalAd).addExpandedToWindow(this.activity);
	}

	/**
	 * Check whether the ad view has been initialized with initialize method and
	 * ready for rendering.
	 * 
	 * @return True if ad view has been initialized and false otherwise.
	 */
	public final boolean isInitialized() {
		// True from a successful onConfigFetched until initialize runs again or dispatchDraw finds
		// ads disabled.
		return this.sdkInitialized;
	}

	/**
	 * Public API to refresh the Ad manually.
	 * 
	 * The request is ignored if the last ad was drawn less than 12 seconds ago.
	 * 
	 * @see com.yahoo.yadsdk.view.YAdView#requestAdRefresh()
	 */
	public final void requestAdRefreshPublic() {
		Logger.info("yadsdk_log", THIS
				+ ": An adhoc request for Ad refresh is made. ",
				Constants.LogSensitivity.WHOLE_WORLD);

		// If the ad hoc request is done within the refresh
		// time cap, just discard it..
		if ((this.lastDrawTime != 0)
				&& (SystemClock.uptimeMillis() < this.lastDrawTime
				+ 12000L)) {
			Logger.info("yadsdk_log", THIS
					+ ": The time cap for refresh is not elapsed...Ignoring the request.",
					Constants.LogSensitivity.WHOLE_WORLD);
		} else {
			// Cancel the pending auto refresh request; it is
			// rescheduled once the manual refresh is finished
			if (this.autoRefreshTask != null) {
				Logger.info("yadsdk_log", THIS
						+ ": Cancelling the pending auto-refresh request. It'll be reset once the manual refresh is finished!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				removeCallbacks(this.autoRefreshTask);
				this.autoRefreshTask = null;
			}
			// requestAdRefresh may still defer the request, or drop it, for the reasons checked
			// there.
			requestAdRefresh();
		}
	}

	/**
	 * Drives fetching and rendering of ads as the view is drawn.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// If we are not visible, then don't proceed
		// further
		if (getVisibility() != View.VISIBLE || !this.sdkInitialized || this.preLoadPending) {
			// Returning here without calling super means no children are drawn at all while the
			// view is hidden, uninitialized or waiting on a preload.
			return;
		}

		// Check if the Ads are enabled for the app or not
		if (!isAdsEnabled()) {
			Logger.info("yadsdk_log",
					THIS + ": Ads are not enabled for this application!",
					Constants.LogSensitivity.WHOLE_WORLD);

			this.sdkInitialized = false;

			Logger.info("yadsdk_log", THIS
					+ ": Invoking the call back - onAdNotAvailable...",
					Constants.LogSensitivity.WHOLE_WORLD);
	        this.listener.onAdFailed(new AdError(
	        		-302, 
	        		"Unable to fetch ad - Ads disabled for the app"));
			return;
		}

		// If this view is in the midst of an animation
		// let that finish
		if (this.animating) {
			Logger.verbose("yadsdk_log", THIS
					+ ": The Ad View is currently animating!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			super.dispatchDraw(canvas);
			return;
		}

		// Full visibility means the clip reaches the view's full width and height: a 320x50 view
		// with clip (0,0,320,50) counts, while a clip with bottom 30, partly off screen, does not.
		Rect clipRect = canvas.getClipBounds();
		int canvasHeight = clipRect.bottom;
		int canvasWidth = clipRect.right;

		int viewWidth = getRight() - getLeft();
		int viewHeight = getBottom() - getTop();
		boolean viewCompletelyVisible = (viewWidth == canvasWidth) && (viewHeight == canvasHeight);
		if (viewCompletelyVisible) {
			Logger.verbose("yadsdk_log", THIS + ": YAdView completely visible now..",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			this.completelyVisible = true;
			// Deliver the callback that was held back while the
			// YAdView was not completely visible
			if (this.pendingVisibleAd) {
				// The parked callback is delivered on the first frame that is fully visible.
				notifyAdRendered(this.pendingAd);
				this.pendingVisibleAd = false;
				this.pendingAd = null;
			}
		}

		// Fetch or draw an ad unless a dispatched ad is waiting to be drawn
		if (!this.dispatchAdPending || this.refreshInProgress) {
			if (this.notificationReceiver == null) {
				registerNetworkReceiver();
			}

			if (this.notificationReceiver != null && this.notificationReceiver.isNetworkConnected()) {

				// Within the refresh time cap, draw the Ad which is shown currently
				if (this.lastDrawTime != 0L
						&& SystemClock.uptimeMillis() < this.lastDrawTime
						+ 12000L) {
					super.dispatchDraw(canvas);
				} else {
					drawAd();
				}
			} else {
				// The error is reported once per outage: awaitingNetwork is set right after, and
				// showAd clears it once a view is placed.
				if (!this.awaitingNetwork) {
			        notifyAdError(new AdError(
			        		-100, 
			        		"No internet connectivity - " +
			        		"Unable to fetch ad, will retry when the network is available"));
				}
				// Draw the child views
				super.dispatchDraw(canvas);

				this.awaitingNetwork = true;
			}
		}

		// Draws the children once more when onLayout flagged a pending dispatch, including frames
		// where the branch above was skipped.
		if (this.drawChildrenPending) {
			super.dispatchDraw(canvas);
		}
	}

	/**
	 * Override to handle touch screen motion events.
	 * 
	 * @param event
	 *            The motion event.
	 * @return True if the event was handled, false otherwise.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// If view is being refreshed, then there is no point in detecting
		// gestures.
		if (this.refreshInProgress) {
			Logger.debug("yadsdk_log", THIS
					+ ": Ad is currently refreshing. Ignoring this touch event till the refresh request completes!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			// Returning false refuses the event, so neither the gesture detector nor the ad's
			// children see it.
			return false;
		}

		Logger.verbose("yadsdk_log", THIS + ": From dispatch touch Event X:"
				+ event.getX() + " Y:" + event.getY() + " Action:" + event.getAction()
				+ " Time:" + SystemClock.uptimeMillis(),
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		// Created lazily with the application context, and again after release nulls it.
		if (this.gestureDetector == null) {
			this.gestureDetector = new GestureDetector(this.appContext, new AdGestureListener(this));
		}

		// Look for a gesture on the visible ad
		if (hasAdView()) {
			View currentView = getCurrentAdView();
			if (currentView.getVisibility() == View.VISIBLE && this.gestureDetector != null) {
				this.gestureDetector.onTouchEvent(event);
			}
		}

		// reset the timers on user interaction
		if ((event.getAction() == MotionEvent.ACTION_UP)
				|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
			Logger.debug("yadsdk_log",
					THIS + ": An interaction with the Ad happended...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			View currentView = getCurrentAdView();
			if (currentView != null && (currentView instanceof MraidWebView)
					&& ((MraidWebView) currentView).mraidState == Constants.MRAID_STATE.EXPANDED) {
				Logger.debug("yadsdk_log", THIS
						+ ": The AD is in expanded state...Not resetting the timers...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else if (!this.refreshInProgress && !this.renderInProgress) {
				Logger.debug("yadsdk_log", THIS + ": Resetting the timers...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				scheduleAutoDisappear();
				scheduleAutoRefresh();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Called when the window has gained or lost focus.
	 * 
	 * @param hasWindowFocus
	 *            True is ad has focus.
	 */
	@Override
	public void dispatchWindowFocusChanged(boolean hasWindowFocus) {
		Logger.info("yadsdk_log", THIS + ": dispatchWindowFocusChanged: " + hasWindowFocus,
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		// super runs first so the children are told before the timers change.
		super.dispatchWindowFocusChanged(hasWindowFocus);
		this.windowFocused = hasWindowFocus;
		// Timers stop when focus is lost or while an expanded web view is shown.
		if ((this.windowFocused == false) || hasExpandedWebView()) {
			suspendAutoDisappear();
			suspendAutoRefresh();
		} else {
			// On regaining focus, the timers are reposted only when no render or refresh is
			// running, the view is visible and no landing page is shown.
			if (this.renderInProgress || this.refreshInProgress || !this.windowFocused
					|| getVisibility() != View.VISIBLE || this.landingPageShown
					|| hasExpandedWebView()) {
				return;
			}

			scheduleAutoDisappear();
			scheduleAutoRefresh();
		}
	}

	/**
	 * Request ad using AdService.
	 */
	protected void requestAd() {

		// Each request gets a new AdFetchCallback; it replaces containerCallback, which initialize
		// and release later hand back through submitAdTask.
		this.containerCallback = new AdFetchCallback(this);
		Logger.debug("yadsdk_log", THIS
				+ ": Requesting YAdService for an Ad...",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		if (this.adService == null) {
			this.adService = AdService.getInstance();
		}
		this.adService.executeGetAd(this.adParams, this.containerCallback, this.appContext);
	}

	/**
	 * Checks if the ad view contains valid ad view and the view is visible at
	 * the moment.
	 * 
	 * @return True if only if the ad view has ad and that is visible.
	 */
	protected final boolean isAdVisible() {
		// True when an expanded web view is visible. Otherwise the view itself must be visible and
		// hold a visible child tagged YAd; a visible close button alone does not count.
		boolean result = true;
		if (this.expandedWebView == null || this.expandedWebView.getVisibility() != View.VISIBLE) {
			result = false;

			// Check the main view visibility and check if there is any ad view
			// under it.
			if (getVisibility() == View.VISIBLE) {
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					Object tag = getChildAt(i).getTag();
					if (tag != null && tag.toString().startsWith("YAd")) {
						// We found the ad
						// child
						if (getChildAt(i).getVisibility() == View.VISIBLE) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Draw ad. Fetches a new ad when network connectivity is available, or
	 * renders the pre-loaded one.
	 */
	protected final void drawAd() {
		if (this.notificationReceiver == null) {
			registerNetworkReceiver();
		}

		// Three outcomes: start a fetch when nothing is preloaded and no fetch is running, report
		// a lost network, or render the preloaded ad.
		if (this.preLoadedAd == null && !this.adFetchInProgress && this.notificationReceiver != null
				&& this.notificationReceiver.isNetworkConnected()) {
			// Nows the time to get a new view and show it
			this.adFetchInProgress = true;
			this.completelyVisible = false;
			requestAd();
		} else if (this.notificationReceiver != null && !this.notificationReceiver.isNetworkConnected()) {
			// Unlike dispatchDraw, this path reports the no-network error on every call.
			this.awaitingNetwork = true;
	        notifyAdError(new AdError(
	        		-100, 
	        		"No internet connectivity - " +
	        		"Unable to fetch ad, will retry when the network is available"));
		} else {
			// If we have a pre-loaded view render it to UI thread.
			if ((this.preLoadedAd != null) && !this.renderInProgress) {
				// Set before rendering, so a draw arriving meanwhile takes the "already initiated"
				// branch.
				this.renderInProgress = true;
				if ((this.preLoadedAd instanceof YImageBannerAd) && this.preLoadedAd.mPreLoadedView != null) {
					Logger.info("yadsdk_log", THIS
							+ ": Got Pre-rendered Image Banner Ad View. Going to render it !!!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);

					// The view must be shown on the UI thread
					if (Looper.myLooper() == Looper.getMainLooper()) {
						showAd(this.preLoadedAd.mPreLoadedView, this.preLoadedAd);
						// The close button is added only when the format passed to initialize was
						// interstitial.
						if ((this.adFormat != null)
								&& this.adFormat.equalsIgnoreCase("interstitial")) {
							addCloseButton();
						}
						notifyAdRendered(this.preLoadedAd);
					} else {
						Handler handler = new Handler(Looper.getMainLooper());
						AdLoadRunnable runSetViewToUI = new AdLoadRunnable(this);
						handler.post(runSetViewToUI);
					}

				} else if ((this.preLoadedAd instanceof YInterstitialAd)
						&& this.preLoadedAd.mPreLoadedView != null) {
					Logger.info("yadsdk_log", THIS
							+ ": Got Pre-rendered Interstitial Ad View. Going to render it !!!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					// Interstitial views are shown directly, without checking the current thread.
					showAd(this.preLoadedAd.mPreLoadedView, this.preLoadedAd);
					if ((this.adFormat != null)
							&& this.adFormat.equalsIgnoreCase("interstitial")) {
						addCloseButton();
					}
					notifyAdRendered(this.preLoadedAd);
				} else if ((this.preLoadedAd instanceof YCustomBannerAd)
						&& ((YCustomBannerAd) this.preLoadedAd).mPreLoadedView != null) {
					Logger.info("yadsdk_log", THIS
							+ ": Got Pre-rendered Custom Banner Ad View. Going to render it !!!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);

					// Read before showAd, because showAd adds the new child, after which hasAdView
					// would always be true.
					boolean animate = hasAdView();
					showAd(this.preLoadedAd.mPreLoadedView, this.preLoadedAd);
					// When a flip will run, showAd has already set the refresh state, and the
					// callback waits for the animation path.
					if (!animate || !this.animateTransitions) {

						if (this.preLoadedAd != null) {
							if (this.preLoadedAd.mPreLoadedView != null) {
								if (this.preLoadedAd.mPreLoadedView instanceof MraidWebView) {
									((MraidWebView) this.preLoadedAd.mPreLoadedView).prepareForDisplay();
								}
							}
						}
						notifyAdRendered(this.preLoadedAd);
					} else {
						Logger.info(
								"yadsdk_log",
								THIS
										+ ": Not invoking the callback now. Would be done when refresh completes...",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
					}
				} else {

					// No built view yet: the ad builds one now and reports through
					// AdViewLoadListener; the PreLoaded param decides whether that view is built
					// as preloaded.
					AdViewLoadListener listener = new AdViewLoadListener(this);

					Logger.debug("yadsdk_log", THIS + ": Constructing Ad view...",
							Constants.LogSensitivity.YAHOO_SENSITIVE);

					if ((this.preLoadedAd != null)) {
						boolean enablePreloadedView = (this.adParams.get("PreLoaded") != null)
								&& ((String) this.adParams.get("PreLoaded"))
										.equalsIgnoreCase("true");

						// The app params go to the creative before the view is built from them.
						this.preLoadedAd.setAppParamsForCreative(getAppParams());
						this.preLoadedAd.constructView(getContext(), this.attributeSet, listener,
								enablePreloadedView);
					}
				}
			} else {
				Logger.info("yadsdk_log",
						THIS + ": Somebody has already initiated a draw. This request is ignored...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
	}

	/**
	 * Restart a new timer for Autorefresh.
	 */
	final void scheduleAutoRefresh() {
		// Any earlier task is taken off the queue first, so at most one refresh is ever queued;
		// the delay is 1000 times the interval, 60000 ms by default.
		if (!this.autoRefreshEnabled || this.timersSuspended || !this.windowFocused) {
			return;
		}

		if (this.autoRefreshTask != null) {
			Logger.info("yadsdk_log", THIS + ": Disabling Older auto Refresh ...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			removeCallbacks(this.autoRefreshTask);
			this.autoRefreshTask = null;
		}

		Logger.info("yadsdk_log", THIS
				+ ": Auto Refresh is enabled...Posting a delayed message to refresh the Ad after "
				+ this.refreshIntervalSeconds + " seconds..",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		this.autoRefreshTask = new RefreshRunnable(this);
		postDelayed(this.autoRefreshTask, 1000 * this.refreshIntervalSeconds);
	}

	/**
	 * Restart a new timer for Autodisappear.
	 */
	final void scheduleAutoDisappear() {
		// Follows the same rules as scheduleAutoRefresh: at most one disappear task is queued,
		// 15000 ms out by default.
		if (!this.autoDisappearEnabled || this.timersSuspended || !this.windowFocused) {
			return;
		}

		if (this.autoDisappearTask != null) {
			Logger.info("yadsdk_log", THIS + ": Disabling Older auto Disappear ...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			removeCallbacks(this.autoDisappearTask);
			this.autoDisappearTask = null;
		}

		Logger.info("yadsdk_log", THIS
				+ ": Auto Disappear is enabled...Posting a delayed message to hide the Ad after "
				+ this.disappearIntervalSeconds + " seconds..",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		this.autoDisappearTask = new AutoDismissRunnable(this);
		postDelayed(this.autoDisappearTask, 1000 * this.disappearIntervalSeconds);
	}

	/**
	 * Gets called when the landing page opens.
	 */
	final void onLandingPageOpened() {
		Logger.verbose("yadsdk_log", THIS + ": Transitioning to Landing Page...",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		// Clearing windowFocused also blocks requestAdRefresh and both schedule methods until the
		// window's focus changes again.
		suspendAutoDisappear();
		suspendAutoRefresh();
		this.windowFocused = false;
	}

	final YAdViewListener getListener() {
		return this.listener;
	}

	/**
	 * Called before the app is told the view is ready to surface: a pending preload no longer
	 * holds dispatchDraw back.
	 */
	final void prepareViewToSurface() {
		// invalidate forces a new dispatchDraw, which now passes the preload check.
		this.preLoadPending = false;
		invalidate();
	}

	/** A failed fetch ends the refresh, and the next one is timed again. */
	static void onAdFetchFailed(YAdView adView) {
		adView.refreshInProgress = false;
		adView.scheduleAutoRefresh();
	}

	/** The refresh skipped for lack of network has now been made. */
	static void afterNetworkRefresh(YAdView adView) {
		adView.noNetworkRefresh = false;
	}

	/** The flip that swapped the ads has removed the old one. */
	static void onViewRemoved(YAdView adView) {
		adView.animating = false;
	}

	/** Only the SDK's web views play video through a custom view. */
	static boolean isVideoView(View view) {
		return view instanceof YWebView;
	}

	/**
	 * Override called at the time of layout to be completely safe and correct
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		try {
			// Any exception from the parent's layout is logged, not rethrown.
			super.onLayout(changed, left, top, right, bottom);
		} catch (Exception e) {
			// Layout may fail when this YAdView is not placed
			// inside a FrameLayout
			Logger.warn(
					"yadsdk_log",
					THIS
							+ ": Some problem occured while calling onLayout.Probably you need to put this YAdView in a FrameLayout...",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
		// A pending dispatch makes the next dispatchDraw also draw the children through
		// drawChildrenPending.
		if (this.dispatchAdPending) {
			this.drawChildrenPending = true;
		}
	}
}
