/*
 * One commentary row: content is a Ball when isOverHeader is set, otherwise a String title.
 */
package com.yahoo.cricket.ui;

final class CommentaryItem
{
	boolean isOverHeader;

	Object content;

	final FullCommentaryLayout commentary;

	CommentaryItem(FullCommentaryLayout fullcommentarylayout)
	{
		commentary = fullcommentarylayout;
	}
}
