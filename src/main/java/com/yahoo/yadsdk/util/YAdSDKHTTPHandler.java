/*
 * Performs an HTTP GET and returns the response body as a string, or null when anything goes
 * wrong. fetchResponseFromURL drives the flow. newInstance builds a fresh client with its own
 * connection manager for each call, and doGet attaches the headers and executes the request.
 * getResponseBody and _getResponseBody then decode the entity using the charset that
 * getContentCharSet extracts. closeConnection shuts the manager down in a finally block, so the
 * body must be fully read before that point. Failures are logged and turned into null returns at
 * each level instead of being rethrown.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;

import com.yahoo.yadsdk.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class YAdSDKHTTPHandler {
	
	/**
	 * API to make a HTTP GET request to given URL with given parameters
	 * @param url - the url to which the http GET request should be made
	 * @param userAgent - the user agent to be set for the http request
	 * @param headers - the headers to be set for the http request
	 * @param httpContext - the context to be used for the http request
	 * @param context - the context object
	 * @param enableCircularRedirects - whether http circular redirects should be allowed or not
	 * @return - the body of http response received back is returned
	 */
	public String fetchResponseFromURL(URI url, String userAgent,
			HashMap<String, String> headers, HttpContext httpContext,
			Context context, boolean enableCircularRedirects) {
		// Stays null unless the status is exactly 200 and the body was read, so callers get the
		// same null for an invalid URL, a network error, a non-200 status or an unreadable body.
		String httpResponseStr = null;
		HttpResponse httpResponse = null;
		DefaultHttpClient httpClient = null;
		try {
			// A new client per call means the shutdown in the finally block only affects this
			// request's connections, never those of concurrent calls.
			httpClient = newInstance(userAgent, httpContext, context);
			httpResponse = doGet(url, headers, httpClient, httpContext, enableCircularRedirects);
			// doGet returns null instead of throwing for a rejected URI and for every failure
			// during execute, so this branch covers all of those cases.
			if(httpResponse == null){
				YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: Received a null http response may be because of an earlier exception...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				// Any code other than 200, including 204 or 206, leaves the result null even
				// though a body may exist.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					YAdLog.e("yadsdk_log",
						"YAdSDKHTTPHandler: Http response status code is not OK! "
						+ "Received response status code is "
						+ httpResponse.getStatusLine().getStatusCode(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				} else{
					YAdLog.i("yadsdk_log",
						"YAdSDKHTTPHandler: The response status code is OK",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
					httpResponseStr = getResponseBody(httpResponse);
					YAdLog.v("yadsdk_log",
						"YAdSDKHTTPHandler: The http response string is "
						+ httpResponseStr,
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			}
		} catch (Exception exception) {
			YAdLog.w("yadsdk_log",
				"YAdSDKHTTPHandler: Http connection failed! Exiting gracefully...",
				Constants.LogSensitivity.YAHOO_SENSITIVE, exception);
			// The finally block still runs before this null is returned, so the client is shut
			// down on this path too.
			return null;
		} finally {
			// Runs on every path and only after getResponseBody has finished, because the body is
			// streamed from the connection that this shutdown closes.
			closeConnection(httpClient);
		}
		return httpResponseStr;
	}

	/**
	 * API to make a http get request
	 * @param requestURI - the url of http request
	 * @param headers - the http headers 
	 * @param httpClient - the http client
	 * @param httpContext - the context
	 * @param enableCircularRedirects - whether http circular redirects should be allowed or not
	 * @return - the http response, or null if the request could not be made
	 * @throws Exception
	 */
	private HttpResponse doGet(URI requestURI, HashMap<String, String> headers,
			DefaultHttpClient httpClient, HttpContext httpContext, boolean enableCircularRedirects) throws Exception {
		HttpGet getMethod = null;
		try {
			// If construction rejects the URI with IllegalArgumentException, null is returned
			// before any client parameter is touched or any connection is attempted.
			getMethod = new HttpGet(requestURI);
		} catch (IllegalArgumentException iae) {
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: The url " + requestURI
					+ " is invalid! Can't proceed with the GET request",
					Constants.LogSensitivity.YAHOO_SENSITIVE, iae);
			return null;
		}
		// Null headers are allowed; the request then carries only what the client parameters add,
		// such as the user agent.
		if (headers == null) {
			YAdLog.w("yadsdk_log",
				"YAdSDKHTTPHandler: No headers provided. Make sure that this is intentional!",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		} else {
			for (String key : headers.keySet()) {
				// addHeader appends rather than replaces, and HashMap iteration order decides the
				// order in which headers are sent.
				getMethod.addHeader(key, headers.get(key));
				YAdLog.i("yadsdk_log",
					"YAdSDKHTTPHandler: Http Get Header : " + key + " -> "
					+ headers.get(key),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		HttpResponse response;
		try {
			if(enableCircularRedirects){
				// Safe to set here because the params belong to this call's own client; when the
				// flag is false the library default is left in place.
				httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
				YAdLog.v("yadsdk_log","YAdSDKHTTPHandler: Enabled Circular Redirects for the HTTP Request!!!",
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			// Passing the caller's HttpContext lets attributes kept in it survive between calls,
			// even though each call builds a new client.
			response = httpClient.execute(getMethod, httpContext);
			YAdLog.d("yadsdk_log",
				"YAdSDKHTTPHandler: Http request status code is : "
				+ String.valueOf(response.getStatusLine().getStatusCode()),
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		} catch (ClientProtocolException cpe) {
			// This handler must come before the IOException one because ClientProtocolException
			// extends IOException; all three handlers log the URI and any headers and return null.
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: Hitting client protocol exception "
					+ "while making the http request:"
					+ cpe.getMessage() + "!",
					Constants.LogSensitivity.YAHOO_SENSITIVE, cpe);
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: The URL hit is " + requestURI,
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			if(headers != null) {
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: The headers used are "
					+ headers.toString(),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			return null;
		} catch (IOException ioe) {
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: A network issue or some unknown problem occurred..."
					+ ioe.getMessage() + " !",
					Constants.LogSensitivity.YAHOO_SENSITIVE, ioe);
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: The URL hit is " + requestURI,
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			if(headers != null) {
				YAdLog.e("yadsdk_log",
						"YAdSDKHTTPHandler: The headers used are "
						+ headers.toString(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
			return null;
		} catch (Exception ex) {
		    YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: A network issue or some unknown problem occurred..."
					+ ex.getMessage() + " !",
					Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
            YAdLog.e("yadsdk_log",
                    "YAdSDKHTTPHandler: The URL hit is " + requestURI,
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            if(headers != null) {
			    YAdLog.e("yadsdk_log",
			        "YAdSDKHTTPHandler: The headers used are "
					+ headers.toString(),
				    Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			return null;
		}
		YAdLog.v("yadsdk_log",
				"YAdSDKHTTPHandler: The status of http response received is "
				+ String.valueOf(response.getStatusLine()),
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		// The entity is still unread at this point, so the caller has to consume it before
		// shutting down the connection manager.
		return response;
	}

	/**
	 * API to get the body of the http response received
	 * @param response - the http response received
	 * @return - the entity content of the http response
	 */
	private String getResponseBody(HttpResponse response) {
		String response_text = null;
		HttpEntity entity = null;
		try {
			entity = response.getEntity();
			// Every exception from reading is logged here and turned into a null return, so
			// fetchResponseFromURL never sees a read failure as an exception.
			response_text = _getResponseBody(entity);
		} catch (ParseException e) {
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: Received a ParseException while trying to parse the "
					+ "http response. Giving up!",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			e.printStackTrace();
		} catch (IOException e) {
			if (entity != null) {
				try {
					// Consuming the content releases the underlying stream after a failed read;
					// the original IOException is not logged on this path.
					entity.consumeContent();
				} catch (IOException e1) {
					YAdLog.e("yadsdk_log",
							"YAdSDKHTTPHandler: Received an IOException while trying to parse the "
							+ "http response. Giving up!",
							Constants.LogSensitivity.YAHOO_SENSITIVE, e1);
				}
			} else {
				YAdLog.e("yadsdk_log",
						"YAdSDKHTTPHandler: Received an IOException and entity is null, "
						+ "while trying to parse the http response. Giving up!",
						Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			}
		} catch (Exception e) {
			YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: Some unknown error while trying to parse the "
					+ "http response. Giving up!",
					Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
		return response_text;
	}

	/**
	 * API to get the entity content of the http response received
	 * @param entity - the http entity object
	 * @return - body of the entity content received
	 * @throws IOException
	 * @throws ParseException
	 * @throws Exception
	 */
	private String _getResponseBody(HttpEntity entity) throws IOException,
			ParseException, Exception {
		String result;
		if (entity == null) {
			YAdLog.e("yadsdk_log",
				"YAdSDKHTTPHandler: HTTP entity received for the previous "
				+ "request is NULL!!!",
				Constants.LogSensitivity.YAHOO_SENSITIVE);
			result = null;
		} else {
			InputStream instream = entity.getContent();
			if (instream == null) {
				YAdLog.e("yadsdk_log",
					"YAdSDKHTTPHandler: Not able to open the stream to read the HTTP "
					+ "entity received for the previous request!!!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
				result = null;
			} else {
				// getContentLength is a long and is -1 when the length is unknown; this branch
				// only logs, and reading continues either way.
				if (entity.getContentLength() > Integer.MAX_VALUE) {
					YAdLog.e("yadsdk_log",
						"YAdSDKHTTPHandler: HTTP entity received for the previous "
						+ "request is too large to be buffered in memory!!!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				}
				String charset = getContentCharSet(entity);
				if (charset == null) {
					// For example, "text/html; charset=UTF-8" decodes as UTF-8, while a bare
					// "text/html" falls back to the library default, ISO-8859-1.
					charset = HTTP.DEFAULT_CONTENT_CHARSET;
				}
				// An unsupported charset name throws UnsupportedEncodingException, an IOException,
				// which getResponseBody handles by consuming the content.
				Reader reader = new InputStreamReader(instream, charset);
				StringBuilder buffer = new StringBuilder();
				try {
					char[] tmp = new char[1024];
					int l;
					while ((l = reader.read(tmp)) != -1) {
						// Only the l characters actually read are appended; for a 2500-char body
						// the reads return 1024, 1024 and then 452.
						buffer.append(tmp, 0, l);
					}
				} finally {
					// Closing the reader also closes the entity's input stream, even when a read
					// fails partway.
					reader.close();
				}
				result = buffer.toString();
			}
		}
		return result;
	}

	/**
	 * API to get the charset of the http response content
	 * @param entity - the http entity object
	 * @return - charset of response received
	 * @throws ParseException
	 */
	private String getContentCharSet(final HttpEntity entity)
			throws ParseException {
		if (entity == null) {
			// Unreachable from _getResponseBody, which handles a null entity before calling this
			// method.
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String charset = null;
		if (entity.getContentType() != null) {
			// For "text/xml; charset=utf-8" the first element is "text/xml" and its charset
			// parameter yields "utf-8"; only the first element is examined.
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		YAdLog.v("yadsdk_log",
				"YAdSDKHTTPHandler: The charset of the http response is "
				+ charset,
				Constants.LogSensitivity.YAHOO_SENSITIVE);
		return charset;
	}
	
	public DefaultHttpClient newInstance(String userAgent, HttpContext context, Context applicationContext) throws Exception{
		
		// The same params object configures both the connection manager and the client, so every
		// setting below applies to both.
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// Both timeouts are in milliseconds, so connecting and waiting for data are each limited
		// to 60 seconds.
		HttpConnectionParams.setConnectionTimeout(params,60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpProtocolParams.setUserAgent(params, userAgent);
		// Stale checks only matter for reused pooled connections, and each manager here lives for
		// a single request.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
      
		if(MiscUtils.isVerizon4gLTE(applicationContext)){
		    // The 8192-byte socket buffer applies only when the MiscUtils check on the application
		    // context returns true; otherwise the library default is used.
		    HttpConnectionParams.setSocketBufferSize(params, 8192);
	    }
		// Create and initialize scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered, so an https URI fails inside execute and
		// doGet's generic handler returns null.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		
		// Create an HttpClient with the ThreadSafeClientConnManager.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(cm, params);

 		return client;
	}
	
	public void closeConnection(HttpClient client) {
			try {
				if (client != null) {
					ClientConnectionManager cm = client
							.getConnectionManager();
					// Shutdown closes every connection the manager holds, so the client cannot be
					// used afterward; a null client is ignored.
					cm.shutdown();
				}
			} catch (Exception ex) {
				YAdLog.w("yadsdk_log",
					"YAdSDKHTTPHandler: Unable to close the http connection. Exiting gracefully...",
					Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
			}
	}
}
