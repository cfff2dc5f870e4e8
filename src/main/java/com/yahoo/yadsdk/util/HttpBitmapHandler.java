/*
 * Downloads an image over HTTP, decodes it into a Bitmap and wraps the result in a BitmapResult.
 * fetchBitmap installs an HTTP response cache where the platform offers one, opens or reuses a
 * connection, decodes the body and then reads the status and Content-Type. It disconnects at the
 * end whether or not the fetch worked. parseImageExtension turns the Content-Type into the
 * sub-type stored in the result.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpBitmapHandler {

	protected HttpURLConnection connection = null;

	/**
	 * Takes the part after the slash and drops any parameters, e.g. "image/png; charset=binary"
	 * splits into "image" and "png; charset=binary", then is cut at ';' to "png"; a type without
	 * "image/" gives null, and any exception is logged and also gives null.
	 */
	private static String parseImageExtension(String contentType) {
		String extension = null;
		try {
			if (contentType.contains("image/")) {
				String[] testString = contentType.split("/");
				extension = testString.length >= 2 ? testString[1] : null;
				if (extension.contains(";")) {
					extension = extension.substring(0, extension.indexOf(";"));
				}
				Logger.verbose(
						"yadsdk_log",
						"YBitmapHTTPHandler: Image extension : " + extension,
						LogSensitivity.YAHOO_SENSITIVE);
			}

		} catch (Exception e) {
			Logger.warn(
					"yadsdk_log",
					"YBitmapHTTPHandler: Following exception occured while getting content sub-type: ",
					LogSensitivity.YAHOO_SENSITIVE, e);

		}
		return extension;
	}

	public final BitmapResult fetchBitmap(Context context, String urlString, BitmapFactory.Options options) {
		Bitmap myBitmap = null;
		int statusCode = 0;
		String statusDescription = null;
		String resourceSubType = null;

		try {
			// cache set up code.
			if ((Build.VERSION.SDK_INT >= 14)) {
				if (Build.VERSION.SDK_INT >= 14) {
					try {
						// set up the cache if possible
						File httpCacheDir = new File(context.getCacheDir(),
								"http");
						long httpCacheSize = 1 * 1024 * 1024; // 1 MiB
						// use reflection
						Class.forName("android.net.http.HttpResponseCache")
								.getMethod("install", File.class, long.class)
								.invoke(null, httpCacheDir, httpCacheSize);
						Logger.debug("yadsdk_log",
								"YBitmapHTTPHandler: Set up the cache successfully!",
								LogSensitivity.YAHOO_SENSITIVE);
					} catch (Exception httpResponseCacheNotAvailable) {
						Logger.warn(
								"yadsdk_log",
								"YBitmapHTTPHandler: Not able to set up the cache:",
								LogSensitivity.YAHOO_SENSITIVE,
								httpResponseCacheNotAvailable);
					}
				}
			}

			// A connection placed in the field beforehand is used instead of opening one from
			// urlString.
			if (this.connection == null) {
				URL url = new URL(urlString);
				if (android.os.Build.VERSION.SDK_INT < 8) {
					// Turns off HTTP keep-alive for the whole process on these old API levels.
					System.setProperty("http.keepAlive", "false");
				}
				this.connection = (HttpURLConnection) url.openConnection();
			}
			this.connection.setReadTimeout(30000);
			this.connection.setConnectTimeout(30000);

			// No request headers are added
			HttpURLConnection connObj = this.connection;
			if (connObj != null) {
				Logger.error("yadsdk_log",
						"YBitmapHTTPHandler: No headers provided. Make sure that this is intentional!",
						LogSensitivity.YAHOO_SENSITIVE);
			}

			this.connection.setUseCaches(true);

			// The wrapper makes skip() keep going until the requested count is skipped or the
			// stream ends, so skips asked for by the decoder are not cut short.
			InputStream input = new FullySkippingInputStream(
					this.connection.getInputStream());
			myBitmap = BitmapFactory.decodeStream(input, null, options);
			// The status is read only after decoding; if anything throws before this point
			// statusCode stays 0 and the result reports failure.
			statusCode = this.connection.getResponseCode();
			statusDescription = this.connection.getResponseMessage();
			Map<String, List<String>> map = this.connection.getHeaderFields();
			if (map != null) {
				for (Map.Entry<String, List<String>> entry : map.entrySet()) {
					Logger.verbose("yadsdk_log",
							"YBitmapHTTPHandler: Response Header: "
									+ entry.getKey() + " -> " + entry.getValue(),
							LogSensitivity.YAHOO_SENSITIVE);
				}
			}
			Logger.verbose("yadsdk_log",
					"YBitmapHTTPHandler: Response Content Encoding: "
							+ this.connection.getContentEncoding(),
					LogSensitivity.YAHOO_SENSITIVE);
			Logger.verbose("yadsdk_log",
					"YBitmapHTTPHandler: Response Content Length: "
							+ this.connection.getContentLength(),
					LogSensitivity.YAHOO_SENSITIVE);
			Logger.verbose("yadsdk_log",
					"YBitmapHTTPHandler: Response Content Type: "
							+ this.connection.getContentType(),
					LogSensitivity.YAHOO_SENSITIVE);

			resourceSubType = parseImageExtension(this.connection
					.getContentType());

		} catch (OutOfMemoryError e) {
			Logger.error(
					"yadsdk_log",
					"YBitmapHTTPHandler: Bitmap decoding failed because of an OOM error!",
					LogSensitivity.YAHOO_SENSITIVE);
			Logger.error("yadsdk_log",
					"YBitmapHTTPHandler: Decoding failed for the image: "
							+ urlString, LogSensitivity.YAHOO_SENSITIVE);
		} catch (Exception e) {
			Logger.warn(
					"yadsdk_log",
					"YBitmapHTTPHandler: Following exception occured while fetching or decoding Bitmap:",
					LogSensitivity.YAHOO_SENSITIVE, e);
		} finally {
			try {
				// Disconnecting and clearing the field in every case means the next call opens a
				// new connection instead of reusing this one.
				if (this.connection != null) {
					this.connection.disconnect();
					this.connection = null;
				}
			} catch (Exception e) {
				Logger.warn(
						"yadsdk_log",
						"YBitmapHTTPHandler: Following exception occured while disconnecting the connection:",
						LogSensitivity.YAHOO_SENSITIVE, e);
			}

		}
		// Success means exactly HTTP 200; the bitmap can still be null when decoding produced
		// nothing.
		return new BitmapResult(myBitmap, statusCode, statusDescription,
				(statusCode == HttpURLConnection.HTTP_OK), resourceSubType);
	}
}
