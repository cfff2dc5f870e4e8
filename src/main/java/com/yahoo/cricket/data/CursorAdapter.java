/*
 * Adapts an Android Cursor to RecordCursor by forwarding navigation, count and requery calls to
 * the wrapped cursor. moveToNext and moveToFirst first check for an empty cursor or end of rows,
 * and then call the subclass's onEmpty hook instead of moving. notifyChanged passes a change on to
 * the registered ChangeListener, such as the CursorReloadListener that CursorPager.load installs.
 */
package com.yahoo.cricket.data;

import android.database.Cursor;

public abstract class CursorAdapter 
implements RecordCursor
{
	protected ChangeListener listener;
	
	/**
	 * Must be assigned before any navigation method runs, since every one of them dereferences it.
	 */
	protected Cursor cursor;
	
	@Override
	public final void setListener(ChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final boolean moveToNext() {
		// When the cursor is already on its last row, or has no rows, onEmpty runs and false is
		// returned without moving. The int that onEmpty returns is ignored.
		if(cursor.isLast() || getCount() == 0) {
			onEmpty();
			return false;
		}
		else {
			return cursor.moveToNext();
		}
	}
	
	@Override
	public final boolean moveToPosition(int position) {
		return cursor.moveToPosition(position);
	}
	
	@Override
	public final int getCount() {
		return cursor.getCount();
	}

	@Override
	public final boolean moveToFirst() {
		if(getCount() == 0) {
			onEmpty();
			return false;
		}
		else {
			return cursor.moveToFirst();
		}
	}
	
	@Override
	public final boolean moveToLast() {
		return cursor.moveToLast();
	}
	
	@Override
	public final int getPosition() {
		return cursor.getPosition();
	}
	
	/** Called when the cursor is empty or has no more rows */
	public abstract int onEmpty();
	
	@Override
	public final boolean requery() {
		return cursor.requery();
	}
	
	/**
	 * Does nothing when no listener has been set.
	 */
	public final void notifyChanged() {
		if(listener != null) {
			listener.onChanged();
		}
	}
}
