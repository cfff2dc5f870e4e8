/*
 * Broadcast receiver that finishes the NewsArticle activity it was built with whenever any
 * broadcast it is registered for arrives.
 */
package com.yahoo.cricket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewsArticleCloseReceiver extends BroadcastReceiver {
	final NewsArticle article;
	
	NewsArticleCloseReceiver(NewsArticle article) {
		this.article = article;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		article.finish();
	}	
}
