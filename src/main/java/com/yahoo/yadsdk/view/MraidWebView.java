/*
 * Hosts an MRAID ad creative in a WebView and drives its state through loading, default, resized,
 * expanded and hidden. Creative requests arrive at resize, expand and close. These move this view
 * out of its YAdView parent into expandedContainer, a FrameLayout added straight to the activity's
 * WindowManager, and back again. Each transition reports the new state and size to the page
 * through javascript: URLs. expandedContainer, resized and closeButton are shared by resize,
 * expand, addCloseButton and resetWindow, and close relies on resetWindow to detach the container
 * before the view goes back into adView.
 */
package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.Constants.MRAID_STATE;
import com.yahoo.yadsdk.EmptyCharArrays;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.WebViewSetup;

import java.util.Locale;

public final class MraidWebView extends YWebView {
	/**
	 * Created by addCloseButton and removed from the container, with its bitmap recycled, by
	 * resetWindow, so each new resize or expand starts without one.
	 */
	private ImageView closeButton;
	/**
	 * Last focus value passed to dispatchWindowFocusChanged, used there to decide what viewability
	 * to report.
	 */
	private boolean windowFocused;
	
	/**
	 * Holds this view (and the close control) while resized or expanded; null in the default state
	 * and reset to null by resetWindow.
	 */
	FrameLayout expandedContainer = null;
	/**
	 * True once resize has put the container in the window; a later resize then reuses the
	 * container and close control instead of building new ones, and resetWindow clears it.
	 */
	private boolean resized = false;
	
	/**
	 * Starts in LOADING; ad and interstitial are assigned before initWebView because initWebView
	 * reads interstitial to pick render priority and cache mode.
	 */
	public MraidWebView(Context paramContext, AttributeSet paramAttributeSet, YAd paramYAd, boolean paramBoolean)
	{
		super(paramContext, paramAttributeSet);
		this.mraidState = Constants.MRAID_STATE.LOADING;
		this.ad = paramYAd;
		this.interstitial = paramBoolean;
		initWebView();
	}

	/**
	 * Undoes a resize (paramBoolean true) or an expand (false): detaches the container from the
	 * window, takes this view out of it, clears the matching window flags and drops the close
	 * control. expandedContainer must be non-null, the context must be an Activity for the cast,
	 * and the caller must re-add this view somewhere afterwards.
	 */
	private void resetWindow(Context paramContext, boolean paramBoolean)
	{
    	Window window = ((Activity)paramContext).getWindow();
    	WindowManager windowManager = window.getWindowManager();
    	// Only an attached container is removed, since WindowManager.removeView on a view it does
    	// not hold throws.
    	if (expandedContainer.getParent() != null)
    		windowManager.removeView(expandedContainer);
    	expandedContainer.removeView(this);
    	
    	if (paramBoolean)
    	{
        	Logger.verbose("yadsdk_log", "YMRAIDWebView: Clearing resize flags",
        			LogSensitivity.YAHOO_SENSITIVE);
    		// Clears on the activity window the same three flags resize sets on its sub-panel.
    		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    		if (allowOffScreen)
    		{
            	Logger.verbose("yadsdk_log", "YMRAIDWebView: Clearing allowOffScreen flags",
            			LogSensitivity.YAHOO_SENSITIVE);
        		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    		}
    	}
    	else
    	{
        	Logger.verbose("yadsdk_log", "YMRAIDWebView: Clearing expand flags",
        			LogSensitivity.YAHOO_SENSITIVE);
    		// FULLSCREEN is cleared only when MiscUtils.isFullScreen says the activity is not full
    		// screen on its own, so an app that runs full screen keeps it.
    		if (!MiscUtils.isFullScreen(paramContext))
    		{
        		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		}
    	}
    	resized = false;
    	
    	// Removing the button and recycling its bitmap means the next resize or expand builds a
    	// fresh control.
    	if (closeButton != null)
    	{
    		expandedContainer.removeView(closeButton);
    		MiscUtils.recycleImageBitmap(closeButton);
    		closeButton = null;
    	}
    	expandedContainer = null;
	}
	
