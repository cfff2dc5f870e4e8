/*
 * GetItem always returns null and Next returns at once, so iteration yields no bowler.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.modelimpl.BowlerDetails;

public class BowlerDetailsIterator {
	public BowlerDetails GetItem(){
		return null;
	}
	
	public void Next(){
		return;
	}
}
