/*
 * Partial NowOnCursor over an android.database.Cursor. iCursor is never assigned here, so a
 * subclass must set it before any call. moveToNext on the last row, and moveToNext or moveToFirst
 * on an empty cursor, call FetchNextBlock and return false, so the caller sees no row yet. Rebuild
 * requeries, and CursorChanged forwards to the one registered listener.
 */
package com.yahoo.cricket.model;

import android.database.Cursor;

public abstract class NowOnDbCursor implements NowOnCursor{
	
	protected Cursor iCursor;
	protected CursorChangedListener iCursorChangedListener;
	
	public boolean moveToNext() {
		if(isLast() || getCount() == 0){
			FetchNextBlock();
			return false;
		}
		
		return iCursor.moveToNext();
	}
	
	/**
	 * Both callers here ignore its int result.
	 */
	public abstract int FetchNextBlock();

	public boolean moveToPrevious() {
		return iCursor.moveToPrevious();
	}

	public boolean isLast() {
		return iCursor.isLast();
	}

	public int getCount() {
		return iCursor.getCount();
	}

	public boolean moveToFirst() {		
		if(getCount() == 0){
			FetchNextBlock();
			return false;
		}
		return iCursor.moveToFirst();
	}

	public boolean moveToLast() {
		return iCursor.moveToLast();
	}

	public int getPosition() {
		return iCursor.getPosition();
	}

	public boolean moveToPosition(int aPos) {
		return iCursor.moveToPosition(aPos);
	}

	public boolean Rebuild() {
		return iCursor.requery();
	}

	public abstract void Init();
	
	public void NotifyCursorChanged(CursorChangedListener lCursorChangedListner) {
		iCursorChangedListener=lCursorChangedListner;
		
	}
	
	public void CursorChanged(){
		if(iCursorChangedListener != null)
			iCursorChangedListener.OnCursorChanged();
	}
	
	public abstract Object GetItem();

}
