/*
 * Base activity that hands options-menu creation and item handling to MenuHelper, falling back to
 * the default Activity handling when MenuHelper does not claim an item.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public abstract class MenuActivity extends Activity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MenuHelper.inflateMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (MenuHelper.onMenuItemSelected(item, this)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
