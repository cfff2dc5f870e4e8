/*
 * Callback interface a scorecard screen implements so the match model can push score, selection,
 * match, status, title, innings, toss, batsman and over updates and show or hide loading.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.modelimpl.BatsmanDetails;

public interface ScorecardView {
	
	void onScore(int runs, int wicket, int over);	
	
	void onSelect(int index);
	
	void onMatchLoaded();
	
	void onStatusChanged();
	
	void onTitleChanged();

	void onInningsChanged();

	void onTossChanged();
	
	void onPairLoaded(BatsmanPair batsmanPair);
	
	void showLoading();
	
	void hideLoading();
	
	void onBatsmanLoaded(BatsmanDetails batsLoaded);

	void onOverUpdate(int overNum, int ballNumber, int run);
	
}
