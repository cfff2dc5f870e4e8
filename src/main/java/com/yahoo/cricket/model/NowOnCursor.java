/*
 * Position-based cursor with moves named like android.database.Cursor, plus Rebuild, Init, GetItem
 * and a change hook. NotifyCursorChanged registers a CursorChangedListener, and CursorChanged is
 * the call that invokes it, as NowOnDbCursor does.
 */
package com.yahoo.cricket.model;

public interface NowOnCursor {

	public boolean moveToNext();
	public boolean moveToPrevious();
	public boolean moveToFirst();
	public boolean moveToLast();
	public boolean moveToPosition(int position);
	public boolean isLast();
	public int getCount();
	public int getPosition();
	public boolean Rebuild();
	public void Init();
	public Object GetItem();
	public void CursorChanged();
	public void NotifyCursorChanged(CursorChangedListener lCursorChangedListner);
	
	public interface CursorChangedListener
	{
		public void OnCursorChanged();
	}
	
}
