/*
 * Request interceptor that executeGet registers while HttpClientHandler.interceptor is set.
 * process takes the original request URI from the RequestWrapper, parses it, and reads the hook.
 * Any exception, such as a request that is not a RequestWrapper or an unparsable URI, is logged
 * and swallowed, and the request proceeds.
 */
package com.yahoo.yadsdk.util;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Used for request interception
 * 
 *
 */
final class UrlCheckInterceptor implements HttpRequestInterceptor {
	final HttpClientHandler host;
	
	UrlCheckInterceptor(HttpClientHandler h){
		this.host = h;
	}
	
	
	public final void process(HttpRequest request, HttpContext context) {
		try {
			String url = ((RequestWrapper) 
					request).getOriginal().getRequestLine().getUri();
			URI u = new URI(url);
			HttpRequestHook hook = HttpClientHandler.interceptor;
		} catch (Exception e) {
			Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: Ignoring exception due to interceptor callback", LogSensitivity.WHOLE_WORLD);
		}
	}
}
