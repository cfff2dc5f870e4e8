/*
 * Static helpers that share one options menu across activities: one inflates the yahoocricket_menu
 * resource, and the other handles its items.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

final class MenuHelper {

	public static boolean inflateMenu(Menu menu, Context context) {
		// need an activity

		((Activity) context).getMenuInflater().inflate(
				R.menu.yahoocricket_menu, menu);
		return true;
	}

	/**
	 * Returns true only for Options, which opens OptionsUI; Exit finishes the activity but returns
	 * false, as does any other item.
	 */
	public static boolean onMenuItemSelected(MenuItem menuItem, Context context) {
		if (R.id.YahooCricket_Menu_Options == menuItem.getItemId()) {
			context.startActivity(new Intent(context, OptionsUI.class));
		} else {
			if (R.id.YahooCricket_Menu_Exit == menuItem.getItemId()) {
				((Activity) context).finish();
			}
			return false;
		}
		return true;
	}

}
