/*
 * Orders NewsItem objects by ascending DateOfItem; any other object type fails its cast with
 * ClassCastException.
 */
package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.NewsItem;

import java.util.Comparator;

final class NewsDateComparator implements Comparator {

	NewsDateComparator (NewsHandler owner) {
		this.handler = owner;
	}
	
	final NewsHandler handler; 
	
	@Override
	public int compare(Object object1, Object object2) 
	{
		NewsItem item1 = (NewsItem)object1;
		NewsItem item2 = (NewsItem)object2;
		
		return item1.DateOfItem().compareTo(item2.DateOfItem());
	}

}
