/*
 * News callback that stores the loaded article text on the NewsArticle activity, then either shows
 * the text or reports an error, hiding the loading indicator in every case.
 */
package com.yahoo.cricket.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.cricket.data.NewsListener;
import com.yahoo.cricket.image.ErrorDialogs;

final class NewsArticleContentListener implements NewsListener {
	final NewsArticle article;
	
	NewsArticleContentListener(NewsArticle article) {
		this.article = article;
	}
	
	public final void onNewsLoaded(String articleSource, int status) {
		this.article.articleSource = articleSource;
		// Any status other than 200 shows error -1; the text is stored before this check even
		// then.
		if (status != 200) {
			((ProgressBar) this.article
					.findViewById(R.id.NewsArticle_LoadingIndicator))
					.setVisibility(View.GONE);
			ErrorDialogs.showErrorDialog(-1, this.article, this.article);
		} else {
			// With status 200 but null text, the placeholder goes into the separate
			// Blank_Article_Content view instead of Article_Content.
			if (this.article.articleSource != null) {
				((TextView) this.article
						.findViewById(R.id.Article_Content))
						.setText(this.article.articleSource);
			} else {
				((TextView) this.article
						.findViewById(R.id.Blank_Article_Content))
						.setText("No Details Available");
			}
			((ProgressBar) this.article
					.findViewById(R.id.NewsArticle_LoadingIndicator))
					.setVisibility(View.GONE);
		}
	}
	
}
