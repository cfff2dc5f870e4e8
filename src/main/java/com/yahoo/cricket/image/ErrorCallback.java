/*
 * Receives the user's choice from an error dialog: retry the failed work or give up.
 */
package com.yahoo.cricket.image;

public interface ErrorCallback {
	void onRetry();
	void onCancel();
}
