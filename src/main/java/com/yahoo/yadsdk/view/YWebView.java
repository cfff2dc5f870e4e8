package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.Constants.MRAID_FORCE_ORIENTATION;
import com.yahoo.yadsdk.Constants.MRAID_STATE;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.AdData;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Base of the SDK's ad web views: the MRAID state, the link to the YAdView, load and drawn
 * notices, orientation, and the native side of the MRAID calls. The creative talks back through
 * "iab://..." navigations and "jsresult:NAME:VALUE" resource loads.
 */
public class YWebView extends WebView {

	/** Where the close control of a resized ad sits. */
	public static enum CLOSE_POSITION {
		TOP_RIGHT, CENTER, TOP_LEFT, TOP_CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER
	}

	/** Milliseconds a page may take before it counts as loaded anyway. */
	private static final long LOAD_TIMEOUT = 10000L;

	protected MRAID_STATE mraidState = null;
	protected YAd ad = null;
	/** The YAdView the ad was lifted out of while resized or expanded. */
	protected YAdView adView = null;
	protected YAdView parentView = null;
	protected Context viewContext;
	protected Context activityContext = null;
	protected boolean interstitial = false;
	protected boolean highPriority = false;
	protected boolean allowOffScreen = true;
	boolean allowOrientationChange = true;
	MRAID_FORCE_ORIENTATION forceOrientation = MRAID_FORCE_ORIENTATION.NONE;
	boolean orientationChangeEnabled = true;
	protected int orientation;
	protected int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	protected boolean restoreOrientation = false;
	int originalHeight = 0;
	protected int expandWidth = -1;
	protected int expandHeight = -1;
	/** x, y, width, height in dips of the resized ad. */
	protected final int[] rect = new int[4];
	protected final AtomicBoolean pendingPageFinish = new AtomicBoolean(true);
	protected boolean drawn = false;
	protected Runnable loadTimeout = null;
	protected Runnable drawnNotifier = null;
	YNotificationReceiver notificationReceiver = null;
	String fileExtension = "jpg";
	AdData contentView = null;
	protected ReadyCallback callback = null;

	public YWebView(Context context) {
		super(context);
		setContexts(context);
	}

