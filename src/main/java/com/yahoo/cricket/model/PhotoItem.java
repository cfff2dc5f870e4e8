/*
 * A photo's thumbnail URL, detailed URL and description, each as a String.
 */
package com.yahoo.cricket.model;

public interface PhotoItem {
	public String GetThumbnailUrl();
	public String GetDetailedUrl();
	public String GetDesc();
}
