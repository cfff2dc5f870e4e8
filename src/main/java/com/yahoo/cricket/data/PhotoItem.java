/*
 * Contract for one photo's detailed-image URL and its description.
 */
package com.yahoo.cricket.data;

public interface PhotoItem {
	public String GetDetailedUrl();
	public String GetDesc();
}
