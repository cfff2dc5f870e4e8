/*
 * A base tab activity that builds a four-tab bar and moves between the Matches, Teams, News and
 * Photos screens. setupTabs creates the tabs, selects tabFrom and gives every tab view a click
 * listener that holds tabFrom. switchTab then restyles the old and new tabs and replaces this
 * activity with the target screen, instead of changing the tab content in place. The switching
 * flag lets only one switch start per activity instance.
 */
package com.yahoo.cricket.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public abstract class TabsCommon extends BaseTabActivity
{
	private boolean switching = false;
	/**
	 * The selected tab gets black text on 0xFF8A8A8A grey with the _select icon; the tab being
	 * left gets white text on black with the plain icon, the same colours setupTabs uses.
	 */
	protected final void switchTab(int tabToGoTo, TabHost tabHost, int tabFrom)
	{
		// Ignores clicks on the current tab, and any click after a switch has already begun on
		// this instance.
		if (tabToGoTo == tabHost.getCurrentTab() || switching)
			return;
		
		TextView tabTitle = (TextView) tabHost.getTabWidget().getChildAt(tabFrom).findViewById(android.R.id.title);
		ImageView tabIcon = (ImageView) tabHost.getTabWidget().getChildAt(tabFrom).findViewById(android.R.id.icon);
		
		switch (tabFrom)
		{
			case 0:
				tabIcon.setImageResource(R.drawable.matches);
				break;
			case 1:
				tabIcon.setImageResource(R.drawable.teams);
				break;
			case 2:
				tabIcon.setImageResource(R.drawable.news);
				break;
			case 3:
				tabIcon.setImageResource(R.drawable.photos);
				break;
		}
		
		tabTitle.setTextColor(0xFFFFFFFF);
		
		tabHost.getTabWidget().getChildAt(tabFrom).setBackgroundColor(0xFF000000);
		
		tabTitle = (TextView) tabHost.getTabWidget().getChildAt(tabToGoTo).findViewById(android.R.id.title);
		tabTitle.setTextColor(0xFF000000);

		tabHost.getTabWidget().getChildAt(tabToGoTo).setBackgroundColor(0xFF8A8A8A);
		
		tabIcon = (ImageView) tabHost.getTabWidget().getChildAt(tabToGoTo).findViewById(android.R.id.icon);
		
		switch (tabToGoTo)
		{
		
		case 0:
			tabIcon.setImageResource(R.drawable.matches_select);
			break;
		case 1:
			tabIcon.setImageResource(R.drawable.teams_select);
			break;
		case 2:
			tabIcon.setImageResource(R.drawable.news_select);
			break;
		case 3:
			tabIcon.setImageResource(R.drawable.photos_select);
			break;
	
		}
		
		// Each target is launched with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top of
		// the task receives the intent instead of a new one being created.
		Intent intent = null;
		
		switch (tabToGoTo)
		{
		case 0:
			intent = new Intent(this, Matches.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		case 1:
			intent = new Intent(this, Teams.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		case 2:
			intent = new Intent(this, LatestNews.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		case 3:
			intent = new Intent(this, Albums.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		}

		// The flag is set before finish so that a second click during the transition returns
		// early; nothing here resets it.
		switching = true;
		finish();
		startActivity(intent);
	}

	
	/**
	 * Tabs are added in the order 0 Matches, 1 Teams, 2 News, 3 Photos, which the index switches
	 * in switchTab rely on.
	 */
	public final void setupTabs(int tabFrom)
	{
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		
		// Tab for Matches
		TabHost.TabSpec spec = tabHost.newTabSpec("matches");
		spec.setIndicator("Matches", res.getDrawable(R.drawable.ic_tab_matches));
		spec.setContent(R.id.MatchesContent);
		tabHost.addTab(spec);
		
		// Tab for Teams
		TabHost.TabSpec teamsSpec = tabHost.newTabSpec("teams");
		teamsSpec.setIndicator("Teams", res.getDrawable(R.drawable.ic_tab_teams));
		teamsSpec.setContent(R.id.TeamsTabContent);
		tabHost.addTab(teamsSpec);
		
		// Tab for News
		TabHost.TabSpec newsSpec = tabHost.newTabSpec("news");
		newsSpec.setIndicator("News", res.getDrawable(R.drawable.ic_tab_news));
		newsSpec.setContent(R.id.NewsTabContent);
		tabHost.addTab(newsSpec);
		
		TabHost.TabSpec albumsSpec = tabHost.newTabSpec("photos");
		albumsSpec.setIndicator("Photos", res.getDrawable(R.drawable.ic_tab_photos));
		albumsSpec.setContent(R.id.PhotosTabContent);
		tabHost.addTab(albumsSpec);
		
		// tabFrom must be 0 to 3; it is also handed to each click listener as the tab being left.
		tabHost.setCurrentTab(tabFrom);

		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new TabClickListenerZero(this, tabHost, tabFrom));
		tabHost.getTabWidget().getChildAt(0).setFocusableInTouchMode(false);
		tabHost.getTabWidget().getChildAt(0).setFocusable(false);
		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new TabClickListenerOne(this, tabHost, tabFrom));
		tabHost.getTabWidget().getChildAt(1).setFocusableInTouchMode(false);
		tabHost.getTabWidget().getChildAt(1).setFocusable(false);
		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new TabClickListenerTwo(this, tabHost, tabFrom));
		tabHost.getTabWidget().getChildAt(2).setFocusableInTouchMode(false);
		tabHost.getTabWidget().getChildAt(2).setFocusable(false);
		
		tabHost.getTabWidget().getChildAt(3).setOnClickListener(new TabClickListenerThree(this, tabHost, tabFrom));
		tabHost.getTabWidget().getChildAt(3).setFocusableInTouchMode(false);
		tabHost.getTabWidget().getChildAt(3).setFocusable(false);

		// The value 50 is in pixels, since LayoutParams.height takes raw pixels.
		final int height = 50 ; 
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = height ;
                TextView tabTitle = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                // Only the current tab, which is tabFrom, gets the selected colours.
                if (i != tabHost.getCurrentTab ()) {
                        tabHost.getTabWidget().getChildAt(i).setBackgroundColor(0xFF000000);
                        tabTitle.setTextColor(0xFFFFFFFF);
                } else {
                        tabHost.getTabWidget().getChildAt(i).setBackgroundColor(0xFF8A8A8A);
                        tabTitle.setTextColor(0xFF000000);
                }
        }
	}
}
