/*
 * Callback that receives a BatsmanPair once one is loaded.
 */
package com.yahoo.cricket.data;

public interface PairListener {
	public void onPairLoaded(BatsmanPair batsmanPair);
}
