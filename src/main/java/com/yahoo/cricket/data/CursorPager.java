/*
 * Pager over a RecordCursor that tracks the row count last recorded and whether reading has run
 * past the last row (pending). load must run first: it clears pending, stores the count and
 * registers a CursorReloadListener on the cursor. advance sets pending when there is no next row.
 * When the cursor later reports a change with more rows, the listener calls onPageChanged, which
 * clears pending.
 */
package com.yahoo.cricket.data;

public final class CursorPager extends AbstractPager {
	RecordCursor cursor;
	boolean pending;
	int count;
	
	public CursorPager(RecordCursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public final void load()  {
		pending = false;
		count = cursor.getCount();
		cursor.setListener(new CursorReloadListener(this));
	}

	/**
	 * Only a positive change clears pending; a zero or negative change leaves it set.
	 */
	public final void onPageChanged(int change) {
		if(change > 0) {
			pending = false;
		}
	}
	
	/* Returns -1 when there are no more records, 0 otherwise */
	@Override
	public final int advance() {
		if(!cursor.moveToNext()) {
			pending = true;
			return -1;
		}
		else {
			return 0;
		}
	}
	
	@Override
	public final Object getItem() {
		return null;
	}
	
	@Override
	public final int rewind() {
		// Pending is cleared only when the move to the first row succeeds; on an empty cursor it
		// keeps its value.
		if(!cursor.moveToFirst()) {
			return -1;
		}
		else {
			pending = false;
			return 0;
		}
	}

	@Override
	public final int seekEnd() {
		if(!cursor.moveToLast()) {
			return -1;
		}
		else {
			return 0;
		}
	}
	
	@Override
	public final boolean isPending() {
		return pending;
	}
}
