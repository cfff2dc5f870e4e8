/*
 * Shared options menu logic for activities: inflating the menu, opening OptionsUI for the options
 * item, and finishing the activity for the exit item. The context passed to either method must be
 * an Activity because both cast to it.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

class MenuProvider {
    
    public static boolean onCreateOptionsMenu(Menu menu, Context aContext) {
        MenuInflater inflater = ((Activity)aContext).getMenuInflater();
        inflater.inflate(R.menu.yahoocricket_menu, menu);
        return true;
    }

    public static boolean onOptionsItemSelected(MenuItem item, Context aContext) {

        if( R.id.YahooCricket_Menu_Options == item.getItemId() ) {

            Intent lStartEvent = new Intent(aContext, OptionsUI.class);
            aContext.startActivity(lStartEvent);

            return true;
        }
        
        // Exit menu
        if( R.id.YahooCricket_Menu_Exit == item.getItemId() ) {
            ((Activity)aContext).finish();
        }
        
        // Exit also reaches here and returns false after finishing the activity, as does any
        // unrecognised item.
        return false;
    }
}
