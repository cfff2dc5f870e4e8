package com.yahoo.cricket.ui;

import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.modelimpl.BatsmanDetails;

/**
 * Callbacks a scorecard view receives for score, selection, lifecycle, loading and batsman
 * updates.
 */
public interface ScorecardView {
	
	void onScore(int runs, int wicket, int over);	
	
	void onSelect(int index);
	
	void onStart();
	
	void onStop();
	
	void onResume2();

	void onPause2();

	void onDestroy2();
	
	void onPairLoaded(BatsmanPair batsmanPair);
	
	void showLoading();
	
	void hideLoading();
	
	void onBatsmanLoaded(BatsmanDetails batsLoaded);

	void onOverUpdate(int overNum, int ballNumber, int run);
	
}
