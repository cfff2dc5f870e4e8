/*
 * Fetches a URL with an HTTP GET through Apache HttpClient and returns the response body as a
 * string, or null when anything goes wrong. fetch calls sendRequest, which builds a fresh client
 * (HTTP 1.1, 30-second timeouts, browser-compatible cookie parsing, strict hostname checks for
 * https) and stores it in httpClient before handing it to executeGet. A status other than 200
 * becomes null there. readResponseBody then checks the headers for gzip encoding, and
 * readEntityContent decodes the entity with the charset named in Content-Type. addCookies can copy
 * WebKit cookies into the header map before fetch, and close shuts down the connection manager of
 * the most recently built client.
 */
package com.yahoo.yadsdk.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * This is a helper class that abstracts the http related operations.
 * 
 *
 */
public final class HttpClientHandler
{
	/**
	 * Client built by the most recent sendRequest that got past the null-URL check. Each such call
	 * replaces it, and close shuts down only the one held here.
	 */
	DefaultHttpClient httpClient = null;
	/**
	 * Static, so it is shared by every instance. While it is non-null, executeGet registers a
	 * UrlCheckInterceptor on the client, and that interceptor reads this field back.
	 */
	static HttpRequestHook interceptor = null;
	
	/**
	 * Used to read the header and body content of the http response and return it as a string
	 * 
	 * @param entity HttpEntity obtained from a http response.
	 * @param isGzipExpected true if the server sent the content gzip encoded
	 * @return http response string
	 */
	private static String readEntityContent(HttpEntity entity, boolean isGzipExpected) throws IOException
	{
	    // Stays null unless Content-Type carries a charset parameter. In that case
	    // HTTP.DEFAULT_CONTENT_CHARSET is used.
	    String charset = null;
	    
	    if (entity == null)
		{
	    	Logger.error("yadsdk_log", "YAdSDKHTTPHandler: HTTP entity received for the previous request is NULL!!!", LogSensitivity.YAHOO_SENSITIVE);
	    	return null;
		}
	    
	    InputStream in;
	    in = entity.getContent();
	    // Gzip decoding is applied only from Froyo on, which matches executeGet asking for gzip
	    // only from Froyo. The null test comes first so that a missing stream is never wrapped. A
	    // body that is not really gzip makes the GZIPInputStream constructor throw IOException,
	    // which readResponseBody turns into a null result.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && isGzipExpected && in != null)
	    	in = new GZIPInputStream(in);
	    
	    if(in == null)
	    {
			Logger.error("yadsdk_log", "YAdSDKHTTPHandler: Not able to open " 
					+ "the stream to read the HTTP entity received for the previous request!!!", LogSensitivity.YAHOO_SENSITIVE);
	    	return null;
	    }
	    
	    if (entity.getContentLength() > Integer.MAX_VALUE)
		{
	    	Logger.error("yadsdk_log", "YAdSDKHTTPHandler: HTTP entity received for the previous request is too large to be buffered in memory!!!", LogSensitivity.YAHOO_SENSITIVE);		    
		}
	    
	    if (entity == null) {
		    throw new IllegalArgumentException("HTTP entity may not be null"); //$NON-NLS-1$
		}
		// Only the first element of Content-Type is examined. For example, "text/html;
		// charset=UTF-8" yields the charset "UTF-8".
		if (entity.getContentType() != null) {
		    HeaderElement values[] = entity.getContentType().getElements();
		    if (values.length > 0) {
		    	NameValuePair param = values[0].getParameterByName("charset");
		    	if (param != null) {
		    		charset = param.getValue();
		    	}
		    }
		}
		
		Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: The charset of the http response is " + charset, LogSensitivity.YAHOO_SENSITIVE);
		
		if(charset == null) {
		    charset = HTTP.DEFAULT_CONTENT_CHARSET;
		}
	
	    // An unknown charset name makes this throw UnsupportedEncodingException, an IOException
	    // that the caller catches.
	    Reader reader = new InputStreamReader(in, charset);
	    StringBuilder buffer = new StringBuilder();
	
	    try {
	        // Reads in chunks of up to 1024 chars until read returns -1. A 2500-char body is
	        // appended as 1024, 1024 and then 452.
	        char[] tmp = new char[1024];
	        int l;
	        while ((l = reader.read(tmp)) != -1) {
	            buffer.append(tmp, 0, l);
	        }
	    } finally {
	        // Runs even when reading fails, so the stream is closed before the exception reaches
	        // readResponseBody.
	        reader.close();
	        if(in!=null)
	        	in.close();
	    }
	    return buffer.toString();
	}
	
