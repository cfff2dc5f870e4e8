package com.yahoo.cricket.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yahoo.cricket.cache.MatchController;
import com.yahoo.cricket.cache.MatchModelListener;
import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.BatsmanRecord;
import com.yahoo.cricket.data.CricketFeed;
import com.yahoo.cricket.data.CricketSource;
import com.yahoo.cricket.data.MatchInfo;
import com.yahoo.cricket.image.ErrorDialogs;
import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.InningsInfo;
import com.yahoo.cricket.modelimpl.InningsSummary;
import com.yahoo.cricket.modelimpl.MatchModel;

import java.util.HashMap;
import java.util.Vector;

public class FullScoreCardLayout extends RelativeLayout implements MatchModelListener {
	
	private TableLayout bowlingTable;
	TableLayout battingTable;
	private Context context;
	float zoomFactor = 0;
	float widthRatio = 0;
	boolean compactMode = false;
	float heightRatio = 0;
	private int screenWidth = 0;
	ScoreTableHolder views;
	boolean loadPending = false;
	boolean bowlingStarted = false;
	boolean battingStarted = false;
	private int selectedInnings = 0;
	private boolean inningsRendered = false;
	MatchController presenter;
	static MatchModel currentMatch;
	static boolean enabled = false;
	MatchModelListener listener;
	private boolean isHighlighted;
	
