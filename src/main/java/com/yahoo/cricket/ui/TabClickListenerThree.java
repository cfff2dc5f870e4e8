/*
 * Click listener that passes the fixed value 3, together with the tab host and tab index supplied
 * at construction, to TabsCommon.switchTab on every tap.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.TabHost;

final class TabClickListenerThree implements View.OnClickListener {
  final TabsCommon common;
  final TabHost tabHost;
  final int tabIndex;

  TabClickListenerThree(TabsCommon common, TabHost tabHost, int tabIndex) {
    this.common = common;
    this.tabHost = tabHost;
    this.tabIndex = tabIndex;
  }

  @Override
  public final void onClick(View v) {
    common.switchTab(3, tabHost, tabIndex); 
    
  }

}
