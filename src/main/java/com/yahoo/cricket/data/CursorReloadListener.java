/*
 * Change listener that CursorPager installs on its cursor to reload rows while keeping the reading
 * position.
 */
package com.yahoo.cricket.data;

final class CursorReloadListener implements ChangeListener 	{
	final CursorPager pager;
	
	CursorReloadListener(CursorPager pager) {
		this.pager = pager;
	}
	
	@Override
	public final void onChanged() {
		// The position is saved before requery and restored after it, so reading resumes on the
		// same row index.
		int pos = pager.cursor.getPosition();
		pager.cursor.requery();
		pager.cursor.moveToPosition(pos);
	
		// Compared with the count stored at load or at the last growth. Example: loaded with 20
		// rows and not pending, a requery to 30 leaves count at 20. Once advance sets pending, the
		// next requery to 30 gives delta 10, clears pending and stores 30.
		int delta = pager.cursor.getCount() - pager.count;
		
		if(delta > 0 && pager.pending) {
			pager.onPageChanged(delta);
			pager.count = pager.cursor.getCount();
		}
	}
}