	/**
	 * Places a close control in expandedContainer at the gravity named by closePosition; does
	 * nothing when the container or context is null. placeIfResized is handed to the click
	 * listener so its close call knows which mode to undo.
	 */
	private void addCloseButton(Context paramContext, boolean useCustomClose, boolean placeIfResized, String closePosition)
	{
		int cp = 0; 
  		int r = 0;
  		
    	if (expandedContainer == null)
    	{
        	Logger.debug("yadsdk_log",
					"YMRAIDWebView: FrameLayout for the expanded view is not initialized!",
					LogSensitivity.YAHOO_SENSITIVE);
    	}
    	else if (paramContext == null)
    	{
        	Logger.warn("yadsdk_log",
					"YMRAIDWebView: Unable to get ActivityContext. Not adding close button.",
					LogSensitivity.YAHOO_SENSITIVE);
    	}
    	else
    	{
			Logger.debug("yadsdk_log",
					"YMRAIDWebView: addCloseButtonToView called with useCustomClose: "
							+ useCustomClose,
					LogSensitivity.YAHOO_SENSITIVE);
			// A new ImageView is made only on the first resize or an expand; on a repeated resize
			// the existing button, with its first listener, is moved instead.
			if (!resized)
			{
				closeButton = new ImageView(paramContext);
				closeButton.setClickable(true);
				closeButton.setOnClickListener(new CloseClickListener(this,
						placeIfResized));
			}
			
			// A null or blank position falls back to top-right.
			if ((closePosition == null) || ("".equals(closePosition.trim())))
			{
				// This case defaults to top-right.
				cp = Gravity.TOP | Gravity.RIGHT;
			}
			else
			{
				// "top-center" becomes TOP_CENTER. valueOf throws IllegalArgumentException for any
				// name outside CLOSE_POSITION, and that case defaults to top-right.
				String positionString = closePosition.toUpperCase(Locale.US);
				positionString = positionString.replace('-', '_');
				CLOSE_POSITION pos;
				try
				{
					pos = CLOSE_POSITION.valueOf(positionString);
				}
				catch (IllegalArgumentException e)
				{
					pos = CLOSE_POSITION.TOP_RIGHT;
				}
				// Maps the parsed name to Gravity bits, e.g. "bottom-center" becomes BOTTOM |
				// CENTER_HORIZONTAL.
				switch (pos)
				{
				case TOP_RIGHT:
					cp = Gravity.TOP | Gravity.RIGHT;
					break;
				case CENTER:
					cp = Gravity.CENTER;
					break;
				case TOP_LEFT:
					cp = Gravity.TOP | Gravity.LEFT;
					break;
				case TOP_CENTER:
					cp = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					break;
				case BOTTOM_LEFT:
					cp = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case BOTTOM_RIGHT:
					cp = Gravity.BOTTOM | Gravity.RIGHT;
					break;
				case BOTTOM_CENTER:
					cp = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					break;
				default:
					cp = Gravity.TOP | Gravity.RIGHT;
					break;
				}
			}
			
			// Without custom close the SDK draws its own image at 30 dp; with custom close the
			// control is a transparent 50 dp tap area so the creative's own close graphic shows
			// through.
			if (!useCustomClose)
			{
				Logger.debug("yadsdk_log",
						"YMRAIDWebView: Creating close-control with the close button image",
						LogSensitivity.YAHOO_SENSITIVE);
				Drawable drawable = MiscUtils.decodeDrawable(EmptyCharArrays
						.emptyCharArray());
				closeButton.setImageDrawable(drawable);
				closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
				// Unit 1 is COMPLEX_UNIT_DIP, so on a density-2.0 screen 30 dp gives r = 60
				// pixels.
				r = (int) TypedValue.applyDimension(1, 30.0F, getResources()
						.getDisplayMetrics());
			}
			else
			{
				closeButton.setBackgroundColor(Color.TRANSPARENT);
				Logger.debug("yadsdk_log", "YMRAIDWebView: Creating close-control with transparent background!",
						LogSensitivity.YAHOO_SENSITIVE);
				r = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				
			}
			Logger.debug("yadsdk_log",
					"YMRAIDWebView: Creating close image with scaled value:" + r,
					LogSensitivity.YAHOO_SENSITIVE);
			
			// On a repeated resize the button is still a child of the container, and addView on a
			// view that already has a parent throws, so it is removed first.
			if (resized)
			{
				expandedContainer.removeView(closeButton);
			}
			// The control is a square of r by r pixels placed at gravity cp inside the container.
			expandedContainer.addView(closeButton, new FrameLayout.LayoutParams(r, r, cp));
    	}
	}
	
