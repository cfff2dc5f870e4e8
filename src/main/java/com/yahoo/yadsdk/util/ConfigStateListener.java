/*
 * Turns boolean callbacks into configuration fetches: a true success while a retry is pending, or
 * a false failure while active, clears that manager flag and calls submitFetchTask().
 */
package com.yahoo.yadsdk.util;

import com.yahoo.yadsdk.BooleanCallback;

final class ConfigStateListener implements BooleanCallback  {
	
	final YConfigurationManager manager;
	
	ConfigStateListener(YConfigurationManager m) {
		this.manager = m;
	}

	@Override
	public final void onSucceeded(boolean returned) {
		if(returned) {
			if(this.manager.retryPending) {
				this.manager.retryPending = false;
				manager.submitFetchTask();
			}
		}
		
	}

	@Override
	public final void onFailed(boolean returned) {
		if(!returned) {
			if(this.manager.active) {
				this.manager.active = false;
				manager.submitFetchTask();
			}
		}
	}

}
