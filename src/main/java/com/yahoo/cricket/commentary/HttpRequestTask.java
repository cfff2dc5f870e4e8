/*
 * Runs one signed HTTP GET on its own thread and hands the result back through a Handler. The
 * constructor must run on a thread with a Looper, since the no-argument Handler binds to the
 * constructing thread. run fills statusCode, resultCode, body or bodyBytes, and statusLine, then
 * posts a ResponseNotifier. The notifier reads those fields on the Handler's thread and calls the
 * ResponseCallback. cancel clears active, which keeps the request from being sent if it has not
 * started, and keeps a pending notification from being delivered.
 */
package com.yahoo.cricket.commentary;

import android.os.Handler;
import android.util.Log;

import com.yahoo.cricket.image.ClientInfoProvider;
import com.yahoo.cricket.image.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;

final public class HttpRequestTask extends Thread {

	static public long requestCounter = 0;

	/**
	 * 0 once a response arrives, -1 after any caught failure; the notifier treats -1 as an error
	 * even when statusCode is 200.
	 */
	int resultCode;
	int statusCode;
	String statusLine;
	String body;
	byte[] bodyBytes;
	boolean binary;
	private boolean signed = true;
	boolean yqlMode = false;
	HttpResponse response = null;
	private String query;
	/**
	 * Read on both threads: checked before sending and by ResponseNotifier, which clears it so the
	 * callback runs at most once.
	 */
	boolean active = true;
	/**
	 * Milliseconds for the connect and socket timeouts; 0 leaves the client defaults.
	 */
	private int timeout = 0;    
	final Handler handler;
	private boolean useAlternate = false;
	final Runnable notifier;
	ResponseCallback callback;

	public HttpRequestTask(String req, ResponseCallback listener) {
		handler = new Handler();
		notifier = new ResponseNotifier(this);
		signed = true;
		this.callback = listener;
		this.query = req;

	}

	/**
	 * The byte argument only selects this overload, which sets a 36000 ms timeout.
	 */
	public HttpRequestTask(String req, ResponseCallback listener, byte x) {
		handler = new Handler();
		notifier = new ResponseNotifier(this);
		signed = true;
		this.callback = listener;
		this.query = req;
		timeout = 36000;
	}

	/**
	 * The char argument only selects this overload, which switches run to the yqlMode URL
	 * builders.
	 */
	public HttpRequestTask(String req, ResponseCallback listener, char x) {
		handler = new Handler();
		notifier = new ResponseNotifier(this);
		signed = true;
		this.callback = listener;
		this.query = req;
		yqlMode = true;
	}

	/**
	 * Posting moves the callback off the worker thread onto the Handler's thread.
	 */
	private void notifyCallback() {
		handler.post(notifier);
	}

	public final void useAlternateQuery() {
		useAlternate = true;
	}

	/**
	 * Starts the thread; as with any Thread, a task can be started just once.
	 */
	public final void startRequest() {
		this.start();
	}

	public final void cancel() {
		active = false;
	}

