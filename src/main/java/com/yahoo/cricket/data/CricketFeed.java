/*
 * Feed contract: refresh data, expose team information and hand out a pager.
 */
package com.yahoo.cricket.data;

public interface CricketFeed {
	public void refresh();
	
	public Team getTeamInfo();
	
	public AbstractPager getPager();
}
