package com.yahoo.cricket.ui;

import android.app.TabActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * BaseTabActivity subclasses TabActivity to provide common functionality to all top level activities that have 
 * tabs to navigate between various views.
 *
 */
abstract class BaseTabActivity extends TabActivity {
  
  /**
   * Inflates the options menu
   * 
   * @param
   *          menu menu to be inflated
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu comes entirely from MenuHelper, and its return value decides whether the menu is
    // displayed.
    return MenuHelper.inflateMenu(menu, this);
  }
  
  /**
   * Provides access to the Menu items when they're selected
   * 
   * @param
   *          item menu item that was selected
   * @return whether handling was successful or not
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Falls back to the TabActivity default only when MenuHelper does not handle the item.
    return MenuHelper.onMenuItemSelected(item, this) ? true : super.onOptionsItemSelected(item);
  }
}
