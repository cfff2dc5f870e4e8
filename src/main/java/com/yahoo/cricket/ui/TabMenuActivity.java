package com.yahoo.cricket.ui;

import android.app.TabActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * This class extends the TabActivity class and provides method 
 * implementations to display the option menu on pressing the Menu key on the device.
 * 
 */
abstract class TabMenuActivity extends TabActivity
{
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Menu items come from MenuProvider, which other activities share.
    return MenuProvider.onCreateOptionsMenu(menu,this);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem aItem) 
  {
    // The platform's handling applies when MenuProvider does not consume the item.
    return ((MenuProvider.onOptionsItemSelected(aItem, this))?true:super.onOptionsItemSelected(aItem));
  }
}
