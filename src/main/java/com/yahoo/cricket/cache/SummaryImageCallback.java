package com.yahoo.cricket.cache;

import com.yahoo.cricket.image.ImageCallback;

/**
 * kind 1 is the man of the match, 2 the man of the series, 3 an album thumbnail.
 */
final class SummaryImageCallback implements ImageCallback {

	final MediaPresenter owner;
	final int kind;

	SummaryImageCallback(MediaPresenter owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	/**
	 * The loading thread is passed on whatever the result; a failed load has no file to show.
	 */
	@Override
	public final void onLoadResult(int resultCode, Object userData) {
		owner.showImage(kind, userData);
	}
}
