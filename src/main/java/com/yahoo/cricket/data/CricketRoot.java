/*
 * Top-level contract that refreshes and supplies a CricketSource and a CricketFeed.
 */
package com.yahoo.cricket.data;

public interface CricketRoot {
	public void refresh();
	
	public CricketSource getCricketSource();	

	public CricketFeed getCricketFeed();	
}
