/*
 * Callback with no arguments that signals readiness.
 */
package com.yahoo.yadsdk.view;

public interface ReadyCallback {
	void onReady();
}