	/**
	 * Applies the base setup, then lets the creative open windows; interstitials also get high
	 * render priority and cache-first loading. The current configuration orientation is recorded
	 * last.
	 */
	@Override
	protected final void initWebView()
	{
		super.initWebView();
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportMultipleWindows(true);
		if (interstitial) {
			getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(View.VISIBLE);
		setClickable(true);
		setScrollContainer(false);
		WebViewSetup.attachDownloadListener(this, getContext());
		setWebViewClient(new AdWebViewClient(this));
		this.orientation = getContext().getResources().getConfiguration().orientation;
	}
	
	/**
	 * Shows the ad as a non-modal sub-panel of sizeX by sizeY dips at its current position plus
	 * the pixel offsets offX and offY. The first call moves this view from adView into a new
	 * expandedContainer; later calls reuse it and re-add the panel with new window params. Unless
	 * allowOffScreen is set, the frame is pushed back inside the screen. Ends by reporting the
	 * "resized" state and size to the page.
	 */
	@Override
	protected final void resize(int sizeY, int sizeX, int offX, int offY, String customClosePosition, YAdView adView) 
	{
		if (adView == null)
		{
			Logger.error("yadsdk_log", "YMRAIDWebView: YAdView is null!!!",
					LogSensitivity.YAHOO_SENSITIVE);
			return;
		}
		
		this.adView = adView;
		// adView is recorded and told a landing page opened before any view moves, so close can
		// later return this view to it.
		adView.onLandingPageOpened();
		adView.setExpandedWebView(this);
		Context activityContext = getActivityContext();
		if (activityContext == null)
		{
			Logger.error("yadsdk_log",
					"YMRAIDWebView: activityContext is null!!!",
					LogSensitivity.YAHOO_SENSITIVE);
		}
		else
		{
			Logger.debug("yadsdk_log", "YMRAIDWebView: resizeNonModal called with height: "
					+ sizeY + " , width: " + sizeX + "offX = " + offX
					+ " , offY = " + offY + " , isAllowOffScreen: "
					+ allowOffScreen + " , customCloseposition = "
					+ customClosePosition,
					LogSensitivity.YAHOO_SENSITIVE);
			
			int[] pos;
			if (!resized)
			{
				// On the first resize the position is read while this view still sits in adView,
				// before it is moved into the container.
				pos = getPosition(resized);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						-1, -1, Gravity.CENTER);
				adView.removeView(this);
				expandedContainer = new FrameLayout(activityContext);
				expandedContainer.addView(this, lp);
			}
			else
			{
				pos = getPosition(resized);
			}
			
			// Resize always uses the transparent custom-close area, with placeIfResized true so a
			// click undoes a resize rather than an expand.
			addCloseButton(activityContext, true, true, customClosePosition);
			
	    	Window w = ((Activity)activityContext).getWindow();
	    	WindowManager wm = w.getWindowManager();
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
			int[] screenSz = getScreenSize();
			// NOT_TOUCH_MODAL lets touches outside the panel reach the activity behind it, and
			// NOT_FOCUSABLE keeps key focus with the activity.
			windowParams.flags = (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			if (allowOffScreen)
				windowParams.flags = (windowParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// Sizes come in as dips and are converted to pixels for the window params.
			windowParams.height = MiscUtils.dipsToPixels(sizeY, viewContext);
			windowParams.width = MiscUtils.dipsToPixels(sizeX, viewContext);
			// Offsets are added after conversion, so they are pixels: pos[0] = 10 dips, offX = 20
			// on a density-2.0 screen gives x = 20 + 20 = 40.
			windowParams.x = (MiscUtils.dipsToPixels(pos[0], viewContext) + offX);
			windowParams.y = (MiscUtils.dipsToPixels(pos[1], viewContext) + offY);
			if (!allowOffScreen)
			{
				// Right-edge check: on a 360-dip-wide screen at density 2.0 with pos[0] = 300 and
				// sizeX = 100, 800 > 720 px, so x becomes dipsToPixels(260) = 520 and the offset
				// is not reapplied.
				if (MiscUtils.dipsToPixels(pos[0] + sizeX, viewContext) + offX
						> MiscUtils.dipsToPixels(screenSz[0], viewContext))
				{
					Logger.debug("yadsdk_log",
							"YMRAIDWebView: going far right,moving it back to be onscreen",
							LogSensitivity.YAHOO_SENSITIVE);
	                windowParams.x = MiscUtils.dipsToPixels(screenSz[0] - sizeX, viewContext);
				}
	            // Runs after the right-edge check, so a panel wider than the screen that also
	            // starts left of it ends up at x = 0.
	            if (MiscUtils.dipsToPixels(pos[0], viewContext) + offX < 0)
	            {
					Logger.debug("yadsdk_log",
							"YMRAIDWebView: going far left, moving it back to be onscreen",
							LogSensitivity.YAHOO_SENSITIVE);
	                windowParams.x = 0;
	            }
	            // Same bottom and top clamping on the y axis using screen height and sizeY.
	            if (MiscUtils.dipsToPixels(pos[1] + sizeY, viewContext) + offY
	            		> MiscUtils.dipsToPixels(screenSz[1], viewContext))
	            {
					Logger.debug("yadsdk_log",
							"YMRAIDWebView: going below,moving it back to be onscreen",
							LogSensitivity.YAHOO_SENSITIVE);
	                windowParams.y = MiscUtils.dipsToPixels(screenSz[1] - sizeY, viewContext);
	            }
	            if (MiscUtils.dipsToPixels(pos[1], viewContext) + offY < 0)
	            {
	               Logger.debug("yadsdk_log",
	            		   "YMRAIDWebView: going up, moving it back to be onscreen",
	            		   LogSensitivity.YAHOO_SENSITIVE);
	               windowParams.y = 0;
	            }
			}
 
			Logger.debug("yadsdk_log",
					"YMRAIDWebView: Moving to height: " + windowParams.height
							+ " , width: " + windowParams.width + ", X = "
							+ windowParams.x + " , y = " + windowParams.y,
					LogSensitivity.YAHOO_SENSITIVE);
			
			// Records the final frame in dips as x, y, width and height, converted back from the
			// window params.
			rect[0] = MiscUtils.pixelsToDips(windowParams.x, viewContext);
			rect[1] = MiscUtils.pixelsToDips(windowParams.y, viewContext);
			rect[2] = MiscUtils.pixelsToDips(windowParams.width, viewContext);
			rect[3] = MiscUtils.pixelsToDips(windowParams.height, viewContext);
			
			// LEFT | TOP makes x and y offsets from the top-left corner of the screen.
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			
			// A repeated resize removes the panel first, since adding a view the WindowManager
			// already holds throws.
			if (resized && expandedContainer.getParent() != null)
			{
				wm.removeView(expandedContainer);
			}
			Logger.debug("yadsdk_log", "adding layout to window", LogSensitivity.YAHOO_SENSITIVE);
			
			wm.addView(expandedContainer, windowParams);
			resized = true;
			
			if (adView.getListener() != null) 
			{
				MRAID_STATE old = this.mraidState;
				MRAID_STATE newState = MRAID_STATE.RESIZED;
			}
			
			// After notifyResized, the page gets "resized" plus width and height from entries 2
			// and 3 of getCurrentBounds.
			notifyResized(resized);	
			
			int[] currentBounds = getCurrentBounds();
			loadUrl("javascript:mraid.setState(\"" + "resized" + "\");mraid._postSizeChange(" + currentBounds[2] + "," + currentBounds[3] + ");");
			this.mraidState = MRAID_STATE.RESIZED;
            Logger.info("yadsdk_log", "YMRAIDWebView: Current MRAID state:" + this.mraidState,
            		LogSensitivity.YAHOO_SENSITIVE);
            Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Current MRAID state:" + this.mraidState);
		}
	}
	
	/**
	 * Adds the container as a full-screen window filling its parent and centred; expandedContainer
	 * must already hold this view and context must be an Activity.
	 */
	final void addExpandedToWindow(Context context)
	{
		Logger.info("yadsdk_log",
				"YMRAIDWebView: Adding the expanded ad to the window!!!",
				LogSensitivity.YAHOO_SENSITIVE);
		WindowManager wm = ((Activity) context).getWindow().getWindowManager();
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.gravity = Gravity.CENTER;
		wm.addView(expandedContainer, windowParams);
	}

	/**
	 * pendingPageFinish.compareAndSet lets only the first page-finish of a load proceed, and
	 * repeats only log. Inline ads move to DEFAULT through finishLoading and schedule one drawn
	 * notification. Interstitials stay in LOADING and call notifyLoading. Any exception is logged,
	 * not rethrown.
	 */
	@Override
	protected final void onPageLoaded(WebView paramWebView)
	{
		try
		{
			if (pendingPageFinish.compareAndSet(true, false))
			{
				super.onPageLoaded(paramWebView);
				// The placement type "inline" is sent in both branches.
				String messageString = "javascript:mraid.setPlacementType(\"" + "inline" + "\")";
				loadUrl(messageString);
				if (!this.interstitial)
				{
					finishLoading();
					this.drawn = true;
					
					// The null check keeps a single AdDrawnNotifier posted, run 2000 ms after the
					// first load.
					if (this.drawnNotifier == null)
					{
						this.drawnNotifier = new AdDrawnNotifier(this);
						postDelayed(drawnNotifier, 2000L);
					}
				}
				else
				{
					String loadedMessage = "javascript:mraid.setState(\"" + "loading" + "\")";
					loadUrl(loadedMessage);
		            Logger.info("yadsdk_log", "YMRAIDWebView: Setting MRAID state to LOADING!!!",
		            		LogSensitivity.YAHOO_SENSITIVE);
		            Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Setting MRAID state to LOADING!!!");
		            this.mraidState = MRAID_STATE.LOADING;
					notifyLoading();
				}
			}
			else
			{
				Logger.warn("yadsdk_log", "YMRAIDWebView: Ad loaded already!",
						LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		catch (Exception e)
		{
			Logger.warn("yadsdk_log",
					"YMRAIDWebView: Exception while handling pageFinished...",
					LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * callback.onReady fires only when an ad object was supplied.
	 */
	@Override
	public final void setAdData(AdData adData)
	{
		super.setAdData(adData);
		if (this.ad != null)
		{
			this.callback.onReady();
		}
	}
	
	/**
	 * Expands to a modal full-window view. properties is "height,width,useCustomClose", e.g.
	 * "250px,300,true". Expanding is allowed only from DEFAULT or RESIZED, with an activity
	 * context and an allowed orientation. Other states, a missing context or a refused orientation
	 * make the call a logged no-op.
	 */
	@Override
	protected final void expand(String properties)
	{
		Logger.info("yadsdk_log", "YMRAIDWebView: Expand Properties String:" + properties,
				LogSensitivity.YAHOO_SENSITIVE);
		if (mraidState != MRAID_STATE.DEFAULT && mraidState != MRAID_STATE.RESIZED)
		{
			Logger.warn("yadsdk_log",
					"YMRAIDWebView: Cannot expand from MRAID state: " + mraidState,
					LogSensitivity.YAHOO_SENSITIVE);	
		}
		else
		{
			Context paramContext;
			try
			{
				paramContext = getActivityContext();
			}
			catch (Throwable tx)
			{
				Logger.warn("yadsdk_log",
						"YMRAIDWebView: Unable to get ActivityContext. Ignoring expand...",
						LogSensitivity.YAHOO_SENSITIVE);
				return;
			}
			
			if (paramContext == null)
			{
				Logger.warn("yadsdk_log",
						"YMRAIDWebView: Unable to get ActivityContext. Ignoring expand...",
						LogSensitivity.YAHOO_SENSITIVE);
			}
			else if (!isOrientationAllowed(paramContext))
			{
				Logger.info("yadsdk_log",
						"YMRAIDWebView: Discarding expand - orientation properties not honored  ",
						LogSensitivity.WHOLE_WORLD);
			}
			else
			{
				// A missing entry throws ArrayIndexOutOfBoundsException in the matching try below,
				// which then falls back to -1 or false.
				String[] parsedProps = properties.split(",");
				
				boolean useCustomClose = false;
				int[] screenSz = getScreenSize();
				
		        try
		        {
		        	// "px" is stripped but the number is treated as dips and converted: "250px" at
		        	// density 2.0 gives 500 px, kept against a 640-dip screen limit of 1280 px.
		        	// Zero or taller than the screen becomes -1, meaning match parent.
		        	this.expandHeight = MiscUtils.dipsToPixels(Integer.parseInt(parsedProps[0].replaceAll("px", "")), getContext());
		        	if (this.expandHeight == 0 || this.expandHeight > MiscUtils.dipsToPixels(screenSz[1], getContext()))
					{
		        		this.expandHeight = -1;
					}
		        }
		        catch (Exception e)
		        {
		        	Logger.warn("yadsdk_log",
		        			"YMRAIDWebView: Height for expansion is not a valid integer! Using Default:WRAP_CONTENT",
							LogSensitivity.YAHOO_SENSITIVE, e);
		        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Height for expansion is not a valid integer! Using Default:WRAP_CONTENT");
		        	this.expandHeight = -1;
		        }
		        
		        try
		        {
		        	// Width follows the same rules against screen width.
		        	this.expandWidth = MiscUtils.dipsToPixels(Integer.parseInt(parsedProps[1].replaceAll("px", "")), getContext());
		        	if (this.expandWidth == 0 || this.expandWidth > MiscUtils.dipsToPixels(screenSz[0], getContext()))
					{
		        		this.expandWidth = -1;
					}
		        }
		        catch (Exception e)
		        {
		        	Logger.warn("yadsdk_log",
		        			"YMRAIDWebView: Width for expansion is not a valid integer! Using Default:FILL_PARENT",
							LogSensitivity.YAHOO_SENSITIVE, e);
		        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Width for expansion is not a valid integer! Using Default:FILL_PARENT");
		        	this.expandWidth = -1;
		        }
		        
		        try
		        {
		        	// parseBoolean does not throw; anything but "true" (any case) gives false, so
		        	// only a missing third entry reaches the catch.
		        	useCustomClose = Boolean.parseBoolean(parsedProps[2]);
		        }
		        catch (Exception e)
		        {
		        	Logger.warn("yadsdk_log",
		        			"YMRAIDWebView: UseCustomClose for expansion is not a valid integer! Putting a close button!!!",
							LogSensitivity.YAHOO_SENSITIVE, e);
		        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: UseCustomClose for expansion is not a valid integer! Putting a close button!!!");
		        	useCustomClose = false;
		        }
		        
		        Logger.warn("yadsdk_log", "YMRAIDWebView: Close button required from sdk:" + !useCustomClose,
		        		LogSensitivity.YAHOO_SENSITIVE);		        
		        Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Close button required from sdk:" + !useCustomClose);
		        try
		        {
		        	// From DEFAULT adView is taken from the parent, which the cast assumes is a
		        	// YAdView; from RESIZED it was already set by resize.
		        	if (mraidState == MRAID_STATE.DEFAULT)
		        	{
		           		Logger.info("yadsdk_log",
		           				"YMRAIDWebView: Activity configured with orientation before Expand: " + this.originalOrientation,
		           				LogSensitivity.YAHOO_SENSITIVE);
		           		this.adView = (YAdView) getParent();
		           		this.adView.onLandingPageOpened();
		           		this.adView.setExpandedWebView(this);
		        	}
		        	// The page is told "expanded" before the views move and before the size is
		        	// posted.
		        	loadUrl("javascript:mraid.setState(\"expanded\");");
		           	prepareExpandedView(paramContext);
		           	
		        	YAdView adView = this.adView;
	            	if (adView == null)
					{
						Logger.error("yadsdk_log",
								"YMRAIDWebView: YAdView is null!!!",
								LogSensitivity.YAHOO_SENSITIVE);
					}
					else
					{
						Logger.info("yadsdk_log",
						"YMRAIDWebView: expandModal called with height: "
								+ this.expandHeight + " , width: "
								+ this.expandWidth + " , useCustomClose: "
								+ useCustomClose,
						LogSensitivity.YAHOO_SENSITIVE);
						
						// From DEFAULT this view leaves adView directly; from RESIZED
						// resetWindow(true) takes the panel off the window, clears the resize
						// flags and drops the resize close control.
						if (mraidState != MRAID_STATE.RESIZED)
						{
							adView.removeView(this);
						}
						else
						{
							if (mraidState == MRAID_STATE.RESIZED)
								resetWindow(paramContext, true);
						}
						// Each expand builds a new ExpandedFrameLayout.
						expandedContainer = new ExpandedFrameLayout( paramContext );
						FrameLayout.LayoutParams lp;
						// -1 for height fills both dimensions; otherwise the given size is
						// centred, and a -1 width in that branch still means match parent width.
						if (this.expandHeight == -1)
						{
							Logger.info("yadsdk_log",
									"YMRAIDWebView: expanded height as match parent, cannot centre the ad...",
									LogSensitivity.YAHOO_SENSITIVE);
							lp = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
						}
						else
						{
							Logger.info("yadsdk_log",
									"YMRAIDWebView: expanded height as not match parent, try centring the ad...",
									LogSensitivity.YAHOO_SENSITIVE);
							lp = new FrameLayout.LayoutParams(this.expandWidth, this.expandHeight, Gravity.CENTER);
						}
						expandedContainer.addView(this, lp);
						// placeIfResized is false so a click on this control undoes an expand.
						addCloseButton(paramContext, useCustomClose, false, "top-right");
						addExpandedToWindow(paramContext);
						if (this.adView.getListener() != null)
						{
							YAdView adView1 = this.adView;
							MRAID_STATE old = this.mraidState;
							MRAID_STATE newState = MRAID_STATE.EXPANDED;
						}
					}
					
					// Sizes go back to dips for the page, and -1 becomes the screen size: a -1
					// width on a 360-dip screen reports 360.
					if (this.expandHeight == -1)
					{ 
						this.expandHeight = screenSz[1]; 
					}
					else
					{
						this.expandHeight = MiscUtils.pixelsToDips(this.expandHeight, getContext());
					}
					if (this.expandWidth == -1)
					{
						this.expandWidth = screenSz[0];
					}
					else
					{
						this.expandWidth = MiscUtils.pixelsToDips(this.expandWidth, getContext());
					}
					String messageString = "javascript:mraid._postSizeChange(" + this.expandWidth + "," + this.expandHeight + ");";
					loadUrl(messageString);
					this.mraidState = MRAID_STATE.EXPANDED;
					// Sends the "adlp" ad event once the expanded state is set.
					MiscUtils.sendAdEvent(getContext().getApplicationContext(), "adlp", this.ad, null);
		            Logger.info("yadsdk_log", "YMRAIDWebView: Current MRAID state:" + this.mraidState,
		            		LogSensitivity.YAHOO_SENSITIVE);
		            Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Current MRAID state:" + this.mraidState);
		        }
		        catch (Exception ex)
		        {
		        	Logger.warn("yadsdk_log",
		        			"YMRAIDWebView: Some thing wrong happened while expanding Ad:" + ex.getMessage(),
							LogSensitivity.YAHOO_SENSITIVE, ex);
		        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Some thing wrong happened while expanding Ad:" + ex.getMessage());
		        }
			}
		}
	}
	
	/**
	 * From EXPANDED or RESIZED, undoes the window, restores orientation if needed and puts this
	 * view back into adView in DEFAULT. From DEFAULT it hides the ad and dismisses it through the
	 * parent. Other states only log. placeIfResized tells resetWindow which window flags to clear.
	 */
	@Override
	protected final void close(boolean placeIfResized)
	{	
        try 
        {
        	Logger.info("yadsdk_log", "YMRAIDWebView: Closing the view : Current MRAID state:" + this.mraidState,
        			LogSensitivity.YAHOO_SENSITIVE);
        	
            if (this.mraidState == MRAID_STATE.EXPANDED || this.mraidState == MRAID_STATE.RESIZED)
	        {
            	if ((this.expandedContainer == null) || (this.adView == null))
	    		{
	        		Logger.error("yadsdk_log",
	    				"YMRAIDWebView: Frame layout or YAdView is null. Invalid state" + this.expandedContainer + ",," + this.adView,
	    				LogSensitivity.YAHOO_SENSITIVE);		
	    		}
	    		else
	    		{
	    			// The WebView is paused while it moves between parents and resumed afterwards,
	    			// on API 11 and up.
	    			if (Build.VERSION.SDK_INT >= 11)
		 			{
		 	           onPause();
		 			}
		    	    Context activityContext = getActivityContext();
		    	    if (activityContext == null)
					{
		        		Logger.warn("yadsdk_log",
		        				"YMRAIDWebView: Unable to get ActivityContext. Ignoring close...",
								LogSensitivity.YAHOO_SENSITIVE);
					}
		    	    else
		    	    {
		    	    	int actOrientation = ((Activity)activityContext).getRequestedOrientation();
		    	    	// Orientation is restored only when restoreOrientation is set and the
		    	    	// activity's requested orientation differs from the one saved before
		    	    	// expanding.
		    	    	if (this.originalOrientation != actOrientation && this.restoreOrientation == true)
		    	    	{
		    	    		Logger.verbose("yadsdk_log", "YMRAIDWebView: Expanded Orientation :" + actOrientation
		    	    				+ "orientation before expand - " + this.originalOrientation, LogSensitivity.YAHOO_SENSITIVE);
		    	    		setOrientation(activityContext, this.originalOrientation);
		    	    	}
		    	    	resetWindow(activityContext, placeIfResized);
			            // Resets to match-parent centred layout with scrolling off before
			            // rejoining adView.
			            setLayoutParams(new FrameLayout.LayoutParams(-1,-1,Gravity.CENTER));
			            setScrollContainer(false);  
			            setVerticalScrollBarEnabled(false);
			            setHorizontalScrollBarEnabled(false);
			            this.adView.addView(this);
			            
			            if (this.adView.getListener() != null)
						{
							YAdView adView = this.adView;
							MRAID_STATE old = this.mraidState;
							MRAID_STATE newState = MRAID_STATE.DEFAULT;
						}
			            
			            // adView forgets the expanded view, reschedules auto-disappear and
			            // auto-refresh, and gets a focus event so viewability is pushed again.
			            this.adView.setExpandedWebView(null);
						this.adView.landingPageShown = false;
						this.adView.scheduleAutoDisappear();
						this.adView.scheduleAutoRefresh();
						this.adView.dispatchWindowFocusChanged(true);
						
						// The default size reported is adView's current pixel size in dips.
						loadUrl("javascript:mraid.setState(\"default\");mraid._postSizeChange(" + MiscUtils.pixelsToDips(this.adView.getWidth(), this.viewContext) + "," + MiscUtils.pixelsToDips(this.adView.getHeight(), this.viewContext) + ");");
			            this.mraidState = MRAID_STATE.DEFAULT;
			            Logger.info("yadsdk_log", "YMRAIDWebView: Current MRAID state:" + this.mraidState,
			            		LogSensitivity.YAHOO_SENSITIVE);
			            Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Current MRAID state:" + this.mraidState);
			            
    		            if (Build.VERSION.SDK_INT >= 11)
    					{
    		           		onResume();
    					}
			            // Clearing adView makes getAdView fall back to the parent view.
			            this.adView = null;
		    	    }
	    		}
	        }
	        else if (this.mraidState == MRAID_STATE.DEFAULT)
	        {
	            // The page hears "hidden" before the view is gone and the parent, assumed to be a
	            // YAdView, dismisses it as a user close.
	            loadUrl("javascript:mraid.setState(\"hidden\")");
	            setVisibility(View.GONE);
	            ((YAdView)getParent()).dismissAd(YAdViewListener.ReturnCode.VIEW_DISMISS_BY_USER_CLOSE);
	            if (this.adView != null && this.adView.getListener() != null) 
           		{
	            	YAdView adView = this.adView;
					MRAID_STATE old = this.mraidState;
					MRAID_STATE newState = MRAID_STATE.HIDDEN;
				}
	            
	            this.mraidState = MRAID_STATE.HIDDEN;
	            Logger.info("yadsdk_log", "YMRAIDWebView: Current MRAID state:" + this.mraidState,
	            		LogSensitivity.YAHOO_SENSITIVE);
	            Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Current MRAID state:" + this.mraidState);
	        }
	        else {
	        	Logger.error("yadsdk_log",
	        			"YMRAIDWebView: Encountered an invalid state while honoring a close() call!",
	        			LogSensitivity.YAHOO_SENSITIVE);
	        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Encountered an invalid state while honoring a close() call!");
	        }
        }
        catch (Exception e) 
        {
        	Logger.warn("yadsdk_log",
        			"YMRAIDWebView: Some thing wrong happened while closing the AD..." + e.getMessage(),
					LogSensitivity.YAHOO_SENSITIVE, e);
        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Some thing wrong happened while closing the AD..." + e.getMessage());    		
        }
	}

	/**
	 * Moves to DEFAULT only from LOADING, so later calls in any other state change nothing.
	 */
	@Override
	protected final void finishLoading()
	{
		if (this.mraidState == MRAID_STATE.LOADING)
		{
			super.finishLoading();
			this.mraidState = MRAID_STATE.DEFAULT;
		}
	}

	/**
	 * Prefers the adView stored during resize or expand, since the view then sits in
	 * expandedContainer, else the parent if it is a YAdView, else null.
	 */
	@Override
	public final YAdView getAdView()
	{
		YAdView localYAdView = null;
		if (this.adView != null)
		{
			localYAdView = this.adView;
		}
		else
		{
			ViewParent localViewParent = getParent();
			if ((localViewParent instanceof YAdView))
			{
				localYAdView = (YAdView) localViewParent;
			}
			else
			{
				Logger.warn("yadsdk_log",
						"YMRAIDWebView: Unable to get YAdView",
						LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		return localYAdView;
	}

	/**
	 * Caches the first usable context in activityContext. An Application context is replaced by
	 * adView's context so windows can be added. If no adView is found it returns null and caches
	 * nothing, so a later call tries again.
	 */
	@Override
	protected final Context getActivityContext()
	{
		Context localContext = this.activityContext;
		if (localContext != null)
		{
			localContext = this.activityContext;
		}
		else
		{
			localContext = getContext();
			if ((localContext instanceof Application))
			{
				YAdView adView = getAdView();
				if (adView != null)
				{
					localContext = adView.getContext();
					this.activityContext = localContext;
				}
				else
				{
					Logger.warn("yadsdk_log",
							"YWebView: Unable to find activity context.",
							LogSensitivity.YAHOO_SENSITIVE);
					localContext = null;
				}	
			}
			else
			{
				this.activityContext = localContext;
			}
		}
		return localContext;
	}
	
	
	/**
	 * Turns focus, visibility and MRAID state into mraid.setViewable calls. Losing focus reports
	 * false and pauses an expanded view. Gaining focus while visible reports true when expanded
	 * (also resuming it) or in DEFAULT with a visible parent. Every other case reports false.
	 */
	@Override
	public final void dispatchWindowFocusChanged(boolean hasFocus)
	{
		Logger.info("yadsdk_log", "YMRAIDWebView::dispatchWindowFocusChanged: " + hasFocus,
				LogSensitivity.YAHOO_SENSITIVE);
		try
		{
			super.dispatchWindowFocusChanged(hasFocus);		
			windowFocused = hasFocus;
			if (!windowFocused)
			{
				// Lost focus also takes the else branch below, which sends false again and pauses
				// an expanded view.
				loadUrl("javascript:mraid.setViewable(\"false\")");
				Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:false");
			}
			// A visibility of 0 is View.VISIBLE.
			if (windowFocused && (getVisibility() == 0))
			{
				try 
				{
					if (mraidState == MRAID_STATE.EXPANDED)
					{
						loadUrl("javascript:mraid.setViewable(\"true\")");
						if (Build.VERSION.SDK_INT >= 11)
						{
							onResume();
						}
						Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:true");
					}
					else if ((mraidState == MRAID_STATE.DEFAULT) && (((YAdView)getParent()).getVisibility() == 0))
					{
						// The parent cast and getVisibility throw when the parent is not a YAdView
						// or is null; the catch below then reports false.
						loadUrl("javascript:mraid.setViewable(\"true\")");
						Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:true");
					}
					else
					{
						loadUrl("javascript:mraid.setViewable(\"false\")");
						Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:false");
					}
				} 
				catch (Exception e) 
				{
		        	Logger.warn("yadsdk_log",
		        			"YMRAIDWebViewClient: The ADView is not attached to a layout or ViewGroup.Setting viewable to false...",
							LogSensitivity.YAHOO_SENSITIVE, e);
		        	loadUrl("javascript:mraid.setViewable(\"false\")");
		        	Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:false");
				}
			}
			else
			{
				loadUrl("javascript:mraid.setViewable(\"false\")");
				Logger.logForVerifier(getContext().getApplicationContext(), "YMRAIDWebView: Set Viewable:false");
				if (mraidState == MRAID_STATE.EXPANDED)
				{
					if (Build.VERSION.SDK_INT >= 11)
		           	{
						onPause();
		           	}
				}
			}
		}
		catch (Exception e)
		{
			Logger.warn("yadsdk_log",
					"YMRAIDWebView: Some problem occured while handling dispatchWindowFocusChanged...",
					LogSensitivity.YAHOO_SENSITIVE, e);
		}
		
	}

	
}
