/*
 * Told when the user presses OK on a message dialog shown by ErrorDialogs.
 */
package com.yahoo.cricket.image;

public interface OkCallback
{
	void onAcknowledged();
}
