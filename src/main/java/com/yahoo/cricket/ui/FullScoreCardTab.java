/*
 * Builds and styles a TabHost with one tab per innings of a match, each tab showing a score label
 * and hosting a ScorecardCommentaryFlipper activity for that innings. All state is static:
 * setMyTabs must run first, because it stores the context, match, screen size and TabHost that
 * SetTabProperties, SetFlipButtonListener, SetTabclickListener and UpdateTabs read. After each tab
 * change or flip button press, SetTabProperties restyles every tab, widening the selected one and
 * showing the flip button only there. UpdateTabs appends tabs for innings added since the last
 * build and selects the latest one.
 */
package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.cricket.engine.YahooCricketEngine;
import com.yahoo.cricket.modelimpl.MatchInfo;

public class FullScoreCardTab {

    public static boolean iIsScorecardDisplayed = true;

    public static Context aContext;
    public static MatchInfo aMatchObject;
    public static int aNumTabs;
    public static int aScreenWidth;
    public static int aScreenHeight;
    public static TabHost aTabHost;

    /**
     * Index of the selected tab, refreshed by setMyTabs and by the tab change listener.
     */
    public static int aCurrentTab;

    static Button aBackButton;
    /**
     * Captured once in setMyTabs; SetTabProperties uses it to choose between the yellow and blue
     * innings styles of a live match and the grey styles otherwise.
     */
    static boolean iIsLive;

