/*
 * Callback that receives the result code when a scorecard refresh finishes.
 */
package com.yahoo.cricket.modelimpl;

public interface HttpCallback
{
	public void onRefreshComplete(int errorCode);
}
