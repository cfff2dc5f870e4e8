/*
 * On every tab switch, it restyles all tabs and then records the new selection in
 * TabManager.currentTab.
 */
package com.yahoo.cricket.ui;

import android.widget.TabHost;

final class TabChangeHandler implements TabHost.OnTabChangeListener {
	@Override
	public void onTabChanged(String inningId) {
		TabManager.updateTabStyles(TabManager.model);
		TabManager.currentTab = TabManager.tabHost.getCurrentTab();
		}
}
