/*
 * Callback receiving detailed news text together with an int start value.
 */
package com.yahoo.cricket.data;

public interface NewsListener {
	public void onNewsLoaded(String newsDetail, int start);
}