	public YWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContexts(context);
	}

	private void setContexts(Context context) {
		this.viewContext = context;
		if (context instanceof Activity) {
			this.activityContext = context;
		}
	}

	/** Common settings; the load timeout starts here, since the load follows construction. */
	protected void initWebView() {
		getSettings().setJavaScriptEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		this.loadTimeout = new AdLoadTimeout(this);
		postDelayed(this.loadTimeout, LOAD_TIMEOUT);
	}

	/** The page finished, or the load timed out. */
	protected void onPageLoaded(WebView view) {
		cancelLoadTimeout();
	}

	protected final void cancelLoadTimeout() {
		if (this.loadTimeout != null) {
			removeCallbacks(this.loadTimeout);
		}
	}

	/** The creative leaves LOADING: it hears its state and that it is ready. */
	protected void finishLoading() {
		loadUrl("javascript:mraid.setState(\"default\");");
		fireReadyEvent();
	}

	final void notifyAdDrawn() {
		if (this.callback != null) {
			this.callback.onReady();
		}
	}

	final void finishAdLoad() {
		this.drawnNotifier = null;
	}

	/** An interstitial stays LOADING until shown, but its view is ready now. */
	protected final void notifyLoading() {
		notifyAdDrawn();
	}

	protected final void notifyResized(boolean resized) {
		if (resized) {
			requestLayout();
		}
	}

	/** Called when the YAdView puts the ad on screen. */
	final void prepareForDisplay() {
		if (this.mraidState == MRAID_STATE.LOADING) {
			finishLoading();
		}
		loadUrl("javascript:mraid.setViewable(\"true\")");
	}

	final void show() {
		setVisibility(View.VISIBLE);
		requestFocus();
	}

	protected final void fireStateChangeEvent() {
		String state = this.mraidState == null ? "loading" : this.mraidState.name().toLowerCase(Locale.US);
		loadUrl("javascript:mraid._fireEvent(\"stateChange\", \"" + state + "\")");
	}

	protected final void fireReadyEvent() {
		loadUrl("javascript:mraid._fireEvent(\"ready\")");
	}

	/** Tells the creative that a native call failed. */
	final void handleError(int code, String action) {
		loadUrl("javascript:mraid._postError('" + code + "', '" + action + "');");
	}

	protected void resize(int height, int width, int offX, int offY, String closePosition, YAdView adView) {
		Logger.warn("yadsdk_log", "YWebView: resize is not supported by this ad", LogSensitivity.YAHOO_SENSITIVE);
	}

	protected void expand(String properties) {
		Logger.warn("yadsdk_log", "YWebView: expand is not supported by this ad", LogSensitivity.YAHOO_SENSITIVE);
	}

	/** The answer to mraid.getSDKExpandProperties(): "height,width,useCustomClose". */
	final void setExpandProperties(String properties) {
		expand(properties);
	}

	protected void close(boolean resized) {
		loadUrl("javascript:mraid.setState(\"hidden\")");
		setVisibility(View.GONE);
		this.mraidState = MRAID_STATE.HIDDEN;
	}

	/** The expanded ad takes the whole screen. */
	protected final void prepareExpandedView(Context context) {
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** x, y in dips of this view on screen, or of the resized ad once resized. */
	protected final int[] getPosition(boolean resized) {
		if (resized) {
			return new int[] { this.rect[0], this.rect[1] };
		}
		int[] location = new int[2];
		getLocationOnScreen(location);
		return new int[] { MiscUtils.pixelsToDips(location[0], this.viewContext),
				MiscUtils.pixelsToDips(location[1], this.viewContext) };
	}

	/** Width, height of the screen in dips. */
	protected final int[] getScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new int[] { MiscUtils.pixelsToDips(metrics.widthPixels, this.viewContext),
				MiscUtils.pixelsToDips(metrics.heightPixels, this.viewContext) };
	}

	/** x, y, width, height in dips. */
	protected final int[] getCurrentBounds() {
		if (this.mraidState == MRAID_STATE.RESIZED || this.rect[2] > 0) {
			return this.rect.clone();
		}
		int[] position = getPosition(false);
		return new int[] { position[0], position[1], MiscUtils.pixelsToDips(getWidth(), this.viewContext),
				MiscUtils.pixelsToDips(getHeight(), this.viewContext) };
	}

	/**
	 * Before an expand: a forced orientation must be applicable, and is then applied; the one the
	 * activity had is kept so close can restore it.
	 */
	protected final boolean isOrientationAllowed(Context context) {
		if (context instanceof Activity) {
			this.originalOrientation = ((Activity) context).getRequestedOrientation();
		}
		if (this.forceOrientation == MRAID_FORCE_ORIENTATION.NONE && this.allowOrientationChange) {
			return true;
		}
		if (!canApplyOrientation(context)) {
			return false;
		}
		applyOrientation(context);
		this.restoreOrientation = true;
		return true;
	}

	final boolean canApplyOrientation(Context context) {
		return this.orientationChangeEnabled && context instanceof Activity;
	}

	final void applyOrientation(Context context) {
		boolean expanded = this.mraidState == MRAID_STATE.EXPANDED;
		int lock = MiscUtils.getOrientationLock(context, expanded && this.allowOrientationChange, this.forceOrientation);
		if (lock != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setOrientation(context, lock);
		}
	}

	protected final void setOrientation(Context context, int requested) {
		((Activity) context).setRequestedOrientation(requested);
	}

	final AlertDialog.Builder createConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
		Context context = getActivityContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getContext());
		builder.setTitle(title).setMessage(message).setPositiveButton("Yes", listener)
				.setNegativeButton("No", listener).setCancelable(false);
		return builder;
	}

	/**
	 * Adds the event {"description", "location", "start", "end"} (start and end in milliseconds
	 * or as yyyy-MM-dd'T'HH:mm:ssZ) to the first calendar; -1 when it could not.
	 */
	final long addCalendarEvent(String params) {
		try {
			JSONObject event = new JSONObject(params);
			long start = parseTime(event.get("start"));
			Object end = event.opt("end");
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.CALENDAR_ID, 1L);
			values.put(CalendarContract.Events.TITLE, event.optString("description"));
			values.put(CalendarContract.Events.EVENT_LOCATION, event.optString("location"));
			values.put(CalendarContract.Events.DTSTART, start);
			values.put(CalendarContract.Events.DTEND, end == null ? start + 3600000L : parseTime(end));
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri uri = getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
			return uri == null ? -1L : Long.parseLong(uri.getLastPathSegment());
		} catch (Exception e) {
			Logger.warn("yadsdk_log", "YWebView: Not able to add the calendar event " + params, LogSensitivity.YAHOO_SENSITIVE, e);
			return -1L;
		}
	}

	private static long parseTime(Object value) throws Exception {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(value.toString()).getTime();
	}

	/** Lets the gallery see a picture saved for the creative. */
	final void onImageSaved(File file) {
		MediaScannerConnection.scanFile(getContext(), new String[] { file.getAbsolutePath() }, null, null);
	}

	static File createImageFile(String name) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, name);
	}

	static boolean saveBitmap(File file, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG;
				return bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Logger.warn("yadsdk_log", "YWebView: Not able to save the picture " + file, LogSensitivity.YAHOO_SENSITIVE, e);
			return false;
		}
	}

	/** The web chrome client that shows video for this ad. */
	public void setAdData(AdData adData) {
		this.contentView = adData;
	}

	public final void setChromeClient(AdData adData) {
		this.contentView = adData;
	}

	public final void setReadyCallback(ReadyCallback readyCallback) {
		this.callback = readyCallback;
	}

	public YAdView getAdView() {
		ViewParent parent = getParent();
		return (parent instanceof YAdView) ? (YAdView) parent : this.parentView;
	}

	protected Context getActivityContext() {
		return this.activityContext;
	}

	protected Context getAdContext() {
		return this.viewContext;
	}

	// The creative's calls: "iab://NAME?..." navigations, "ysmart://load", "jsresult:NAME:VALUE".

	static boolean isJsResult(String url) {
		return url != null && url.startsWith("jsresult:");
	}

	static boolean isExpandProperties(String url) {
		return url.startsWith("jsresult:expandProperties:");
	}

	static boolean isSetOrientationProperties(String url) {
		return url.startsWith("jsresult:orientationProperties:");
	}

	static boolean isMraidUrl(String url) {
		return url != null && url.startsWith("iab://");
	}

	/** An expand of the ad itself; one with a url is a two-part expand. */
	static boolean isSimpleExpand(String url) {
		return url.startsWith("iab://expand") && Uri.parse(url).getQueryParameter("url") == null;
	}

	static boolean isExpand(String url) {
		return url.startsWith("iab://expand") && Uri.parse(url).getQueryParameter("url") != null;
	}

	static boolean isClose(String url) {
		return url.startsWith("iab://close");
	}

	static boolean isStorePicture(String url) {
		return url.startsWith("iab://storePicture?url=");
	}

	static boolean isCreateCalendarEvent(String url) {
		return url.startsWith("iab://createCalendarEvent?params=");
	}

	static boolean isOpen(String url) {
		return url.startsWith("iab://open?url=");
	}

	static boolean isResizeProperties(String url) {
		return url.startsWith("iab://resize?params=");
	}

	static boolean isAppParamsRequest(String url) {
		return url != null && url.startsWith("ysmart://load");
	}
}
