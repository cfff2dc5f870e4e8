/*
 * Cursor-style navigation contract with requery and a ChangeListener hook. CursorAdapter
 * implements it and CursorPager consumes it.
 */
package com.yahoo.cricket.data;

public interface RecordCursor {
	public void setListener(ChangeListener listener);
	
	public boolean moveToNext();
	
	public boolean moveToPosition(int position);
	
	public int getCount();
	
	public boolean moveToFirst();
	
	public boolean moveToLast();
	
	public int getPosition();
	
	public boolean requery();
}
