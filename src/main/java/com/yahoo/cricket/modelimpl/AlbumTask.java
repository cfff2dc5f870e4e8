/*
 * Adapter bound to one AlbumInfo; when its data turns out empty it calls notifyChanged and returns
 * zero.
 */
package com.yahoo.cricket.modelimpl;

final class AlbumTask extends com.yahoo.cricket.data.CursorAdapter {
	final AlbumInfo album;

	AlbumTask(AlbumInfo albumInfo) {
		super();
		album = albumInfo;
	}

	@Override
	public final int onEmpty() {
		notifyChanged();
		return 0;
	}
}