    /**
     * Restyles all tabs before recording the new selection; SetTabProperties reads the current tab
     * directly from the TabHost, so it does not depend on aCurrentTab.
     */
    private static TabHost.OnTabChangeListener MyOnTabChangeListener = 
        new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                SetTabProperties(aMatchObject);
                aCurrentTab = aTabHost.getCurrentTab();
            }
        };

    /**
     * Does nothing when the match is null, which leaves any earlier static state in place; the
     * context must be an Activity for the display lookup cast.
     */
    public static void setMyTabs(TabHost TabHost, Context context, MatchInfo aMatchInfoObject){

        aContext = context;
        aMatchObject = aMatchInfoObject;
        if( aMatchObject != null )
        {
            iIsLive = aMatchInfoObject.IsLiveMatch();
            // One tab per innings; AddTab is called with indices 0 to TotalInnings-1.
            aNumTabs = aMatchObject.TotalInnings();

            Display lDisplay =((Activity)aContext).getWindowManager().getDefaultDisplay(); 
            aScreenWidth = lDisplay.getWidth();
            aScreenHeight = lDisplay.getHeight();

            TabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_n);

            for (int i=0;i<aNumTabs;i++)
            {
                AddTab(TabHost,context,aMatchInfoObject,i);
            }

            //Select the last (latest innings) tab
            TabHost.setCurrentTab(aNumTabs-1);
            // The listener is attached after the initial selection, so that selection does not
            // trigger SetTabProperties while aTabHost is still unset.
            TabHost.setOnTabChangedListener(MyOnTabChangeListener);

            // aTabHost must be stored before SetTabProperties runs, because that method reads the
            // static field.
            aTabHost = TabHost;
            // Remember the selected tab
            aCurrentTab = TabHost.getCurrentTab(); 
            SetTabProperties(aMatchInfoObject);
        }
    }

    /**
     * aId is zero-based, while innings are numbered from 1, hence aId+1. The label text is read
     * from aMatchInfoObject.
     */
    static void AddTab(TabHost aTabHost, Context aContext, MatchInfo aMatchInfoObject, int aId)
    {
        LayoutInflater lInflator = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View lTabView = lInflator.inflate(R.layout.tabcontent,null);
        View lTabLayout = lTabView.findViewById(R.id.FullScoreCard_TabLayout);
        // Every tab uses the same tag; tabs are told apart only by position.
        TabHost.TabSpec lTabSpec = aTabHost.newTabSpec("tab");
        String IndicatorText = new String();
        // Label is the batting team's short name, then score/wickets, then the current over in
        // brackets; a score of 245 for 6 gives "<team> 245/6 (<over>)" for innings aId+1.
        IndicatorText = aMatchInfoObject.Innings(aId+1).BattingTeam().TeamInfo().TeamShortName() + " " + Integer.toString(aMatchInfoObject.Innings(aId+1).InningsScore().GetScore()) + "/" + Integer.toString(aMatchInfoObject.Innings(aId+1).InningsScore().GetWickets()) + " (" +aMatchInfoObject.Innings(aId+1).InningsScore().iCurOverNum+")";

        TextView lOvertext = (TextView)lTabView.findViewById(R.id.FullScoreCard_TabText);
        lOvertext.setText(IndicatorText);
        // The indicator is the whole inflated layout, so SetTabProperties can later find the label
        // and the flip button inside each tab view.
        lTabSpec.setIndicator(lTabLayout);

        Button lFlipButton = (Button) lTabView.findViewById(R.id.FullScoreCard_Flip);
        lFlipButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if( aMatchObject.IsLiveMatch() )
                {
                }
                // After toggling the flipper, the tabs are restyled so the button image is read
                // again from the engine's flipper state.
                ScorecardCommentaryFlipper.GetInstance().FlipButtonClicked(); 
                SetTabProperties(aMatchObject);
            }
        });

        // Initial image only; SetTabProperties replaces it with c_btn or s_btn on the selected
        // tab.
        lFlipButton.setBackgroundResource(R.drawable.c_btn);

        //Scorecard Tab
        Intent lTabSpecIntent = new Intent(aContext, ScorecardCommentaryFlipper.class);
        // The hosted activity receives the 1-based innings number under the "ScorecardData" extra.
        lTabSpecIntent.putExtra("ScorecardData", aId+1);
        lTabSpec.setContent(lTabSpecIntent);
        aTabHost.addTab(lTabSpec);
    }

    /**
     * The selected tab gets 40% of the screen width, 16-point black text narrowed to leave room
     * for the flip button, and a visible button. Other tabs get 20%, 12-point white text and a
     * hidden button. In a live match the innings now in play is yellow and the rest are blue;
     * otherwise the selected tab is light grey and the others dark grey. From the argument, only
     * the null check and CurInnings are used.
     */
    static void SetTabProperties(MatchInfo aInfo)
    {
        if(aInfo==null)
            return;

        // The button drawable's intrinsic size sets the tab height and the room reserved for the
        // button.
        Drawable lBtnFlip = aContext.getResources().getDrawable(R.drawable.c_btn);
        int lBtnWidth = lBtnFlip.getIntrinsicWidth();
        int lBtnHeight = lBtnFlip.getIntrinsicHeight();

        for(int lTabIndex=0; lTabIndex<aTabHost.getTabWidget().getTabCount(); lTabIndex++)
        {
            aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(0);
            if(lTabIndex == aTabHost.getCurrentTab())
            {
                if(iIsLive)
                {
                    // Innings numbers are 1-based, so tab index 0 corresponds to innings 1.
                    if(aInfo.CurInnings().InngsNum() == (lTabIndex+1))
                    {
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.fullscorecard_tab_yellow);
                        // A 480-pixel screen gives a 192-pixel selected tab.
                        int lWidth = (40*aScreenWidth)/100;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                        // Tab height is the button height plus 4 pixels, so the button fits inside
                        // with a margin.
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                        View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                        TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                        nameText.setGravity(Gravity.CENTER);
                        // The text is narrowed by the button width plus 4; for example, a
                        // 192-pixel tab with a 40-pixel button leaves 148 pixels.
                        nameText.setWidth(lWidth-lBtnWidth-4);
                        nameText.setHeight(lBtnHeight + 4);
                        nameText.setTextSize(16);
                        nameText.setTextColor(Color.BLACK);
                        nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                    }
                    else
                    {
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.fullscorecard_tab_blue);
                        int lWidth = (40*aScreenWidth)/100;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                        View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                        TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setWidth(lWidth-lBtnWidth-4);
                        nameText.setHeight(lBtnHeight + 4);
                        nameText.setTextSize(16);
                        nameText.setTextColor(Color.BLACK);
                        nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                    }
                }
                else
                {
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.tab_lightgrey);
                    int lWidth = (40*aScreenWidth)/100;
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                    View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                    TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                    nameText.setGravity(Gravity.CENTER);
                    nameText.setWidth(lWidth-lBtnWidth-4);
                    nameText.setHeight(lBtnHeight + 4);
                    nameText.setTextSize(16);
                    nameText.setTextColor(Color.BLACK);
                    nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                }
                //Set right flip button visibility
                Button lBtn = (Button) aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).findViewById(R.id.FullScoreCard_Flip);
                YahooCricketEngine engineInstance = YahooCricketEngine.GetEngineInstance();
                // A true flipper state shows c_btn and a false state shows s_btn.
                if (engineInstance.GetScorecardCommentaryFlipperState()) {
                    // Show commentary button
                    lBtn.setBackgroundResource(R.drawable.c_btn);
                } else {
                    // Show scorecard button
                    lBtn.setBackgroundResource(R.drawable.s_btn);
                }
                lBtn.setVisibility(View.VISIBLE); 
            }
            else
            {
                if(iIsLive)
                {
                    if(aInfo.CurInnings().InngsNum() == (lTabIndex+1))
                    {
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.fullscorecard_tab_yellow);
                        // Unselected tabs get 20% of the width; a 480-pixel screen gives 96
                        // pixels, with 92 for the text since no button space is reserved.
                        int lWidth = (20*aScreenWidth)/100;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                        View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                        TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                        nameText.setWidth(lWidth-4);
                        nameText.setHeight(lBtnHeight + 4);
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setTextSize(12);
                        nameText.setTextColor(Color.WHITE);
                        nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                    }
                    else
                    {
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.fullscorecard_tab_blue);
                        int lWidth = (20*aScreenWidth)/100;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                        aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                        View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                        TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                        nameText.setWidth(lWidth-4);
                        nameText.setHeight(lBtnHeight + 4);
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setTextSize(12);
                        nameText.setTextColor(Color.WHITE);
                        nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                    }
                }
                else
                {
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).setBackgroundResource(R.drawable.tab_darkgrey);
                    int lWidth = (20*aScreenWidth)/100;
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().width = lWidth;
                    aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).getLayoutParams().height = lBtnHeight + 4;
                    View v = aTabHost.getTabWidget().getChildTabViewAt(lTabIndex);
                    TextView nameText = (TextView)v.findViewById(R.id.FullScoreCard_TabText);
                    nameText.setGravity(Gravity.CENTER);
                    nameText.setWidth(lWidth-4);
                    nameText.setHeight(lBtnHeight + 4);
                    nameText.setTextSize(12);
                    nameText.setTextColor(Color.WHITE);
                    nameText.setTypeface(Typeface.SANS_SERIF ,Typeface.BOLD);
                }
                Button lBtn = (Button) aTabHost.getTabWidget().getChildTabViewAt(lTabIndex).findViewById(R.id.FullScoreCard_Flip);
                // GONE rather than hidden, so the button takes no space in the narrower tab.
                lBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the click listener only on the flip button of the currently selected tab, including
     * the one AddTab installed there; other tabs keep theirs.
     */
    static void SetFlipButtonListener(android.view.View.OnClickListener aListener)
    {
        Button lBtn = (Button) aTabHost.getTabWidget().getChildTabViewAt(aTabHost.getCurrentTab()).findViewById(R.id.FullScoreCard_Flip);
        lBtn.setOnClickListener(aListener);

    }

    static void SetTabclickListener(TabHost.OnTabChangeListener aListener)
    {
        // Replaces MyOnTabChangeListener, so afterwards tab changes restyle tabs and update
        // aCurrentTab only if the new listener does so.
        aTabHost.setOnTabChangedListener(aListener);
    }

    /**
     * Only appends tabs: if the match reports fewer innings than there are tabs, the extra tabs
     * stay. Each new index i becomes innings i+1, so 2 tabs and 3 innings add one tab for innings
     * 3. The parameter hides the static aMatchObject, and new flip buttons still read the static
     * field.
     */
    static void UpdateTabs(MatchInfo aMatchObject)
    {
        if( aMatchObject != null )
        {
            int lInningsCount = aMatchObject.TotalInnings();
            TabHost lTabHost = aTabHost;
            int lTabCount = lTabHost.getTabWidget().getTabCount();

            if( lTabCount != lInningsCount )
            {
                for(int i=lTabCount; i<lInningsCount;i++)
                {
                    AddTab(lTabHost, aContext, aMatchObject, i);
                }
            }
            // Always selects the last tab, even when none was added; a changed selection fires
            // whichever tab change listener is set.
            lTabHost.setCurrentTab((lTabHost.getTabWidget().getTabCount()-1));
            lTabHost.setVisibility(View.VISIBLE);
        }
    }
}
