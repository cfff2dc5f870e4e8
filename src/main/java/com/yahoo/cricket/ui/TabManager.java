/*
 * Static helper that builds and styles the tab strip of a full scorecard. There is one tab per
 * innings, and each tab's content is a ScorecardCommentaryFlipper activity that receives the
 * 1-based innings number. setup must run first: it stores the context, model, screen size and
 * TabHost in static fields. updateTabStyles, refreshTabs, setFlipListener and the listener classes
 * then read those fields. Tab switches and flip taps lead back to updateTabStyles, which makes the
 * selected tab 40% of the screen width and the others 20%.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.MatchModel;

public final class TabManager {
   /**
    * Stored by setup; updateTabStyles loads drawables through it, and refreshTabs inflates new
    * tabs with it.
    */
   public static Context context;
   /**
    * Index of the selected tab, updated by setup and by TabChangeHandler.
    */
   public static int currentTab = 0;
   /**
    * Set from model.isLive() in setup. When true, tabs are coloured yellow or blue by innings
    * order; when false, they use light and dark grey.
    */
   static boolean highlightMode = false;
   /**
    * Shared with FlipClickListener and TabChangeHandler, which pass it to updateTabStyles.
    */
   public static MatchModel model;
   public static int screenHeight;

   /**
    * Assigned only by setup, and only when the model is non-null; every other method dereferences
    * it without a check.
    */
   public static TabHost tabHost;
   public static int screenWidth;
   /**
    * Number of tabs added by setup. refreshTabs counts the widget's tabs instead and leaves this
    * field unchanged.
    */
   public static int tabCount = 0;

   /**
    * One TabChangeHandler instance, created in the static initializer and installed on each setup.
    */
   private static TabHost.OnTabChangeListener tabChangeHandler;
   public static boolean tabsEnabled = true;
   static {
	   model = null;
	   tabChangeHandler = new TabChangeHandler();
	}

   /**
    * Reaches only the flip button of the currently selected tab. It replaces the FlipClickListener
    * that addTab attached there.
    */
   static void setFlipListener(View.OnClickListener listener) {
      Button button = (Button)tabHost.getTabWidget().getChildTabViewAt(tabHost.getCurrentTab()).findViewById(R.id.FullScoreCard_Flip);
      button.setOnClickListener(listener);
   }

   /**
    * The listener passed here replaces the TabChangeHandler installed by setup.
    */
   static void setTabListener(TabHost.OnTabChangeListener listener) {
      tabHost.setOnTabChangedListener(listener);
   }

   /**
    * Builds one innings tab. index is 0-based, so the innings is fetched as index+1. Example: team
    * short name "ABC", 245 runs, 6 wickets and summary "48.2" give the label "ABC 245/6 (48.2)".
    */
   static void addTab(TabHost host, Context context, MatchModel match, int index) {
      LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = factory.inflate(R.layout.tabcontent, null);
      View view1 = view.findViewById(R.id.FullScoreCard_TabLayout);
      // Every tab shares the tag "tab"; the tabs are addressed by index everywhere in this class.
      TabHost.TabSpec spec = host.newTabSpec("tab");
      String tag = "";
      String team=match.getInnings(index+1).getCricketSource().getTeamInfo().TeamShortName();
      String score = Integer.toString(match.getInnings(index+1).getScore().runs);
      String total = Integer.toString(match.getInnings(index+1).getScore().wickets);
      String overs=match.getInnings(index+1).getScore().summary;
      tag=team+" "+score+"/"+total+" ("+overs+")";
      TextView textView = (TextView) view.findViewById(R.id.FullScoreCard_TabText);
      textView.setText(tag);
      // The indicator is the inner FullScoreCard_TabLayout, not the inflated root view.
      spec.setIndicator(view1);
      Button button = (Button)view.findViewById(R.id.FullScoreCard_Flip);
      FlipClickListener touchListener = new FlipClickListener();
      button.setOnClickListener(touchListener);
      button.setBackgroundResource(R.drawable.c_btn);
      
      // The content activity receives the 1-based innings number in the "ScorecardData" extra.
      Intent intent = new Intent(context, ScorecardCommentaryFlipper.class);
      intent.putExtra("ScorecardData", index + 1);
      spec.setContent(intent);
      host.addTab(spec);
   }

   /**
    * With a null model, only context and model are stored; tabHost and the other fields keep their
    * earlier values.
    */
   public static void setup(TabHost tabHost, Context context, MatchModel model) {
	   TabManager.context = context;
	   TabManager.model = model;
      if(model!=null) {
         highlightMode = model.isLive();
         tabCount = model.getInningsCount();
         // context must be an Activity, because the display size is read from its window manager.
         Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
         screenWidth = display.getWidth();
         screenHeight = display.getHeight();
         tabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_n);

         for(int i = 0; i < tabCount; ++i) {
            addTab(tabHost, context, model, i);
         }

         // The last innings is selected before the change listener is installed and before
         // TabManager.tabHost is assigned. This matters because TabChangeHandler reads that static
         // field.
         tabHost.setCurrentTab(tabCount - 1);
         tabHost.setOnTabChangedListener(tabChangeHandler);
         // Must come before updateTabStyles, which reads the static tabHost rather than the
         // parameter.
         TabManager.tabHost = tabHost;
         currentTab = tabHost.getCurrentTab();
         updateTabStyles(model);
      }

   }

   // The selected tab is drawn wide with the flip button, the others narrow without it
   static void updateTabStyles(MatchModel match) {
      if(match != null) {
         // The flip drawable's intrinsic size sets every tab's height (flipHeight+4) and the
         // selected tab's text width. Example: screenWidth 480 and flipWidth 60 give a selected
         // tab 192 wide with text 128 wide, and other tabs 96 wide with text 92 wide.
         Drawable flipDrawable = context.getResources().getDrawable(R.drawable.c_btn);
         int flipWidth = flipDrawable.getIntrinsicWidth();
         int flipHeight = flipDrawable.getIntrinsicHeight();

         for(int i = 0; i < tabHost.getTabWidget().getTabCount(); ++i) {
            // Each pass clears and reapplies every style, so no tab keeps the look it had while
            // selected.
            tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(0);
            Button flipButton;
            if(i == tabHost.getCurrentTab()) {
               if(highlightMode) {
                     // In a live match, the tab whose 1-based position equals the current innings
                     // order is yellow and the others are blue. Gravity 17 centres the black, bold
                     // 16-size text.
                     if(match.getCurrentInnings().getOrder() == i + 1) {
                    	tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.fullscorecard_tab_yellow);
                      int tabWidth = 40 * screenWidth / 100;
                      tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                      tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                      TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                      tabText.setGravity(17);
                      tabText.setWidth(tabWidth - flipWidth - 4);
                      tabText.setHeight(flipHeight + 4);
                      tabText.setTextSize(16.0F);
                      tabText.setTextColor(Color.BLACK);
                      tabText.setTypeface(Typeface.SANS_SERIF, 1);
                     } else {
                    	tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.fullscorecard_tab_blue);
                        int tabWidth = 40 * screenWidth / 100;
                        tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                        tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                        TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                        tabText.setGravity(17);
                        tabText.setWidth(tabWidth - flipWidth - 4);
                        tabText.setHeight(flipHeight + 4);
                        tabText.setTextSize(16.0F);
                        tabText.setTextColor(Color.BLACK);
                        tabText.setTypeface(Typeface.SANS_SERIF, 1);
                     }
                 } else {
                    // Non-live matches use light grey for the selected tab.
                    tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_lightgrey);
                    int tabWidth = 40 * screenWidth / 100;
                    tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                    tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                    TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                    tabText.setGravity(17);
                    tabText.setWidth(tabWidth - flipWidth - 4);
                    tabText.setHeight(flipHeight + 4);
                    tabText.setTextSize(16.0F);
                    tabText.setTextColor(Color.BLACK);
                    tabText.setTypeface(Typeface.SANS_SERIF, 1);
                 }

                 flipButton = (Button)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_Flip);
                 // The flip button's image depends on ObjectCache's enabled flag: c_btn when it is
                 // set, s_btn otherwise.
                 if(ObjectCache.getInstance().getEnabled()) {
                    flipButton.setBackgroundResource(R.drawable.c_btn);
                 } else {
                    flipButton.setBackgroundResource(R.drawable.s_btn);
                 }

                 flipButton.setVisibility(View.VISIBLE);
            } else {
                // Unselected tabs get white, bold 12-size text and a hidden flip button; in a live
                // match they follow the same yellow or blue rule.
                if(highlightMode) {
                    if(match.getCurrentInnings().getOrder() == i + 1) {
                       tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.fullscorecard_tab_yellow);
                       int tabWidth = 20 * screenWidth / 100;
                       tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                       tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                       TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                       tabText.setWidth(tabWidth - 4);
                       tabText.setHeight(flipHeight + 4);
                       tabText.setGravity(17);
                       tabText.setTextSize(12.0F);
                       tabText.setTextColor(Color.WHITE);
                       tabText.setTypeface(Typeface.SANS_SERIF, 1);
                      } else {
                    	 tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.fullscorecard_tab_blue);
                         int tabWidth = 20 * screenWidth / 100;
                         tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                         tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                         TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                         tabText.setWidth(tabWidth - 4);
                         tabText.setHeight(flipHeight + 4);
                         tabText.setGravity(17);
                         tabText.setTextSize(12.0F);
                         tabText.setTextColor(Color.WHITE);
                         tabText.setTypeface(Typeface.SANS_SERIF, 1);
                      }
                 } else {
                    // Non-live matches use dark grey for unselected tabs.
                    tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_darkgrey);
                    int tabWidth = 20 * screenWidth / 100;
                    tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = tabWidth;
                    tabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().height = flipHeight + 4;
                    TextView tabText = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_TabText);
                    tabText.setGravity(17);
                    tabText.setWidth(tabWidth - 4);
                    tabText.setHeight(flipHeight + 4);
                    tabText.setTextSize(12.0F);
                    tabText.setTextColor(Color.WHITE);
                    tabText.setTypeface(Typeface.SANS_SERIF, 1);
                 }

                 flipButton = (Button)tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.FullScoreCard_Flip);
                 flipButton.setVisibility(View.GONE);
            }
         }
      }

   }

   /**
    * Appends tabs for innings added since the last build. Example: 2 tabs and 3 innings add index
    * 2, which is innings 3. Existing tab labels are not rebuilt, and nothing is removed when there
    * are fewer innings than tabs. Selecting the last tab then runs the installed change listener
    * when the selection actually changes.
    */
   static void refreshTabs(MatchModel match) {
      if(match != null) {
         int inningsCount = match.getInningsCount();
         TabHost host = tabHost;
         int existingTabs = host.getTabWidget().getTabCount();
         int index = existingTabs;
         if(existingTabs != inningsCount) {
            while(index < inningsCount) {
               addTab(host, context, match, index);
               ++index;
            }
         }

         host.setCurrentTab(host.getTabWidget().getTabCount() - 1);
         host.setVisibility(View.VISIBLE);
      }

   }
}