	FullScoreCardLayout(Context context) {
		super(context);
		// currentMatch is static, so every instance of this layout sees the match most recently
		// set by any of them.
		currentMatch = TabManager.model;
		loadPending = false;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.fullscorecard_tabcontent, this, true);
		// Captured once here. A match that goes live or finishes later does not change the header
		// line colour or the name handling.
		isHighlighted = currentMatch.isLive();
		views = new ScoreTableHolder(this);
		views.map = new HashMap<Integer, String>();
		views.items = new Vector<BatsmanRecord>();
		// The context must be an Activity, or this cast throws.
		final Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		display.getHeight();
		presenter = MatchController.getInstance(this, currentMatch);
		listener = this;
		this.context = context;
	}
	
	/**
	 * Returns the number followed by its English ordinal suffix.
	 * 
	 * @param i
	 * @return
	 */
	private static String ordinalSuffix(final int i) {
		
		// Examples: 1 gives "1st", 3 gives "3rd", 11 gives "11th", 21 gives "21st".
		String o = new String();
		final int j = i;
		o = "" + j;
		return (1 == j % 10 && 11 != j && 111 != j ? o + "st"
		    : (2 == j % 10 ? o + "nd" : (3 == j % 10 ? o + "rd" : o + "th")));

	}
	
	/**
	 * Builds the batting, extras, total, fall of wickets and bowling tables for an innings.
	 * 
	 * @param index
	 */
	private void renderInnings(int index) {
				
		if ( currentMatch != null) {
		
			InningsSummary inning = currentMatch.getInnings(index);
			CricketSource battingTeam = inning.getCricketSource();
			CricketFeed bowlingTeam = inning.getCricketFeed();
			MatchInfo innings = inning.getScore();
			String len = battingTeam.getTeamInfo().TeamShortName();;
			String len2 = bowlingTeam.getTeamInfo().TeamShortName();;
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				            TableRow.LayoutParams.WRAP_CONTENT);
			TableLayout.LayoutParams lps = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
						 TableLayout.LayoutParams.WRAP_CONTENT);
			
			RelativeLayout tableHeader = (RelativeLayout) findViewById(R.id.FullScoreCard_RL2);
			tableHeader.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
			
			RelativeLayout lay = (RelativeLayout) findViewById(R.id.FullScoreCard_RLHeading);
			
			RelativeLayout.LayoutParams parame = (android.widget.RelativeLayout.LayoutParams) lay.getLayoutParams();
			// Header widths are 60 + 7 + 7 + 7 + 7 + 12 = 100 percent of the screen. At 480 px
			// that is 288, 33, 33, 33, 33 and 57, and integer division drops 3 px.
			parame.width=screenWidth*60/100;
			lay.setLayoutParams(parame);
			
			final TextView obj2 = (TextView) findViewById(R.id.FullScoreCard_Runs);
			obj2.setText("R");
			ViewGroup.LayoutParams params1 = (ViewGroup.LayoutParams) obj2.getLayoutParams();
			params1.width=screenWidth*7/100;
			obj2.setTextColor(Color.rgb(51, 51, 51));
			obj2.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			obj2.setLayoutParams(params1);
			final TextView obj3 = (TextView) findViewById(R.id.FullScoreCard_Balls);
			ViewGroup.LayoutParams params2 = (ViewGroup.LayoutParams) obj3.getLayoutParams();
			params2.width=screenWidth*7/100;
			obj3.setLayoutParams(params2);
			obj3.setTextColor(Color.rgb(51, 51, 51));
			obj3.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			obj3.setText("B");
			final TextView obj4 = (TextView) findViewById(R.id.FullScoreCard_4s);
			ViewGroup.LayoutParams params3 = (ViewGroup.LayoutParams) obj4.getLayoutParams();
			params3.width=screenWidth*7/100;
			obj4.setText("4s");
			obj4.setTextColor(Color.rgb(51, 51, 51));
			obj4.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			obj4.setLayoutParams(params3);
			final TextView obj5 = (TextView) findViewById(R.id.FullScoreCard_6s);
			ViewGroup.LayoutParams params4 = (ViewGroup.LayoutParams) obj5.getLayoutParams();
			params4.width=screenWidth*7/100;
			obj5.setLayoutParams(params4);
			obj5.setTextColor(Color.rgb(51, 51, 51));
			obj5.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			obj5.setText("6s");
			final TextView obj6 = (TextView) findViewById(R.id.FullScoreCard_SR);
			ViewGroup.LayoutParams params5 = (ViewGroup.LayoutParams) obj6.getLayoutParams();
			params5.width=screenWidth*12/100;
			obj6.setText("S/R");
			obj6.setTextColor(Color.rgb(51, 51, 51));
			obj6.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			obj6.setLayoutParams(params5);
			
			final View intro_line = (View)findViewById(R.id.Tabs_Line1);
			if(isHighlighted == true){
				intro_line.setBackgroundColor(Color.rgb(209, 145, 4));
			}
			else{
				intro_line.setBackgroundColor(Color.WHITE);
			}
			
			battingTable = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content);
			// Cleared before rebuilding so a repeat render does not stack a second set of rows.
			battingTable.removeAllViews();
			views.bottomTable = battingTable;
			
			TableLayout bowlingWithBottom = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_bowler);
			bowlingWithBottom.removeAllViews();
			views.extraTable = bowlingWithBottom;
			bowlingTable = bowlingWithBottom;
			
			// index is 1-based: innings 1 writes to tab 0 and prints "1st Innings.".
			View tab = TabManager.tabHost.getTabWidget().getChildTabViewAt(index-1);
			TextView teamName = (TextView) tab.findViewById(R.id.FullScoreCard_TabText);
			// The tab label has the form "<short name> <runs>/<wickets> (<summary>)". For example,
			// runs 245 and wickets 6 give "<short name> 245/6 (<summary>)".
			teamName.setText(len + " " +Integer.toString(inning.getScore().runs) +"/"+ Integer.toString(inning.getScore().wickets) + " (" + inning.getScore().summary + ")");
			teamName.setTextColor(Color.BLACK);
			
			String m1 = new String();
			Typeface Font1 = Typeface.SANS_SERIF;

			FullScoreCard.setProgress4Text(currentMatch.getMatchName() +", "+currentMatch.getVenue());
			FullScoreCard.setProgress3Text(currentMatch.getInfo());
			
			// Set batting team variables
			m1 = new String();
			m1 = len + " Batting";
			final TextView header2 = (TextView) findViewById(R.id.FullScoreCard_BattingTeam);
			header2.setText(m1);
			header2.setTextColor(Color.rgb(91, 90, 90));
			header2.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(201, 201, 201));
			header2.setTypeface(Typeface.SANS_SERIF, 1);
			String p1 = new String();
			p1 = ordinalSuffix(index) + " Innings. ";
			String r1 = new String();
			r1 = "Cur RR: " + Utils.formatTwoDecimals(inning.getScore().status);
			final TextView header3 = (TextView) findViewById(R.id.FullScoreCard_InningDetails);
			header3.setTextColor(Color.rgb(51, 51, 51));
			header3.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			header3.setText(p1);
			header3.setTypeface(Typeface.SANS_SERIF, 1);
			final TextView header4 = (TextView) findViewById(R.id.FullScoreCard_RRDetails);
			header4.setText(r1);
			header4.setTextColor(Color.rgb(51, 51, 51));
			header4.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			header4.setTypeface(Typeface.SANS_SERIF, 1);
			boolean isLive = isHighlighted;
			
			AbstractPager pager = battingTeam.getPager();
			
			// When the pager already reports finished, no rows are built and inningsRendered stays
			// false, so the next onMatchLoaded renders in full.
			if(pager.isPending()) {
				// Nothing to show yet, so request the data
				presenter.load();
			}
			else {
				int id = 1;
				while (pager != null && !pager.isPending()) {
					battingStarted = true;
					boolean b = false;
					final TableRow row = new TableRow(context);
					
					row.setLayoutParams(params);
					row.setBackgroundColor(Color.rgb(255, 255, 255));
					pager.advance();
					BatsmanDetails details = (BatsmanDetails) pager.getItem();
					// A null entry adds no row and does not advance id, so the ids stay in step
					// with the child indices.
					if(details != null)
					{
						if (details.GetStatus().equals("Batting"))
						{
							row.setBackgroundColor(Color.rgb(205, 201, 201));
							b = true;
						}
						final TextView playerName = new TextView(context);
						
						playerName.setTextColor(Color.rgb(0, 0, 0));
						// Batting cells take 25, 35, 7, 7, 7, 7 and 12 percent. The last five
						// match the header's R, B, 4s, 6s and S/R widths, so the columns line up.
						playerName.setWidth(screenWidth * 25 /100);
						playerName.setPadding(9, 7, 0, 7);
						playerName.setTextSize(12);
						playerName.setTypeface(Typeface.SANS_SERIF, 1);
						if (isLive) {
							String fullName = new String();
							boolean isName2 = false;
							if (fullName.equals(details.GetShortName())) {
								isName2 = true;
							}
							if (isName2 == true) {
								m1 = new String();
								m1 = m1.concat("* ");
								m1 = m1.concat(details.GetShortName());
								playerName.setText(m1);
							}
						}
						else {
							playerName.setText(details.GetShortName());
						}
						// When initials are available they replace whatever text was set above.
						// Otherwise the cell keeps that text and the map stores "Unknown".
						String shortName = Utils.initialsOf(details.GetShortName());
						if (shortName != null) {
							shortName = Utils.truncate(shortName, 15);
							playerName.setText(Html.fromHtml(shortName));
						}
						else {
							shortName = "Unknown";
						}

						row.addView(playerName);
						
						final TextView dismissal = new TextView(context);
						dismissal.setTextColor(Color.GRAY);
						dismissal.setWidth(screenWidth * 35 /100);
						dismissal.setTextSize(12);
						dismissal.setPadding(2, 7, 2, 7);
						dismissal.setTypeface(Font1);
						
						String m = details.DismissalDetails();
						String dismissalText = Utils.describeDismissal(m);
						if (dismissalText.equals("not out") || dismissalText.equals("Batting")) {
							// Set after the status check at the top of the loop, so for a not-out
							// batsman this drawable replaces the plain grey colour.
							row.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
							dismissal.setTextColor(Color.rgb(0, 0, 0));
						}
						// The literal string "null" from the feed means no dismissal and is shown
						// as a dash.
						if (m.equals("null")) {
							m = "-";
							dismissal.setText(m);
						}
						else {
							dismissal.setText(Html.fromHtml(dismissalText));
						}
						row.addView(dismissal);
						
						TextView p = new TextView(context);
						p.setTextColor(Color.rgb(0, 0, 0));
						p.setTextSize(12);
						p.setPadding(0, 7, 0, 7);
						p.setWidth(screenWidth * 7 /100);
						p.setGravity(Gravity.RIGHT);
						p.setTypeface(Typeface.SANS_SERIF, 1);
						if (b == true) {
							playerName.setTypeface(Typeface.SANS_SERIF, 1);
						}
						p.setText(new Integer(details.GetRuns()).toString());
						row.addView(p);

						TextView b1 = new TextView(context);
						b1.setTextColor(Color.rgb(0, 0, 0));
						b1.setTextSize(12);
						b1.setPadding(0, 7, 2, 7);
						b1.setWidth(screenWidth * 7 /100);
						b1.setGravity(Gravity.RIGHT);
						if (b == true) {
							playerName.setTypeface(Typeface.DEFAULT, 1);
						}
						b1.setText(Integer.toString(details.GetBallsFaced()));
						b1.setTypeface(Typeface.SANS_SERIF, 1);
						row.addView(b1);
						
						TextView f = new TextView(context);
						f.setTextColor(Color.GRAY);
						f.setTypeface(Font1);
						f.setGravity(Gravity.RIGHT);
						f.setWidth(screenWidth * 7 /100);
						f.setTextSize(12);
						f.setPadding(0, 7, 2, 7);
						f.setText(Integer.toString(details.GetNumberOfFours()));
						row.addView(f);

						TextView si = new TextView(context);
						si.setTextColor(Color.GRAY);
						si.setTypeface(Font1);
						si.setGravity(Gravity.RIGHT);
						si.setTextSize(12);
						si.setPadding(0, 7, 2, 7);
						si.setWidth(screenWidth * 7 /100);
						si.setText(Integer.toString(details.GetNumberOfSixers()));
						row.addView(si);

						TextView sr = new TextView(context);
						sr.setTextColor(Color.GRAY);
						sr.setTypeface(Font1);
						sr.setGravity(Gravity.RIGHT);
						sr.setWidth(screenWidth * 12 /100);
						sr.setTextSize(12);
						sr.setPadding(0, 7, 7, 7);
						sr.setText(Utils.formatTwoDecimals(details.GetStrikeRate()));
						row.addView(sr);

						// id advances by two per batsman, so row ids run 1, 3, 5, ..., one more
						// than the row's child index. views.map is keyed by these ids.
						row.setId(id);
						views.map.put(id, shortName);
						
						row.setOnClickListener(new FullScoreCardClickListener(this));
						row.setLayoutParams(params);

						battingTable.addView(row, lps);
						View viewLine = new View(context);
						viewLine.setBackgroundColor(Color.rgb(220, 220, 220));
						viewLine.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, 1));
						battingTable.addView(viewLine);
						// Each batsman takes a row and a separator line
						id+=1;
						id+=1;
					}
				}

				TableRow row1 =  new TableRow(context);
				row1.setLayoutParams(params);
				
				row1.setBackgroundColor(Color.rgb(255, 255, 255));
				
				// Blank cells keep the extras row at the same seven columns as a batsman row. The
				// update path in onMatchLoaded finds the extras label at child 1.
				TextView playerName1 = new TextView(context);
				playerName1.setText("");
				playerName1.setWidth(screenWidth * 25 /100);
				row1.addView(playerName1);

				TextView txt11= new TextView(context);
				txt11.setTextColor(Color.GRAY);
				txt11.setTextSize(12);
				txt11.setWidth(screenWidth * 35 /100);
				txt11.setPadding(0, 7, 0, 7);
				txt11.setText("Extras (b "+battingTeam.getPrimaryText()+", lb "+battingTeam.getSecondaryText()+", w "+battingTeam.getTertiaryText()+", nb "+battingTeam.getQuaternaryText()+")");
				txt11.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				row1.addView(txt11);
				
				TextView p1o = new TextView(context);
				p1o.setTextColor(Color.rgb(0, 0, 0));
				p1o.setTypeface(Typeface.SANS_SERIF, 1);
				p1o.setWidth(screenWidth * 7 /100);
				p1o.setTextSize(12);
				p1o.setPadding(0, 7, 0, 7);
				p1o.setGravity(Gravity.RIGHT);
				p1o.setText(battingTeam.getQuinaryText());
				row1.addView(p1o);

				TextView bo= new TextView(context);
				bo.setText("");
				bo.setWidth(screenWidth * 7 /100);
				row1.addView(bo);

				TextView fo = new TextView(context);
				fo.setText("");
				fo.setWidth(screenWidth * 7 /100);
				row1.addView(fo);

				TextView sio= new TextView(context);
				sio.setText("");
				sio.setWidth(screenWidth * 7 /100);
				row1.addView(sio);

				TextView sro = new TextView(context);
				sro.setText("");
				sro.setWidth(screenWidth * 12 /100);
				row1.addView(sro);
				
				// The extras row and its black line follow the last batsman separator, so with
				// eleven batsmen they land at children 22 and 23.
				battingTable.addView(row1);
				View viewLine3 = new View(context);
				viewLine3.setBackgroundColor(Color.BLACK);
				
				ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(screenWidth,
						1);
				viewLine3.setLayoutParams(viewParam);
				battingTable.addView(viewLine3);
				
				TableLayout battingTableTotal = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_tot);
				battingTableTotal.removeAllViews();

				TableRow row2 =  new TableRow(context);
				row2.setLayoutParams(params);
				
				row2.setBackgroundColor(Color.rgb(205, 201, 201));
				
				TextView playerName2 = new TextView(context);
				playerName2.setText("Total");
				playerName2.setWidth(screenWidth * 35 /100);
				// Left padding equal to the name column width lines "Total" up with the dismissal
				// column.
				playerName2.setPadding((screenWidth * 25 /100) + 2, 7, 0, 7);
				playerName2.setTextColor(Color.GRAY);
				playerName2.setTextSize(12);
				playerName2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				row2.addView(playerName2);

				TextView txt12= new TextView(context);
				String m2 = new String();
				txt12.setWidth(screenWidth * 30 /100);
				m2= Integer.toString(innings.runs)+"/"+ Integer.toString(innings.wickets)+" ("+innings.summary+")";
				
				txt12.setText(m2);
				txt12.setTextSize(14);
				txt12.setGravity(Gravity.RIGHT);
				txt12.setTextColor(Color.BLACK);
				txt12.setTypeface(Typeface.SANS_SERIF, 1);
				txt12.setPadding(0, 7, screenWidth*25/100, 7);
				row2.addView(txt12);

				views.middleTable = battingTableTotal;

				View viewLine6 = new View(context);
				viewLine6.setBackgroundColor(Color.rgb(220, 220, 220));
				viewLine6.setLayoutParams(viewParam);
				battingTableTotal.addView(row2);
				battingTableTotal.addView(viewLine6);
				
				TableLayout battingTableFOW = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_fow);
				battingTableFOW.removeAllViews();

				TableRow row3 =  new TableRow(context);
				row3.setLayoutParams(params);

				row3.setBackgroundColor(Color.rgb(255, 255, 255));
				
				TextView txt13 = new TextView(context);
				txt13.setText("FOW");
				txt13.setPadding(9, 7, 0, 7);
				txt13.setTextSize(12);
				txt13.setWidth(screenWidth * 25 /100);
				txt13.setTextColor(Color.rgb(0, 0, 0));
				txt13.setTypeface(Typeface.SANS_SERIF, 1);
				row3.addView(txt13);
				AbstractPager fowFeed = battingTeam.getSecondaryPager();
				InningsInfo inn = (InningsInfo)battingTeam;
				if(fowFeed!=null)
				{
					// The fall of wickets pager is rewound first because it is walked again on
					// every render and every update.
					fowFeed.load();
					fowFeed.rewind();
					String fowText = new String();
					
					while(!fowFeed.isPending() )
					{
						fowFeed.advance();
						BatsmanRecord r = (BatsmanRecord) fowFeed.getItem();
						r.setDetails(inn.findBatsman(r));
						views.items.add(r);
						String text = Utils.initialsOf(inn.findBatsman(r).GetShortName());
						fowText = fowText.concat(r.getDetails()+"-"+r.getCountry()+ " ("+Utils.truncate(text, 15)+", "+r.getTeam()+" Over) ");
					}
					TextView txt14= new TextView(context);

					txt14.setTextColor(Color.GRAY);
					txt14.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					txt14.setTextSize(12);
					txt14.setPadding(2, 7, 0, 7);
					
					txt14.setText(Html.fromHtml(fowText));
					row3.addView(txt14);
				}
				
				battingTableFOW.addView(row3);
				
				views.topTable = battingTableFOW;
				
				TableRow row10 = new TableRow(context);
				TableRow.LayoutParams parame1 = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				parame1.height=100;
				row10.setLayoutParams(parame1);
				
				row10.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
				TextView bowlHead = new TextView(context);
				bowlHead.setTextColor(Color.rgb(51, 51, 51));
				bowlHead.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));

				bowlHead.setTypeface(Typeface.SANS_SERIF, 1);
				m2 = new String();
				bowlHead.setPadding(9, 0, 0, 0);
				m2 = len2 +" Bowling";

				bowlHead.setTextSize(14);
				
				// The bowling name takes 44 percent and each of the seven figures 8 percent, 44 +
				// 56 = 100. Bowler rows below use the same widths so they line up with this
				// header.
				bowlHead.setWidth(screenWidth * 44 /100);
				bowlHead.setText(m2);
				row10.addView(bowlHead);
				TextView oBowl = new TextView(context);
				oBowl.setTextColor(Color.rgb(51, 51, 51));
				oBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));

				oBowl.setTypeface(Typeface.SANS_SERIF, 1);
				oBowl.setTextSize(14);
				
				oBowl.setWidth(screenWidth * 8 /100);
				oBowl.setText("O");
				row10.addView(oBowl);
				TextView mBowl = new TextView(context);
				mBowl.setTextColor(Color.rgb(51, 51, 51));
				mBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				mBowl.setTypeface(Typeface.SANS_SERIF, 1);
				mBowl.setTextSize(14);
				
				mBowl.setText("M");
				mBowl.setWidth(screenWidth * 8 /100);
				row10.addView(mBowl);
				TextView rBowl = new TextView(context);
				rBowl.setTextColor(Color.rgb(51, 51, 51));
				rBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				rBowl.setTypeface(Typeface.SANS_SERIF, 1);
				rBowl.setTextSize(14);
				
				rBowl.setWidth(screenWidth * 8 /100);
				rBowl.setText("R");
				row10.addView(rBowl);
				TextView wBowl = new TextView(context);
				wBowl.setTextColor(Color.rgb(51, 51, 51));
				wBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				wBowl.setTypeface(Typeface.SANS_SERIF, 1);
				wBowl.setTextSize(14);
				wBowl.setWidth(screenWidth * 8 /100);
				wBowl.setText("W");
				row10.addView(wBowl);
				TextView nBowl = new TextView(context);
				nBowl.setTextColor(Color.rgb(51, 51, 51));
				
				nBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				nBowl.setTypeface(Typeface.SANS_SERIF, 1);
				nBowl.setTextSize(14);
				
				nBowl.setText("NB");
				nBowl.setWidth(screenWidth * 8 /100);
				row10.addView(nBowl);
				TextView wNBowl = new TextView(context);
				wNBowl.setTextColor(Color.rgb(51, 51, 51));
				wNBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				wNBowl.setTypeface(Typeface.SANS_SERIF, 1);
				
				wNBowl.setTextSize(14);
				wNBowl.setText("WB");
				wNBowl.setWidth(screenWidth * 8 /100);
				row10.addView(wNBowl);
				TextView eBowl = new TextView(context);
				eBowl.setTextColor(Color.rgb(51, 51, 51));
				eBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				eBowl.setTypeface(Typeface.SANS_SERIF, 1);
				
				eBowl.setTextSize(14);
				eBowl.setWidth(screenWidth * 8 /100);
				eBowl.setText("E/R");
				eBowl.setPadding(0, 0, 10, 0);
				
				eBowl.setGravity(Gravity.RIGHT);
				row10.addView(eBowl);
				
				row10.setPadding(0, 10, 0, 0);
				
				// The header is added first so it is child 0. The update path in onMatchLoaded
				// relies on this when it starts at child 1.
				bowlingTable.addView(row10);
				
				AbstractPager bowlerPager = bowlingTeam.getPager();
				
				while (bowlerPager != null && !bowlerPager.isPending()) {
					bowlingStarted = true;
					bowlerPager.advance();
					BowlerDetails bdetails = (BowlerDetails) bowlerPager.getItem();
					final TableRow row12 = new TableRow(context);
					boolean b1 = false;

					row12.setLayoutParams(params);
					row12.setBackgroundColor(Color.rgb(255, 255, 255));
					if (bdetails.IsNowBowling()) {
						row12.setBackgroundColor(Color.rgb(205, 201, 201));
						b1 = true;
					}
					
					final TextView playerName5 = new TextView(context);
					playerName5.setPadding(9, 7, 0, 7);
					playerName5.setTextColor(Color.rgb(0, 0, 0));
					if (b1 == true) {
						playerName5.setTypeface(Typeface.SANS_SERIF, 1);
					}
					String shortName = Utils.initialsOf(bdetails.GetShortName());
					shortName = Utils.truncate(shortName, 15);
					playerName5.setText(Html.fromHtml(shortName));
					playerName5.setTextSize(12);
					playerName5.setWidth(screenWidth * 44 /100);
					
					row12.addView(playerName5);

					TextView over = new TextView(context);
					over.setTextColor(Color.rgb(0, 0, 0));
					over.setTypeface(Typeface.SANS_SERIF, 1);
					over.setTextSize(12);
					over.setPadding(0, 7, 0, 7);
					over.setWidth(screenWidth * 8 /100);
					playerName5.setTypeface(Typeface.SANS_SERIF, 1);

					over.setText(bdetails.GetNumberOfOversBowled());
					row12.addView(over);
					
					TextView maiden = new TextView(context);
					maiden.setTextColor(Color.GRAY);
					maiden.setTypeface(Typeface.DEFAULT, 0);
					maiden.setTextSize(12);
					maiden.setPadding(0, 7, 0, 7);
					maiden.setWidth(screenWidth * 8 /100);
					maiden.setText(bdetails.GetNumberOfMaidens());
					row12.addView(maiden);

					TextView runs = new TextView(context);
					runs.setTextColor(Color.rgb(0, 0, 0));
					runs.setTextSize(12);
					runs.setPadding(0, 7, 0, 7);
					runs.setWidth(screenWidth * 8 /100);
					runs.setTypeface(Typeface.DEFAULT, 1);
					if (b1 == true) {
						runs.setTypeface(Typeface.SANS_SERIF, 1);
					}
					runs.setText(bdetails.GetRuns());
					row12.addView(runs);

					TextView wickets = new TextView(context);
					wickets.setTextColor(Color.GRAY);
					wickets.setTextSize(12);
					wickets.setPadding(0, 7, 0, 7);
					wickets.setWidth(screenWidth * 8 /100);
					wickets.setTypeface(Typeface.SANS_SERIF, 0);
					wickets.setText(bdetails.WicketsTaken());
					row12.addView(wickets);

					TextView no = new TextView(context);
					no.setTextColor(Color.GRAY);
					no.setTypeface(Typeface.SANS_SERIF, 0);
					no.setTextSize(12);
					no.setPadding(0, 7, 0, 7);
					no.setWidth(screenWidth * 8 / 100);
					no.setText(bdetails.GetNoBalls());
					row12.addView(no);

					TextView wide = new TextView(context);
					wide.setTextColor(Color.GRAY);
					wide.setTypeface(Typeface.SANS_SERIF, 0);
					wide.setTextSize(12);
					wide.setPadding(0, 7, 0, 7);
					wide.setWidth(screenWidth * 8 / 100);
					wide.setText(bdetails.GetWides());
					row12.addView(wide);

					TextView density = new TextView(context);
					density.setWidth(screenWidth * 8 /100);
					density.setTextColor(Color.GRAY);
					density.setTypeface(Typeface.SANS_SERIF, 0);
					density.setTextSize(12);
					density.setGravity(Gravity.RIGHT);
					density.setPadding(0, 7, 10, 7);
					density.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
					row12.addView(density);

					bowlingTable.addView(row12, lps);

					View viewLine11 = new View(context);
					viewLine11.setBackgroundColor(Color.rgb(205, 201, 201));
					viewLine11.setLayoutParams(viewParam);
					bowlingTable.addView(viewLine11);
				}
				// Set only after a full build. From then on onMatchLoaded updates these views in
				// place instead of rebuilding them.
				inningsRendered = true;
			}
		}
	}

	/**
	 * Shows the error dialog for the given error, once while one is pending.
	 * 
	 * @param id The error ID.
	 */
	private void fetchScoreCard(final int id) {
		
		// Only one dialog is shown while loadPending is true. Later errors show nothing until the
		// flag is cleared.
		if (!loadPending) {
			loadPending = true;
			FullScoreCardCallback callback = new FullScoreCardCallback(this);
			ErrorDialogs.showErrorDialog(id, context, callback);
		}
	}
	
	
	public final void onShow() {
		
		presenter.setView(this);
		
		// If the match is not loaded yet, nothing is drawn here and onMatchLoaded does the first
		// render.
		if ( presenter != null && presenter.isLoaded()) {
			renderInnings(selectedInnings);
		}	
		
		ScrollView scrollView = (ScrollView)findViewById(R.id.FullScoreCard_scroll);
		scrollView.setVerticalScrollBarEnabled(false);
		// The touch listener is attached on every show and removed in onHide, so the two calls
		// must stay paired.
		scrollView.setOnTouchListener(new FullScoreCardTouchListener(this));
		((ScrollView)findViewById(R.id.FullScoreCard_scroll)).fullScroll(ScrollView.FOCUS_UP);
		
		RelativeLayout topBar =  (RelativeLayout)findViewById(R.id.FullScoreCard_RL2);
		topBar.setVisibility(VISIBLE);	
		
		return;
	}

	public final void setInnings(final int number) {
		// Uses the same 1-based numbering as the tabs. The change shows only on the next render or
		// update.
		selectedInnings = number;
		return;
	}
	
	@Override
	public final void onMatchChanged(final MatchModel m) {
		currentMatch = m;
		
		// A missing match, or one with no innings, shows error dialog -4 instead of drawing.
		if (null == currentMatch || 0 == currentMatch.getInningsCount()) {
			fetchScoreCard(-4);
		} else {
			// Tabs are refreshed before rendering because renderInnings writes into the tab view
			// of the selected innings.
			TabManager.refreshTabs(currentMatch);
			renderInnings(selectedInnings);
		}
		
		return;
	}

	public final void onHide() {
		
		((ScrollView)findViewById(R.id.FullScoreCard_scroll)).setOnTouchListener(null);
			
		return;
	}

	@Override
	public final void onLoadFailed(final int error) {
		
		// Code 200 shows no dialog, -1 is reported as error -4, and every other code as error -1.
		switch(error) {
			
		case 200:
			break;
			
		case -1:	
			fetchScoreCard(-4);
			break;
			
		default:					
			fetchScoreCard(-1);
			break;			
		}
	}

	@Override
	public final void onMatchLoaded(final MatchModel m) {
		
		currentMatch = m;
		TabHost tc = TabManager.tabHost;
		int tbt = tc.getTabWidget().getTabCount();
		int ct = tc.getCurrentTab();
		int it = currentMatch.getInningsCount();
		boolean newTabs = false;
		int n = 0;
		// Tabs are added only for innings beyond the current tab count. For example, 2 tabs and 3
		// innings add one tab for index 2 and set n to 1.
		for (int i = tbt; i < it; i++) {
			TabManager.addTab(tc, context, currentMatch, i);
			n++;
			newTabs = true;
		}
		
		// If the user was on the last tab before the new ones, follow to the newest. With ct 1, it
		// 3 and n 1 the test is 1 == 1 and the current tab moves to index 2.
		if (ct == it - n - 1) {
			tc.setCurrentTab(tc.getTabWidget().getTabCount() - 1);
		}
		
		TabManager.updateTabStyles(currentMatch);
		
		// The first load draws everything. Later loads only rewrite existing views, and when new
		// tabs were just added neither happens here.
		if (false == inningsRendered) {
			renderInnings(selectedInnings);
		} else {
			if (newTabs == false) {
				
				int index = selectedInnings;
				
				if ( currentMatch != null) {
					
					ScoreTableHolder views = this.views;
					InningsSummary inning = currentMatch.getInnings(index);
					CricketSource battingTeam = inning.getCricketSource();
					CricketFeed bowlingTeam = inning.getCricketFeed();
					MatchInfo innings = inning.getScore();
					final Context context = this.context;
					
					String len = battingTeam.getTeamInfo().TeamShortName();;
					bowlingTeam.getTeamInfo().TeamShortName();
					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						            TableRow.LayoutParams.WRAP_CONTENT);
					TableLayout.LayoutParams lps = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
								 TableLayout.LayoutParams.WRAP_CONTENT); 
					// These holder fields hold the tables assigned in renderInnings: bottomTable
					// is batting, extraTable bowling, middleTable the total and topTable the fall
					// of wickets.
					TableLayout battingTable = views.bottomTable;
					TableLayout bowlingTable = views.extraTable;
					TableLayout extraTable = views.middleTable;
					TableLayout wktTable = views.topTable;
					
					FullScoreCard.setProgress2Text(currentMatch.getStatus2());

					TabWidget tw = TabManager.tabHost.getTabWidget();
					View tab = tw.getChildTabViewAt(index-1);
					TextView teamName = (TextView) tab.findViewById(R.id.FullScoreCard_TabText);
					teamName.setText( new StringBuilder().append(len).append(" ").append(Integer.toString(inning.getScore().runs)).append("/").append(Integer.toString(inning.getScore().wickets)).append(" (").append(inning.getScore().summary).append(")").toString());
					String p1 = new String();
					p1 = ordinalSuffix(index) + " Innings. ";
					String r1 = new String();
					r1 = "Cur RR: " + Utils.formatTwoDecimals(inning.getScore().status);
					final TextView header3 = (TextView) findViewById(R.id.FullScoreCard_InningDetails);
					header3.setText(p1);
					final TextView header4 = (TextView) findViewById(R.id.FullScoreCard_RRDetails);
					header4.setText(r1);
					
					AbstractPager batPager = battingTeam.getPager();
					// count is a child index in the batting table, not a batsman number; batsman k
					// lives at child 2k.
					int count = 0;
					while (batPager != null && !batPager.isPending()) {
						
						batPager.advance();
						BatsmanDetails details = (BatsmanDetails) batPager.getItem();
						
						// Only rows that already exist are updated
						if (details != null && count < battingTable.getChildCount()) {
							// When middleHeight is 1 an extra child sits just after index
							// topHeight, so the counter steps over it to stay on a batsman row.
							if(views.middleHeight == 1 && count == views.topHeight + 1) {
								count++;
							}
							
							TableRow row1 = (TableRow) battingTable.getChildAt(count);
							
							TextView playerName = (TextView) row1.getChildAt(0);
							playerName.setText(Html.fromHtml(Utils.initialsOf(details.GetShortName())));

							TextView dismissal = (TextView) row1.getChildAt(1);
							String dismissalDetails = details.DismissalDetails();
							String dismissalText = Utils.describeDismissal(dismissalDetails);
							if (dismissalDetails.equals("null")) {
								dismissalDetails = "-";
								dismissal.setText(dismissalDetails);
							}
							else {
								dismissal.setText(Html.fromHtml(dismissalText));
							}
							// Both branches set the background and text colour, because a row can
							// change from not out to out between updates.
							if (dismissalText.equals("not out") || dismissalText.equals("Batting")) {
								row1.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
								dismissal.setTextColor(Color.rgb(0, 0, 0));
							}
							else
							{
								row1.setBackgroundColor(Color.rgb(255, 255, 255));
								dismissal.setTextColor(Color.GRAY);
							}

							TextView runs = (TextView) row1.getChildAt(2);
							runs.setText(Integer.toString(details.GetRuns()));
							runs.setTextColor(Color.rgb(0, 0, 0));

							TextView balls = (TextView) row1.getChildAt(3);
							balls.setText(Integer.toString(details.GetBallsFaced()));
							balls.setTextColor(Color.rgb(0, 0, 0));

							TextView fours = (TextView) row1.getChildAt(4);
							fours.setText(Integer.toString(details.GetNumberOfFours()));
							fours.setTextColor(Color.GRAY);

							TextView sixes = (TextView) row1.getChildAt(5);
							sixes.setText(Integer.toString(details.GetNumberOfSixers()));
							sixes.setTextColor(Color.GRAY);

							TextView sr = (TextView) row1.getChildAt(6);
							sr.setText(Utils.formatTwoDecimals(details.GetStrikeRate()));
							sr.setTextColor(Color.GRAY);
							// Step by two to pass the separator line that follows every batsman
							// row.
							count+=2;
						}
					}
					count = battingTable.getChildCount();
					TableRow row13 = null;
					if (views.middleHeight == 1) {
						// With eleven batsmen the rows and separators fill children 0 to 21, so
						// the extras row built by renderInnings sits at child 22. When
						// middleHeight is 1 one more child comes before it and the index becomes
						// 23.
						row13 = (TableRow) battingTable.getChildAt(23);
					}
					else
					{
						row13 = (TableRow) battingTable.getChildAt(22);
					}
					// getChildAt returns null past the last child, so if the table is shorter than
					// that, the extras, total, fall of wickets and bowling updates are all skipped
					// on this pass.
					if(row13 != null)
					{
						TextView extras = (TextView) row13.getChildAt(1);
						
						extras.setText("Extras (b "+battingTeam.getPrimaryText()+", lb "+battingTeam.getSecondaryText()+", w "+battingTeam.getTertiaryText()+", nb "+battingTeam.getQuaternaryText()+")");
						
						count = extraTable.getChildCount();
						TableRow row2 = (TableRow) extraTable.getChildAt(0);
						count = row2.getChildCount();
						TextView txt1 = (TextView) row2.getChildAt(1);
						txt1.setText(Integer.toString(innings.runs)+"/"+ Integer.toString(innings.wickets)+" ("+innings.summary+")");
						
						row2 = (TableRow) wktTable.getChildAt(0);
						txt1 = (TextView) row2.getChildAt(1);
						AbstractPager fowFeed = battingTeam.getSecondaryPager();
						InningsInfo inn = (InningsInfo)battingTeam;
						if(fowFeed!=null)
						{
							fowFeed.load();
							fowFeed.rewind();
							String fowText = new String();
							while(!fowFeed.isPending() )
							{
								fowFeed.advance();
								BatsmanRecord r = (BatsmanRecord) fowFeed.getItem();
								if(inn.findBatsman(r) != null)
								{
									r.setDetails(inn.findBatsman(r));
									views.items.add(r);
									String text = Utils.initialsOf(inn.findBatsman(r).GetShortName());
									fowText = fowText.concat(r.getDetails()+"-"+r.getCountry()+ " ("+text+", "+r.getTeam()+" Over) ");
								}
							}
							if(fowText != null && txt1 != null)
								txt1.setText(Html.fromHtml(fowText));
						}
						
						batPager = bowlingTeam.getPager();
						count = bowlingTable.getChildCount();
						// Child 0 of the bowling table is the header row, so bowler rows sit at
						// odd indices 1, 3, 5 with separators between them.
						int count1 = 1;
						while (batPager != null && !batPager.isPending()) {
						
							batPager.advance();
							BowlerDetails bdetails = (BowlerDetails) batPager.getItem();
							
							if (count1 < bowlingTable.getChildCount()) {
								
								TableRow row12 = (TableRow) bowlingTable.getChildAt(count1);
								if (bdetails.IsNowBowling()) {
									row12.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
								}
								
								TextView playerName = (TextView) row12.getChildAt(0);
								playerName.setText(Html.fromHtml(Utils.initialsOf(bdetails.GetShortName())));
								
								TextView over = (TextView) row12.getChildAt(1);
								over.setText(bdetails.GetNumberOfOversBowled());
								
								TextView maiden = (TextView) row12.getChildAt(2);
								maiden.setText(bdetails.GetNumberOfMaidens());
								
								TextView runs = (TextView) row12.getChildAt(3);
								runs.setText(bdetails.GetRuns());
								
								TextView wickets = (TextView) row12.getChildAt(4);
								wickets.setText(bdetails.WicketsTaken());
								
								TextView no = (TextView) row12.getChildAt(5);
								no.setText(bdetails.GetNoBalls());
		
								TextView wide = (TextView) row12.getChildAt(6);
								wide.setText(bdetails.GetWides());
		
								TextView density = (TextView) row12.getChildAt(7);
								density.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
								count1+=2;
							}
							else
							{
								// Bowlers beyond the rows already built are appended with their
								// own separator, so the bowling table can grow between loads.
								// Batting rows are only ever rewritten here.
								TableRow row11 =  new TableRow(context);
								row11.setLayoutParams(params);
								
								row11.setBackgroundColor(Color.rgb(255, 255, 255));
								final ViewGroup.LayoutParams lps1 = new ViewGroup.LayoutParams(screenWidth,
										1);
								if (bdetails.IsNowBowling()) {
									row11.setBackgroundColor(Color.rgb(205, 201, 201));
								}
								TextView playerName1 = new TextView(context);
								playerName1.setPadding(9, 7, 0, 7);
								playerName1.setTextColor(Color.rgb(0, 0, 0));
								playerName1.setTypeface(Typeface.DEFAULT, 1);
								
								playerName1.setText(Html.fromHtml(Utils.initialsOf(bdetails.GetShortName())));
								playerName1.setTextSize(12);
								playerName1.setWidth(screenWidth * 44 /100);
								row11.addView(playerName1);

								TextView over1 = new TextView(context);
								over1.setTextColor(Color.rgb(0, 0, 0));

								over1.setTypeface(Typeface.DEFAULT, 1);
								over1.setTextSize(12);
								over1.setPadding(0, 7, 0, 7);
								over1.setWidth(screenWidth * 8 /100);
								playerName1.setTypeface(Typeface.DEFAULT, 1);
								
								over1.setText(bdetails.GetNumberOfOversBowled());
								row11.addView(over1);
								
								TextView bo1 = new TextView(context);
								bo1.setTextColor(Color.GRAY);
								bo1.setTypeface(Typeface.DEFAULT, 0);
								bo1.setTextSize(12);
								bo1.setPadding(0, 7, 0, 7);
								bo1.setWidth(screenWidth * 8 /100);
								bo1.setText(bdetails.GetNumberOfMaidens());
								row11.addView(bo1);

								TextView fo1 = new TextView(context);
								fo1.setTextColor(Color.rgb(0, 0, 0));
								fo1.setTextSize(12);
								fo1.setPadding(0, 7, 0, 7);
								fo1.setWidth(screenWidth * 8 /100);
								fo1.setTypeface(Typeface.DEFAULT, 1);
								fo1.setTypeface(Typeface.DEFAULT, 1);
								fo1.setText(bdetails.GetRuns());
								row11.addView(fo1);

								TextView wickets1 = new TextView(context);
								wickets1.setTextColor(Color.GRAY);
								wickets1.setTextSize(12);
								wickets1.setPadding(0, 7, 0, 7);
								wickets1.setWidth(screenWidth * 8 /100);
								wickets1.setTypeface(Typeface.DEFAULT, 0);
								wickets1.setText(bdetails.WicketsTaken());
								row11.addView(wickets1);

								TextView sio1 = new TextView(context);
								sio1.setTextColor(Color.GRAY);
								sio1.setTypeface(Typeface.DEFAULT, 0);
								sio1.setTextSize(12);
								sio1.setPadding(0, 7, 0, 7);
								sio1.setWidth(screenWidth * 8 /100);
								sio1.setText(bdetails.GetNoBalls());
								row11.addView(sio1);

								TextView so1 = new TextView(context);
								so1.setTextColor(Color.GRAY);
								so1.setTypeface(Typeface.DEFAULT, 0);
								so1.setTextSize(12);
								so1.setPadding(0, 7, 0, 7);
								so1.setWidth(screenWidth * 8 /100);
								so1.setText(bdetails.GetWides());
								row11.addView(so1);

								TextView sro1 = new TextView(context);
								sro1.setWidth(screenWidth * 8 /100);
								sro1.setTextColor(Color.GRAY);
								sro1.setTypeface(Typeface.DEFAULT, 0);
								sro1.setTextSize(12);
								sro1.setGravity(Gravity.RIGHT);
								sro1.setPadding(0, 7, 5, 7);
								sro1.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
								row11.addView(sro1);

								bowlingTable.addView(row11, lps);

								View viewLine11 = new View(context);
								viewLine11.setBackgroundColor(Color.rgb(205, 201, 201));
								viewLine11.setLayoutParams(lps1);
								bowlingTable.addView(viewLine11);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onRefreshStarted() {
		final ProgressBar pBar = (ProgressBar) findViewById(R.id.FullScoreCard_LoadingIndicator);
		pBar.setVisibility(GONE);
	}

	@Override
	public final void onRefreshStopped() {
		final ProgressBar pBar = (ProgressBar) findViewById(R.id.FullScoreCard_LoadingIndicator);
		pBar.setVisibility(VISIBLE);
		pBar.bringToFront();
	}

	@Override
	public final void onRefreshFailed() {
		presenter.reloadAll();
	}	
}
