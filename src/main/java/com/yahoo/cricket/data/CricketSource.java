/*
 * Data source contract: refresh, load more or cancel, expose team info, two pagers and five text
 * values, and register listeners for batsman and pair results.
 */
package com.yahoo.cricket.data;

public interface CricketSource
{
	public void refresh();
	
	public void loadMore();
	
	public void cancel();
	
	public Team getTeamInfo();
	
	public AbstractPager getPager();
	
	public AbstractPager getSecondaryPager();
	
	public String getPrimaryText();
	public String getSecondaryText();
	public String getTertiaryText();
	public String getQuaternaryText();
	public String getQuinaryText();
	
	public void setBatsmanListener(BatsmanListener listener);
	public void setPairListener(PairListener listener);
}
