package com.yahoo.yadsdk;

/**
 * Defining the fetcher types
 */
public enum Constants$AdFetcherType {
    /**
     * UNKNOWN is the value for a fetch path that is none of the other three.
     */
    DIRECT_FROM_MAS, THROUGH_YQL, THROUGH_RMX, UNKNOWN
}
