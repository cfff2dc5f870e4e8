/*
 * Click listener that forwards a tap to TabsCommon.switchTab with the fixed first argument 0, plus
 * the tab host and tab index given at construction.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.TabHost;

final class TabClickListenerZero implements View.OnClickListener {
  final TabsCommon common;
  final TabHost tabHost;
  final int tabIndex;

  TabClickListenerZero(TabsCommon common, TabHost tabHost, int tabIndex) {
    this.common = common;
    this.tabHost = tabHost;
    this.tabIndex = tabIndex;
  }

  @Override
  public final void onClick(View v) {
    common.switchTab(0, tabHost, tabIndex);
  }

}
