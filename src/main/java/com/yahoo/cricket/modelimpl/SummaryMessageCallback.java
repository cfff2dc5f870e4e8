/*
 * Receives each innings ticker text from a LiveMatch.
 */
package com.yahoo.cricket.modelimpl;

public interface SummaryMessageCallback
{
	void onInningsUpdate(String text);
}
