/*
 * Carries the outcome of one image fetch: the decoded bitmap, HTTP status code and message, a
 * success flag and the image sub-type from the Content-Type header. Only the five-argument
 * constructor is public, and it fills the fields by delegating to the private ones.
 */
package com.yahoo.yadsdk.util;

import android.graphics.Bitmap;

public final class BitmapResult {
	
	public Bitmap bitmap = null;
	public boolean success = false;
	public String contentSubType = null;
	public int statusCode = 0;
	public String statusDescription = null;
	
	
	private BitmapResult(final Bitmap myBitmap) {
		this.bitmap = myBitmap;
	}
	
	private BitmapResult(final Bitmap myBitmap, int statusCode, String statusDescription) {
		
		this(myBitmap);
		this.statusCode = statusCode;
		this.statusDescription = statusDescription;
	}
	
	public BitmapResult(final Bitmap myBitmap, int statusCode, String statusDescription,boolean success,String contentSubType) {
		this(myBitmap,statusCode,statusDescription);
		this.success = success;
		this.contentSubType = contentSubType;
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Status Code: " + this.statusCode);
		builder.append("\nStatus Description: " + this.statusDescription);
		builder.append("\nStatus: " + this.success);
		builder.append("\nContent Sub Type: " + this.contentSubType);
		return builder.toString();
	}
}
