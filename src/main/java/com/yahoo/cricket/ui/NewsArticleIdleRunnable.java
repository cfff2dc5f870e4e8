/*
 * Runnable holding a NewsArticle reference whose run method does nothing.
 */
package com.yahoo.cricket.ui;

final class NewsArticleIdleRunnable implements Runnable {

    final NewsArticle article;

	NewsArticleIdleRunnable(NewsArticle article) {

		this.article = article;
	}

	public final void run() {

	}

}
