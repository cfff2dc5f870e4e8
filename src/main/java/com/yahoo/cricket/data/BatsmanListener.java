/*
 * Callback that receives a BatsmanDetails object once one is loaded.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.modelimpl.BatsmanDetails;

public interface BatsmanListener {
	public void onBatsmanLoaded(BatsmanDetails batsmanDetails);
}
