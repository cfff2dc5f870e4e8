/*
 * GetItem always returns null and Next returns at once, so iteration yields no batsman.
 */
package com.yahoo.cricket.model;

import com.yahoo.cricket.modelimpl.BatsmanDetails;

public class BatsmenDetailsIterator {
	public BatsmanDetails GetItem(){
		return null;
	}
	public void Next(){
		return;
	}
}