    /**
     * Reads the http response body and returns it as a string
     * 
     * @param response HttpResponse
     * @return String representation of the http response body
     */
    private static String readResponseBody(HttpResponse response)
	{
		String responseString=null;
		boolean isContentGzip = false;
		
		// The header name must match "Content-Encoding" exactly, including case, while the value
		// "gzip" may be in any case.
		Header hdr[]= response.getAllHeaders();
		for(Header h : hdr)
		{
			Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: Response Http header name = "
					+ h.getName() + ", value =" + h.getValue(), LogSensitivity.YAHOO_SENSITIVE);

			if(h.getName().equals("Content-Encoding") && h.getValue().equalsIgnoreCase("gzip"))
				isContentGzip = true;
		}
		
	    HttpEntity httpEntity = null;
	    
		try 
		{
		    httpEntity = response.getEntity();
		    responseString = readEntityContent(httpEntity, isContentGzip);
		} 
		catch (IOException e) 
		{
			// On a read failure the remaining content is consumed so the connection can be
			// released. The result stays null either way.
			if(httpEntity != null) 
			{
				try 
				{
					httpEntity.consumeContent();
				} 
				catch (IOException e1) 
				{
					Logger.error("yadsdk_log", "YAdSDKHTTPHandler: Received an IOException while trying to parse the http response. Giving up!", LogSensitivity.YAHOO_SENSITIVE, e1);
				}
			}
			else
			{
				Logger.error("yadsdk_log", "YAdSDKHTTPHandler: Received an IOException and entity is null, while trying to parse the http response. Giving up!", LogSensitivity.YAHOO_SENSITIVE, e);
			}
	    }
		catch(Exception e)
		{
			// Any other failure, such as a runtime exception while decoding, also leaves the
			// result null instead of propagating.
			Logger.error("yadsdk_log", "YAdSDKHTTPHandler: Some unknown error while trying to parse the http response. Giving up!", LogSensitivity.YAHOO_SENSITIVE, e);
		}
		
