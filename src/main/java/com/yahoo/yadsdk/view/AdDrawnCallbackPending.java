/*
 * Tracks which listener callback the next completed ad render still owes.
 */
package com.yahoo.yadsdk.view;

enum AdDrawnCallbackPending {
	NOT_PENDING,
	PENDING_REFRESH_SUCCESSFULL,
	PENDING_AD_RENDERED;
}
