/*
 * Change callback: CursorAdapter.notifyChanged calls onChanged, and CursorReloadListener
 * implements it.
 */
package com.yahoo.cricket.data;

public interface ChangeListener {
	public void onChanged();
}