	@Override
	public final void run() {

		HttpClient httpClient = new DefaultHttpClient();
		try {
			String request = new String("");            
			if (timeout > 0) {
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
				HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
			}
			HttpGet httpGet = new HttpGet();            
			ClientInfoProvider info = ClientInfoProvider.getInstance(null);            

			// With no ClientInfoProvider instance, nothing is sent and no notification is posted.
			if (info != null) {

				URI uri;

				if (signed) {
					String signedUrl = query;

					// yqlMode picks the build* helpers and the other mode the signed* helpers;
					// within each mode, useAlternate switches between the two variants.
					if (yqlMode) {
						if (useAlternate) {
							signedUrl = Utils.buildSignedYqlUrl(query, info.getConsumerKey(), info.getConsumerSecret(), 0);
						} else {
							signedUrl = Utils.buildSignedNowonUrl(query, info.getConsumerKey(), info.getConsumerSecret(), 0);
						}
					} else {

						Log.d("error", query);

						if (useAlternate) {
							signedUrl = Utils.signedNowonUrl(query, info.getConsumerKey(), info.getConsumerSecret());
						} else {
							signedUrl = Utils.signedYqlUrl(query, info.getConsumerKey(), info.getConsumerSecret());
						}
					}
					uri = new URI(signedUrl);

					// Set headers.
					Header header1 = new BasicHeader(info.getUuidName(), info.getUuidValue());
					Header header2 = new BasicHeader(info.getClientInfoName(), info.getClientInfoValue());
					Header header3 = new BasicHeader(info.getDeviceInfoName(), info.getDeviceInfoValue());
					Header header4 = new BasicHeader(info.getUserAgentName(), info.getUserAgentValue());
					// Gzip is requested here and inflated below when the response declares
					// Content-Encoding gzip.
					Header header5 = new BasicHeader("Accept-Encoding", "gzip");

					Header[] headers = new Header[5];
					headers[0] = header1;
					headers[1] = header2;
					headers[2] = header3;
					headers[3] = header4;
					headers[4] = header5;

					httpGet.setHeaders(headers);

				} else {
					uri = new URI(query);
				}

				httpGet.setURI(uri);

				// A task cancelled before this point does not send the request.
				if (active) {

					response = httpClient.execute(httpGet);
					resultCode = 0;
					statusCode = response.getStatusLine().getStatusCode();

					// A 408 is posted without a body; the notifier routes it to onError.
					if (statusCode == 408) {

						//request timed out

						Log.d("after istatus and iquery are ready", "post1");
						notifyCallback();
						response.getEntity().getContent().close();

					} else {

						Log.d("first", "og");

						if (statusCode == 200) {

							Log.d("second", "responses");

							HttpEntity entity = response.getEntity();
							ByteArrayOutputStream ostream = new ByteArrayOutputStream();

							Header contentEncoding = response.getFirstHeader("Content-Encoding");
							// Gzip bodies are inflated in 3 KB chunks into ostream; other bodies
							// are copied as they are.
							if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
								InputStream instream = entity.getContent();
								InputStream unzippingStream = new GZIPInputStream(instream);

								byte[] tmp = new byte[3*1024];

								int count;
								try {
									while((count = unzippingStream.read(tmp)) > 0) {
										ostream.write(tmp, 0, count);
									}
								} finally {
									unzippingStream.close();
								}
							} else {
								entity.writeTo(ostream);
							}

							if (binary == false) {
								// Decoded with the platform default charset.
								body = ostream.toString();
								statusLine = response.getStatusLine().toString();
								notifyCallback();
								Log.d("after istatus and iquery are ready", "post");
							} else {
								// Binary results keep the raw bytes; the notifier reports them
								// through onStart rather than onSuccess.
								bodyBytes = ostream.toByteArray();
								notifyCallback();
							}
						} else {
							// Any status other than 200 or 408 gets an empty body and the status
							// line, which onError receives.
							body = "";
							statusLine = response.getStatusLine().toString();
							notifyCallback();
							response.getEntity().getContent().close();
						}
					}
				}
			}

		} catch (ClientProtocolException e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			// Each failure, including a body read that fails after statusCode 200 was stored, sets
			// resultCode to -1 so the notifier reports an error.
			resultCode = -1;
			notifyCallback();
		} catch (IOException e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			resultCode = -1;
			notifyCallback();
		} catch (URISyntaxException e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			resultCode = -1;
			notifyCallback();
		} catch (InvalidKeyException e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			resultCode = -1;
			notifyCallback();
		} catch (NoSuchAlgorithmException e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			resultCode = -1;
			notifyCallback();
		} catch (OutOfMemoryError e) {
			Log.e("ERROR", "Error in method getResponse: " + e.toString());
			e.printStackTrace();
			resultCode = -1;
			notifyCallback();
		} finally {
			// Releases the client's connections on every path, including the caught failures.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
