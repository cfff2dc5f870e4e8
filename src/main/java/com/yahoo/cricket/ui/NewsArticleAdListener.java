/*
 * Ad listener for the news article screen. It makes the ad view visible once an ad is displayed.
 * It collapses the AddLayout container to zero height when the ad is dismissed or fails, and it
 * ignores fetch, request and leave events.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.AdError;

final class NewsArticleAdListener implements YAdViewListener {
	final NewsArticle article;
	
	NewsArticleAdListener(NewsArticle article) {
		this.article = article;
	}
	
	public final void onAdDismissed(YAdViewListener.ReturnCode retcode) {
		LinearLayout linearlayout = (LinearLayout) article.findViewById(R.id.AddLayout);
		// Zeroing the existing layout params and requesting a layout collapses the space while
		// keeping the view in the hierarchy.
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	public final void onAdDisplayed() {
		article.adView.setVisibility(View.VISIBLE);
	}

	public final void onAdFailed(AdError info) {
		LinearLayout linearlayout = (LinearLayout) article.findViewById(R.id.AddLayout);
		linearlayout.getLayoutParams().height = 0;
		linearlayout.requestLayout();
	}

	public final void onAdFetched(AdError info) {
	}

	public final void onAdRequested() {
	}

	public final void onAdLeftApplication() {
	}
}