		return responseString;
	}
	
	/**
	 * Adds cookies for a particular url host in the WebKit Cookie Manager to the headers
	 * 
	 * @param headers HashMap of header key-value pairs
	 * @param urlHost to which request is being made
	 * @return HashMap of header key-value pairs + cookies added from WebKit
	 */
	public static HashMap addCookies(HashMap headers, String urlHost){
		// Modifies and returns the same map it was given. A null or blank host leaves the map
		// untouched. headers must be non-null whenever cookies are found, and any existing
		// "Cookie" entry is overwritten.
		String cookies = null;
		
		if(urlHost != null && urlHost.trim().length() != 0){
			try{
				cookies = CookieManager.getInstance().getCookie(urlHost);
				Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: Got cookies for the host:" + urlHost + " -> " + cookies, LogSensitivity.YAHOO_SENSITIVE);
			}
			catch(Exception e){
				Logger.warn("yadsdk_log", "YAdSDKHTTPHandler: Following exception occured while accessing the cookie " +
						"from cookieManager for the host: " +  urlHost, LogSensitivity.YAHOO_SENSITIVE, e);
			}
			
			// An empty cookie string from CookieManager counts as no cookies, so no empty Cookie
			// header is ever added.
			if(cookies != null && !cookies.equals("")) {
				headers.put("Cookie", cookies);
			}
		}
		
		return headers;
	}
	
	/**
	 * Builds a GET request with the given headers and executes it.
	 * 
	 * @param url <code>URI</code> to be hit
	 * @param headers <code>Map</code> of header key-value pairs
	 * @return HttpResponse received
	 */
	private HttpResponse executeGet(URI url,HashMap headers,DefaultHttpClient httpClient, HttpContext localContext) throws IOException
    {
    	HttpGet httpget=null;
		try
		{
			httpget = new HttpGet(url);
		}catch(IllegalArgumentException e)
		{
			//URI related error
			Logger.error("yadsdk_log", "YAdSDKHTTPHandler: The url " + url + " is invalid! Can't proceed with the GET request",
					  LogSensitivity.YAHOO_SENSITIVE, e);
			// Rethrown after logging so that sendRequest's catch turns it into a null response.
			throw e;
		}
		
		if(headers == null)
		{
			Logger.warn("yadsdk_log", "YAdSDKHTTPHandler: No headers provided. Make sure that this is intentional!", LogSensitivity.YAHOO_SENSITIVE);
		}
		else
		{
			// The raw map is read as String to String. A non-String key or value throws
			// ClassCastException here, and sendRequest's catch turns that into null.
			Iterator<Map.Entry<String, String>> authHeaders = headers.entrySet().iterator();
			
			//adding headers to the GET request
			while(authHeaders.hasNext()) 
			{
				Map.Entry<String, String> headerPair = authHeaders.next();
				String headerKey = headerPair.getKey();
				String headerValue = headerPair.getValue();
				httpget.addHeader(headerKey, headerValue);
				// In this info-level line, Cookie values are printed as <hidden>, while other
				// header values are printed as they are.
				Logger.info("yadsdk_log", "YAdSDKHTTPHandler: Http Get Header : " + headerKey + " -> "
						+ ("Cookie".equalsIgnoreCase(headerKey) ? "<hidden>" : headerValue), LogSensitivity.YAHOO_SENSITIVE);
			}
		}
		// Ask for gzip from Froyo on, as readEntityContent decodes it from then
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			httpget.addHeader("Accept-Encoding", "gzip");
		
		HttpResponse response = null;

		try {
			Header hdr[] = httpget.getAllHeaders();
			for(Header h : hdr)
			{
				Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: Request Http header name = "
						+ h.getName() + ", value =" + h.getValue(), LogSensitivity.YAHOO_SENSITIVE);
			}

        	//Intercept the url request
			try
			{
	        	// Each sendRequest builds a new client, so a client normally receives at most one
	        	// UrlCheckInterceptor. Failures while adding it are ignored, and the request still
	        	// goes out.
	        	if(interceptor != null)
	        	{
	        		httpClient.addRequestInterceptor(new UrlCheckInterceptor(this));
	        	}
			}
			catch (Exception e) {
				Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: Ignoring exception while adding interceptor",
						LogSensitivity.WHOLE_WORLD);			}

			response = httpClient.execute(httpget, localContext);
            Logger.debug("yadsdk_log", "YAdSDKHTTPHandler: Http request status code is : " + String.valueOf(
        			response.getStatusLine().getStatusCode()), LogSensitivity.YAHOO_SENSITIVE);
        }
		catch (Exception e) {
        	Logger.error("yadsdk_log", "YAdSDKHTTPHandler: A network issue or some unknown problem occurred..."
        			 + e.getMessage() + " !", LogSensitivity.YAHOO_SENSITIVE, e);
            Logger.error("yadsdk_log", "YAdSDKHTTPHandler: The URL hit is " + url, LogSensitivity.YAHOO_SENSITIVE);
            
            if(headers != null)
            	Logger.error("yadsdk_log", "YAdSDKHTTPHandler: The headers used are " + headers.keySet().toString(), LogSensitivity.YAHOO_SENSITIVE);
            
            // Rethrown after the URL and header names are logged. sendRequest catches it and
            // returns null.
            throw e;
        }
        
        Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: The status of http response received is " + String.valueOf(
				response.getStatusLine()), LogSensitivity.YAHOO_SENSITIVE);
		return response;
	}
	
	/**
	 * Sends the http GET request and returns the http response received.
	 * 
	 * @return HttpResponse
	 */
	private HttpResponse sendRequest(final URI url,final String userAgent,HashMap headers, HttpContext localContext, Context ctx)	{
		HttpResponse response = null;
		try {
			// Returning here, before any client is built, leaves httpClient holding the previous
			// client.
			if(url == null)
			{
				Logger.error("yadsdk_log", "YAdSDKHTTPHandler: The URI provided is null", LogSensitivity.WHOLE_WORLD);
				return null;
			}
	        HttpParams httpParameters = new BasicHttpParams();
	        
	        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
	        
	        //30 seconds time out
	        int timeoutConnection = 30*1000;
	        // Set the timeout in milliseconds until a connection is established.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        // Set the default socket timeout (SO_TIMEOUT)
	        // in milliseconds which is the timeout for waiting for data.
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
	        //setting the user agent
	        HttpProtocolParams.setUserAgent(httpParameters, userAgent);
	       
	        //Whether the client enables stale connection checking
	        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
	        
	        // The socket buffer is raised to 8 * 1024 = 8192 bytes only when
	        // MiscUtils.isVerizonMobileNetwork returns true for this context.
	        if(MiscUtils.isVerizonMobileNetwork(ctx)) {
	        	HttpConnectionParams.setSocketBufferSize(httpParameters, 8 * 1024);
	        }
	        
	        // required to parse domain from the cookie
	        httpParameters.setParameter(
	        		ClientPNames.COOKIE_POLICY, 
	        		CookiePolicy.BROWSER_COMPATIBILITY);
	        
	        SSLSocketFactory sf = null;
    		
    		// Https requests use the default SSL socket factory with strict hostname verification.
    		// Plain http goes through port 80 and https through port 443.
    		sf = SSLSocketFactory.getSocketFactory();
    		sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    		
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory
	        		.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", sf, 443));
	        
	        // A thread-safe connection manager that close later shuts down through httpClient.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
	        
	        // Stored in the field rather than a local variable so that close can reach this
	        // client's connection manager.
	        httpClient = new DefaultHttpClient(ccm, httpParameters);
	        
	        response = executeGet(url,headers,httpClient,localContext);
			
	        // Any status other than 200, for example 204 or 404, is turned into null, so fetch
	        // reads no body for it.
	        if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	        {
	        	Logger.error("yadsdk_log", "YAdSDKHTTPHandler: Http response status code is not OK! Received response status code is "
	        		+ String.valueOf(response.getStatusLine().getStatusCode()) , LogSensitivity.WHOLE_WORLD);
	        	response = null;
	        }
	        else
	        {
	        	Logger.info("yadsdk_log", "YAdSDKHTTPHandler: The response status code is OK", LogSensitivity.YAHOO_SENSITIVE);
	        }
		} catch(Exception e){
			Logger.warn("yadsdk_log", "YAdSDKHTTPHandler: Http connection failed! Exiting gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
		}
		
		return response;
	}
	
	/**
	 * Hits the http GET request based on the URI provided. Reads
	 * the http response and returns it as a string.
	 * 
	 * @param url
	 * @return response string
	 */
	public final String fetch(URI url,String userAgent,HashMap headers, HttpContext localContext, Context ctx) {
		String httpResponseString = null;
		
		try {
			HttpResponse response = sendRequest(url,userAgent,headers,localContext,
					ctx);
			if(response != null)
			{
				// readResponseBody itself returns null on read errors rather than throwing.
				httpResponseString = readResponseBody(response);
				
				Logger.verbose("yadsdk_log", "YAdSDKHTTPHandler: The http response string is "+httpResponseString, LogSensitivity.YAHOO_SENSITIVE);
			}
			
		} catch(Exception e){
			Logger.warn("yadsdk_log", "YAdSDKHTTPHandler: Http connection failed! Exiting gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
		}
		
		return httpResponseString;
	}
	
	/**
	 * Does nothing before any client has been built. Shutdown failures are only logged.
	 */
	public final void close(){
		try{
			if(httpClient!=null)
				httpClient.getConnectionManager().shutdown();
		} catch(Exception e){
			Logger.warn("yadsdk_log", "YAdSDKHTTPHandler: Unable to close the http connection. Exiting gracefully...", LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}
	
}
