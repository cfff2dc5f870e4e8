package com.yahoo.yadsdk.util;

/**
 * Request hook; while one is set, HttpClientHandler installs
 * a request interceptor on its http client.
 * 
 */
public interface HttpRequestHook {
}
