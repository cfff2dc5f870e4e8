/*
 * Shows a scrollable full scorecard for one innings of a static match shared by all instances: a
 * batting table ending in an extras row, a total row, a fall-of-wickets row and a bowling table,
 * plus the heading and the innings tab label. renderInnings clears these tables and builds every
 * row from the innings pagers. onMatchLoaded either calls it (while inningsRendered is false) or
 * rewrites the text of the existing rows in place, which depends on the child order renderInnings
 * leaves: in the batting and bowling tables each data row is followed by a one-pixel separator
 * view. The MatchController presenter drives the MatchModelListener callbacks, onShow and onHide
 * attach and detach the scroll touch listener, and setInnings only chooses which innings the next
 * render or update uses. Empty matches and load failures go through fetchScoreCard, which shows an
 * error dialog only while loadPending is still false.
 */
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

/**
 * Implements MatchModelListener so the MatchController fetched in the constructor can report load,
 * change and refresh events; every one of those callbacks that receives a match stores it in the
 * static currentMatch before drawing.
 */
public class FullScoreCardLayout extends RelativeLayout implements MatchModelListener {
	
	/**
	 * Bowling table; renderInnings clears it and points it at the same view it stores as
	 * views.extraTable.
	 */
	private TableLayout bowlingTable;
	/**
	 * Batting table, rebuilt by renderInnings; the in-place update in onMatchLoaded reaches the
	 * same view through views.bottomTable.
	 */
	TableLayout battingTable;
	private Context context;
	float zoomFactor = 0;
	float widthRatio = 0;
	boolean compactMode = false;
	float heightRatio = 0;
	/**
	 * Display width in pixels, read once in the constructor; every column width and padding is a
	 * percentage of it using integer division, so a 480-pixel screen gives 7% columns of 33 pixels
	 * (3360 / 100).
	 */
	private int screenWidth = 0;
	/**
	 * Holder for the four scorecard tables plus the row-id map and the fall-of-wickets records;
	 * renderInnings fills it and the update path in onMatchLoaded reads the tables back from it.
	 */
	ScoreTableHolder views;
	/**
	 * Set when an error dialog is shown; while true, further fetchScoreCard calls do nothing.
	 * Besides its initial value, only the constructor sets it false in this class.
	 */
	boolean loadPending = false;
	boolean bowlingStarted = false;
	boolean battingStarted = false;
	/**
	 * Innings index passed to getInnings; the tab labelled for it is this index minus one. It
	 * starts at 0 and changes only through setInnings.
	 */
	private int selectedInnings = 0;
	/**
	 * Becomes true only at the end of a render that found batting data; until then onMatchLoaded
	 * does a full rebuild instead of an in-place update.
	 */
	private boolean inningsRendered = false;
	/**
	 * Controller obtained with this layout as its listener; onShow registers this layout as its
	 * view again before drawing.
	 */
	MatchController presenter;
	/**
	 * Static, so every instance shares the match last assigned by the constructor, onMatchChanged
	 * or onMatchLoaded.
	 */
	static MatchModel currentMatch;
	static boolean enabled = false;
	MatchModelListener listener;
	/**
	 * Snapshot of the match's live flag taken at construction; it picks the colour of the tab line
	 * and the live branch for batsman names, and is not refreshed later.
	 */
	private boolean isHighlighted;
	
	/**
	 * Inflates the tab content into this layout, so every findViewById below resolves against it.
	 * TabManager.model must already be set because isLive is called on it, and the context must be
	 * an Activity for the display lookup to cast.
	 */
	FullScoreCardLayout(Context context) {
		super(context);
		currentMatch = TabManager.model;
		loadPending = false;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fullscorecard_tabcontent, this, true);
		isHighlighted = currentMatch.isLive();
		views = new ScoreTableHolder(this);
		// The map and the records list start empty here; renderInnings and onMatchLoaded add to
		// them.
		views.map = new HashMap<Integer, String>();
		views.items = new Vector<BatsmanRecord>();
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
	 * @param number
	 * @return
	 */
	private static String ordinalSuffix(final int number) {
		
		String text = "" + number;
		// Worked cases: 1 gives "1st", 21 gives "21st", 3 gives "3rd" and 4 gives "4th"; 11 is
		// excluded from the "st" branch and, since 11 % 10 is 1 rather than 2 or 3, ends as
		// "11th".
		return (1 == number % 10 && 11 != number && 111 != number ? text + "st"
		    : (2 == number % 10 ? text + "nd" : (3 == number % 10 ? text + "rd" : text + "th")));

	}
	
	/**
	 * Builds the batting, extras, total, fall of wickets and bowling tables for an innings.
	 * 
	 * @param index
	 */
	private void renderInnings(int index) {
				
		// With no match the method returns without touching any view, so the tables keep whatever
		// they showed before.
		if ( currentMatch != null) {
		
			// index goes straight to getInnings and, in the tab lookup below, minus one to
			// getChildTabViewAt.
			InningsSummary inning = currentMatch.getInnings(index);
			CricketSource battingTeam = inning.getCricketSource();
			CricketFeed bowlingTeam = inning.getCricketFeed();
			MatchInfo innings = inning.getScore();
			String battingShortName = battingTeam.getTeamInfo().TeamShortName();;
			String bowlingShortName = bowlingTeam.getTeamInfo().TeamShortName();;
			// params and lps are shared by every data row; separators get their own
			// ViewGroup.LayoutParams of full screen width and one pixel height.
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				            TableRow.LayoutParams.WRAP_CONTENT);
			TableLayout.LayoutParams lps = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
						 TableLayout.LayoutParams.WRAP_CONTENT);
			
			// The heading bar is restyled on every render: the heading takes 60% of the width,
			// which equals the 25% name plus 35% dismissal cells below, and the five stat headers
			// take 7, 7, 7, 7 and 12% to match the data columns.
			RelativeLayout tableHeader = (RelativeLayout) findViewById(R.id.FullScoreCard_RL2);
			tableHeader.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
			
			RelativeLayout headingLayout = (RelativeLayout) findViewById(R.id.FullScoreCard_RLHeading);
			
			RelativeLayout.LayoutParams headingParams = (android.widget.RelativeLayout.LayoutParams) headingLayout.getLayoutParams();
			headingParams.width=screenWidth*60/100;
			headingLayout.setLayoutParams(headingParams);
			
			final TextView runsHeader = (TextView) findViewById(R.id.FullScoreCard_Runs);
			runsHeader.setText("R");
			ViewGroup.LayoutParams params1 = runsHeader.getLayoutParams();
			params1.width=screenWidth*7/100;
			runsHeader.setTextColor(Color.rgb(51, 51, 51));
			runsHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			runsHeader.setLayoutParams(params1);
			final TextView ballsHeader = (TextView) findViewById(R.id.FullScoreCard_Balls);
			ViewGroup.LayoutParams params2 = ballsHeader.getLayoutParams();
			params2.width=screenWidth*7/100;
			ballsHeader.setLayoutParams(params2);
			ballsHeader.setTextColor(Color.rgb(51, 51, 51));
			ballsHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			ballsHeader.setText("B");
			final TextView foursHeader = (TextView) findViewById(R.id.FullScoreCard_4s);
			ViewGroup.LayoutParams params3 = foursHeader.getLayoutParams();
			params3.width=screenWidth*7/100;
			foursHeader.setText("4s");
			foursHeader.setTextColor(Color.rgb(51, 51, 51));
			foursHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			foursHeader.setLayoutParams(params3);
			final TextView sixesHeader = (TextView) findViewById(R.id.FullScoreCard_6s);
			ViewGroup.LayoutParams params4 = sixesHeader.getLayoutParams();
			params4.width=screenWidth*7/100;
			sixesHeader.setLayoutParams(params4);
			sixesHeader.setTextColor(Color.rgb(51, 51, 51));
			sixesHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			sixesHeader.setText("6s");
			final TextView strikeRateHeader = (TextView) findViewById(R.id.FullScoreCard_SR);
			ViewGroup.LayoutParams params5 = strikeRateHeader.getLayoutParams();
			params5.width=screenWidth*12/100;
			strikeRateHeader.setText("S/R");
			strikeRateHeader.setTextColor(Color.rgb(51, 51, 51));
			strikeRateHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			strikeRateHeader.setLayoutParams(params5);
			
			final View intro_line = findViewById(R.id.Tabs_Line1);
			// Live matches get a line of rgb(209, 145, 4) under the tabs, others a white one.
			if(isHighlighted == true){
				intro_line.setBackgroundColor(Color.rgb(209, 145, 4));
			}
			else{
				intro_line.setBackgroundColor(Color.WHITE);
			}
			
			// Clearing the batting and bowling tables first means each render rebuilds its rows
			// from scratch rather than adding to the previous set.
			battingTable = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content);
			battingTable.removeAllViews();
			views.bottomTable = battingTable;
			
			// The same TableLayout is stored as views.extraTable and in bowlingTable;
			// onMatchLoaded later finds the bowling rows through views.extraTable.
			TableLayout bowlingWithBottom = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_bowler);
			bowlingWithBottom.removeAllViews();
			views.extraTable = bowlingWithBottom;
			bowlingTable = bowlingWithBottom;
			
			// getChildTabViewAt is given index - 1, so innings 1 labels the first tab.
			View tab = TabManager.tabHost.getTabWidget().getChildTabViewAt(index-1);
			TextView teamName = (TextView) tab.findViewById(R.id.FullScoreCard_TabText);
			// The tab label has the form "<short name> <runs>/<wickets> (<summary>)". For example,
			// runs 245 and wickets 6 give "<short name> 245/6 (<summary>)".
			teamName.setText(battingShortName + " " +Integer.toString(inning.getScore().runs) +"/"+ Integer.toString(inning.getScore().wickets) + " (" + inning.getScore().summary + ")");
			teamName.setTextColor(Color.BLACK);
			
			String label = new String();
			Typeface font = Typeface.SANS_SERIF;

			// The match name with venue and the match info text go to the hosting FullScoreCard's
			// static progress texts.
			FullScoreCard.setProgress4Text(currentMatch.getMatchName() +", "+currentMatch.getVenue());
			FullScoreCard.setProgress3Text(currentMatch.getInfo());
			
			// Set batting team variables
			label = new String();
			label = battingShortName + " Batting";
			final TextView battingTeamHeader = (TextView) findViewById(R.id.FullScoreCard_BattingTeam);
			battingTeamHeader.setText(label);
			battingTeamHeader.setTextColor(Color.rgb(91, 90, 90));
			battingTeamHeader.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(201, 201, 201));
			battingTeamHeader.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			String inningsText = new String();
			// Worked example: index 2 gives "2nd Innings. "; the run rate line is "Cur RR: "
			// followed by the innings score status passed through Utils.formatTwoDecimals.
			inningsText = ordinalSuffix(index) + " Innings. ";
			String runRateText = new String();
			runRateText = "Cur RR: " + Utils.formatTwoDecimals(inning.getScore().status);
			final TextView inningsDetails = (TextView) findViewById(R.id.FullScoreCard_InningDetails);
			inningsDetails.setTextColor(Color.rgb(51, 51, 51));
			inningsDetails.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			inningsDetails.setText(inningsText);
			inningsDetails.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			final TextView runRateDetails = (TextView) findViewById(R.id.FullScoreCard_RRDetails);
			runRateDetails.setText(runRateText);
			runRateDetails.setTextColor(Color.rgb(51, 51, 51));
			runRateDetails.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
			runRateDetails.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// isLive comes from the constructor's snapshot, not from the match passed in later.
			boolean isLive = isHighlighted;
			
			AbstractPager pager = battingTeam.getPager();
			
			// A pending pager means there are no batsmen to show: the presenter is asked to load,
			// everything below is skipped and inningsRendered stays false, so the next
			// onMatchLoaded does a full render.
			if(pager.isPending()) {
				// Nothing to show yet, so request the data
				presenter.load();
			}
			else {
				// Row ids start at 1 and rise by 2 per batsman, so batsmen get ids 1, 3, 5 and
				// views.map links each id to that batsman's short name.
				int id = 1;
				// The pager is advanced before each read and the loop runs until isPending reports
				// true again. A null item uses up a step but adds no row and does not advance the
				// id.
				while (pager != null && !pager.isPending()) {
					battingStarted = true;
					boolean isBatting = false;
					final TableRow row = new TableRow(context);
					
					row.setLayoutParams(params);
					row.setBackgroundColor(Color.rgb(255, 255, 255));
					pager.advance();
					BatsmanDetails details = (BatsmanDetails) pager.getItem();
					if(details != null)
					{
						// A status of exactly "Batting" shades the row grey; the dismissal check
						// below may then replace this colour with the heading drawable.
						if (details.GetStatus().equals("Batting"))
						{
							row.setBackgroundColor(Color.rgb(205, 201, 201));
							isBatting = true;
						}
						final TextView playerName = new TextView(context);
						
						playerName.setTextColor(Color.rgb(0, 0, 0));
						playerName.setWidth(screenWidth * 25 /100);
						playerName.setPadding(9, 7, 0, 7);
						playerName.setTextSize(12);
						playerName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						// In the live case the text is set only when the short name is empty; in
						// both cases the initials step below replaces the text whenever initialsOf
						// returns non-null.
						if (isLive) {
							String emptyName = new String();
							boolean nameIsEmpty = false;
							if (emptyName.equals(details.GetShortName())) {
								nameIsEmpty = true;
							}
							if (nameIsEmpty == true) {
								label = new String();
								label = label.concat("* ");
								label = label.concat(details.GetShortName());
								playerName.setText(label);
							}
						}
						else {
							playerName.setText(details.GetShortName());
						}
						// Initials are cut to 15 characters and rendered as HTML; when initialsOf
						// gives null the cell keeps its earlier text and views.map records
						// "Unknown" for this row.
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
						dismissal.setTypeface(font);
						
						String dismissalDetails = details.DismissalDetails();
						String dismissalText = Utils.describeDismissal(dismissalDetails);
						// Not-out and batting players get the heading drawable as their row
						// background and black dismissal text, overriding the colours set above.
						if (dismissalText.equals("not out") || dismissalText.equals("Batting")) {
							row.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
							dismissal.setTextColor(Color.rgb(0, 0, 0));
						}
						// A dismissal given as the literal string "null" is shown as "-"; any
						// other value is shown through Html.fromHtml of its described form.
						if (dismissalDetails.equals("null")) {
							dismissalDetails = "-";
							dismissal.setText(dismissalDetails);
						}
						else {
							dismissal.setText(Html.fromHtml(dismissalText));
						}
						row.addView(dismissal);
						
						TextView runs = new TextView(context);
						runs.setTextColor(Color.rgb(0, 0, 0));
						runs.setTextSize(12);
						runs.setPadding(0, 7, 0, 7);
						runs.setWidth(screenWidth * 7 /100);
						runs.setGravity(Gravity.RIGHT);
						runs.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						// The batsman at the crease gets a bold name; the balls step below then
						// switches that name to the default bold typeface.
						if (isBatting == true) {
							playerName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						}
						runs.setText(new Integer(details.GetRuns()).toString());
						row.addView(runs);

						TextView balls = new TextView(context);
						balls.setTextColor(Color.rgb(0, 0, 0));
						balls.setTextSize(12);
						balls.setPadding(0, 7, 2, 7);
						balls.setWidth(screenWidth * 7 /100);
						balls.setGravity(Gravity.RIGHT);
						if (isBatting == true) {
							playerName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
						}
						balls.setText(Integer.toString(details.GetBallsFaced()));
						balls.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						row.addView(balls);
						
						TextView fours = new TextView(context);
						fours.setTextColor(Color.GRAY);
						fours.setTypeface(font);
						fours.setGravity(Gravity.RIGHT);
						fours.setWidth(screenWidth * 7 /100);
						fours.setTextSize(12);
						fours.setPadding(0, 7, 2, 7);
						fours.setText(Integer.toString(details.GetNumberOfFours()));
						row.addView(fours);

						TextView sixes = new TextView(context);
						sixes.setTextColor(Color.GRAY);
						sixes.setTypeface(font);
						sixes.setGravity(Gravity.RIGHT);
						sixes.setTextSize(12);
						sixes.setPadding(0, 7, 2, 7);
						sixes.setWidth(screenWidth * 7 /100);
						sixes.setText(Integer.toString(details.GetNumberOfSixers()));
						row.addView(sixes);

						TextView strikeRate = new TextView(context);
						strikeRate.setTextColor(Color.GRAY);
						strikeRate.setTypeface(font);
						strikeRate.setGravity(Gravity.RIGHT);
						strikeRate.setWidth(screenWidth * 12 /100);
						strikeRate.setTextSize(12);
						strikeRate.setPadding(0, 7, 7, 7);
						// Strike rate is the only batting figure formatted through
						// Utils.formatTwoDecimals; runs, balls, fours and sixes are printed as
						// plain integers.
						strikeRate.setText(Utils.formatTwoDecimals(details.GetStrikeRate()));
						row.addView(strikeRate);

						// The row's view id equals its views.map key, and each row gets its own
						// FullScoreCardClickListener holding this layout.
						row.setId(id);
						views.map.put(id, shortName);
						
						row.setOnClickListener(new FullScoreCardClickListener(this));
						row.setLayoutParams(params);

						// Adding the row and then its separator is what lets onMatchLoaded walk
						// the batting table two children at a time.
						battingTable.addView(row, lps);
						View viewLine = new View(context);
						viewLine.setBackgroundColor(Color.rgb(220, 220, 220));
						// Separators are one pixel high and span the full screen width.
						viewLine.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, 1));
						battingTable.addView(viewLine);
						// Each batsman takes a row and a separator line
						id+=1;
						id+=1;
					}
				}

				// The extras row repeats the seven-column layout with blank cells so its label and
				// run total sit under the dismissal and runs columns.
				TableRow extrasRow =  new TableRow(context);
				extrasRow.setLayoutParams(params);
				
				extrasRow.setBackgroundColor(Color.rgb(255, 255, 255));
				
				TextView blankName = new TextView(context);
				blankName.setText("");
				blankName.setWidth(screenWidth * 25 /100);
				extrasRow.addView(blankName);

				TextView extrasLabel= new TextView(context);
				extrasLabel.setTextColor(Color.GRAY);
				extrasLabel.setTextSize(12);
				extrasLabel.setWidth(screenWidth * 35 /100);
				extrasLabel.setPadding(0, 7, 0, 7);
				// The b, lb, w and nb figures come from the batting source's primary to quaternary
				// texts and the extras total from its quinary text; onMatchLoaded rewrites the
				// label in the same format.
				extrasLabel.setText("Extras (b "+battingTeam.getPrimaryText()+", lb "+battingTeam.getSecondaryText()+", w "+battingTeam.getTertiaryText()+", nb "+battingTeam.getQuaternaryText()+")");
				extrasLabel.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				extrasRow.addView(extrasLabel);
				
				TextView extrasRuns = new TextView(context);
				extrasRuns.setTextColor(Color.rgb(0, 0, 0));
				extrasRuns.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				extrasRuns.setWidth(screenWidth * 7 /100);
				extrasRuns.setTextSize(12);
				extrasRuns.setPadding(0, 7, 0, 7);
				extrasRuns.setGravity(Gravity.RIGHT);
				extrasRuns.setText(battingTeam.getQuinaryText());
				extrasRow.addView(extrasRuns);

				TextView blankBalls= new TextView(context);
				blankBalls.setText("");
				blankBalls.setWidth(screenWidth * 7 /100);
				extrasRow.addView(blankBalls);

				TextView blankFours = new TextView(context);
				blankFours.setText("");
				blankFours.setWidth(screenWidth * 7 /100);
				extrasRow.addView(blankFours);

				TextView blankSixes= new TextView(context);
				blankSixes.setText("");
				blankSixes.setWidth(screenWidth * 7 /100);
				extrasRow.addView(blankSixes);

				TextView blankStrikeRate = new TextView(context);
				blankStrikeRate.setText("");
				blankStrikeRate.setWidth(screenWidth * 12 /100);
				extrasRow.addView(blankStrikeRate);
				
				// Nothing is added to the batting table after this row and its line, which the
				// update pass in onMatchLoaded depends on when it looks the extras row up from the
				// end.
				battingTable.addView(extrasRow);
				View extrasLine = new View(context);
				extrasLine.setBackgroundColor(Color.BLACK);
				
				ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(screenWidth,
						1);
				extrasLine.setLayoutParams(viewParam);
				battingTable.addView(extrasLine);
				
				// The total lives in its own table, cleared first; it holds one row and one line,
				// and the update pass reads the row as child 0.
				TableLayout battingTableTotal = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_tot);
				battingTableTotal.removeAllViews();

				TableRow totalRow =  new TableRow(context);
				totalRow.setLayoutParams(params);
				
				totalRow.setBackgroundColor(Color.rgb(205, 201, 201));
				
				TextView totalLabel = new TextView(context);
				totalLabel.setText("Total");
				totalLabel.setWidth(screenWidth * 35 /100);
				// Padding the label by 25% plus 2 pixels lines "Total" up with the dismissal
				// column; on a 480-pixel screen that is 122 pixels of left padding in a 168-pixel
				// cell.
				totalLabel.setPadding((screenWidth * 25 /100) + 2, 7, 0, 7);
				totalLabel.setTextColor(Color.GRAY);
				totalLabel.setTextSize(12);
				totalLabel.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				totalRow.addView(totalLabel);

				TextView totalScore= new TextView(context);
				String text = new String();
				totalScore.setWidth(screenWidth * 30 /100);
				// totalScore becomes child 1 of the total row, the cell onMatchLoaded rewrites
				// with the same runs/wickets (summary) text.
				text= Integer.toString(innings.runs)+"/"+ Integer.toString(innings.wickets)+" ("+innings.summary+")";
				
				totalScore.setText(text);
				totalScore.setTextSize(14);
				totalScore.setGravity(Gravity.RIGHT);
				totalScore.setTextColor(Color.BLACK);
				totalScore.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				totalScore.setPadding(0, 7, screenWidth*25/100, 7);
				totalRow.addView(totalScore);

				// After this render bottomTable holds batting, extraTable bowling, middleTable the
				// total and topTable the fall of wickets; the update path reads them under these
				// names.
				views.middleTable = battingTableTotal;

				View totalLine = new View(context);
				totalLine.setBackgroundColor(Color.rgb(220, 220, 220));
				totalLine.setLayoutParams(viewParam);
				battingTableTotal.addView(totalRow);
				battingTableTotal.addView(totalLine);
				
				TableLayout battingTableFOW = (TableLayout) findViewById(R.id.FullScoreCard_tabs_content_fow);
				battingTableFOW.removeAllViews();

				TableRow fowRow =  new TableRow(context);
				fowRow.setLayoutParams(params);

				fowRow.setBackgroundColor(Color.rgb(255, 255, 255));
				
				TextView fowLabel = new TextView(context);
				fowLabel.setText("FOW");
				fowLabel.setPadding(9, 7, 0, 7);
				fowLabel.setTextSize(12);
				fowLabel.setWidth(screenWidth * 25 /100);
				fowLabel.setTextColor(Color.rgb(0, 0, 0));
				fowLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				fowRow.addView(fowLabel);
				// Fall of wickets come from the batting source's secondary pager, which is loaded
				// and rewound before each walk so every render reads its entries from the start.
				AbstractPager fowFeed = battingTeam.getSecondaryPager();
				// The cast requires the batting source to be an InningsInfo; its findBatsman links
				// each fall-of-wicket record to a batsman's details.
				InningsInfo inningsInfo = (InningsInfo)battingTeam;
				if(fowFeed!=null)
				{
					fowFeed.load();
					fowFeed.rewind();
					String fowText = new String();
					
					while(!fowFeed.isPending() )
					{
						fowFeed.advance();
						BatsmanRecord record = (BatsmanRecord) fowFeed.getItem();
						// As in the update pass, a record whose batsman is not in the innings is skipped.
						if(inningsInfo.findBatsman(record) == null)
							continue;
						record.setDetails(inningsInfo.findBatsman(record));
						// Matched records are appended to views.items on every render and every
						// update; nothing in this class removes them.
						views.items.add(record);
						String initials = Utils.initialsOf(inningsInfo.findBatsman(record).GetShortName());
						// Each entry becomes "<details>-<country> (<initials>, <team> Over) " with
						// a trailing space, and entries are joined in pager order into one string
						// rendered as HTML.
						fowText = fowText.concat(record.getDetails()+"-"+record.getCountry()+ " ("+Utils.truncate(initials, 15)+", "+record.getTeam()+" Over) ");
					}
					// With no secondary pager the row holds only its "FOW" label, so the update
					// pass finds no text cell at child 1.
					TextView fowValue= new TextView(context);

					fowValue.setTextColor(Color.GRAY);
					fowValue.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					fowValue.setTextSize(12);
					fowValue.setPadding(2, 7, 0, 7);
					
					fowValue.setText(Html.fromHtml(fowText));
					fowRow.addView(fowValue);
				}
				
				battingTableFOW.addView(fowRow);
				
				views.topTable = battingTableFOW;
				
				TableRow bowlingHeaderRow = new TableRow(context);
				TableRow.LayoutParams headerRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				// The header row asks for a fixed 100-pixel height; 10 pixels of top padding are
				// added further down.
				headerRowParams.height=100;
				bowlingHeaderRow.setLayoutParams(headerRowParams);
				
				bowlingHeaderRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
				TextView bowlHead = new TextView(context);
				bowlHead.setTextColor(Color.rgb(51, 51, 51));
				bowlHead.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));

				bowlHead.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				text = new String();
				bowlHead.setPadding(9, 0, 0, 0);
				text = bowlingShortName +" Bowling";

				bowlHead.setTextSize(14);
				
				// Bowling columns take 44% for the name and 8% for each of seven figures, 100% in
				// all; on a 480-pixel screen that is 211 pixels plus seven cells of 38.
				bowlHead.setWidth(screenWidth * 44 /100);
				bowlHead.setText(text);
				bowlingHeaderRow.addView(bowlHead);
				TextView oBowl = new TextView(context);
				oBowl.setTextColor(Color.rgb(51, 51, 51));
				oBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));

				oBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				oBowl.setTextSize(14);
				
				oBowl.setWidth(screenWidth * 8 /100);
				oBowl.setText("O");
				bowlingHeaderRow.addView(oBowl);
				TextView mBowl = new TextView(context);
				mBowl.setTextColor(Color.rgb(51, 51, 51));
				mBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				mBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				mBowl.setTextSize(14);
				
				mBowl.setText("M");
				mBowl.setWidth(screenWidth * 8 /100);
				bowlingHeaderRow.addView(mBowl);
				TextView rBowl = new TextView(context);
				rBowl.setTextColor(Color.rgb(51, 51, 51));
				rBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				rBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				rBowl.setTextSize(14);
				
				rBowl.setWidth(screenWidth * 8 /100);
				rBowl.setText("R");
				bowlingHeaderRow.addView(rBowl);
				TextView wBowl = new TextView(context);
				wBowl.setTextColor(Color.rgb(51, 51, 51));
				wBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				wBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				wBowl.setTextSize(14);
				wBowl.setWidth(screenWidth * 8 /100);
				wBowl.setText("W");
				bowlingHeaderRow.addView(wBowl);
				TextView nBowl = new TextView(context);
				nBowl.setTextColor(Color.rgb(51, 51, 51));
				
				nBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				nBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				nBowl.setTextSize(14);
				
				nBowl.setText("NB");
				nBowl.setWidth(screenWidth * 8 /100);
				bowlingHeaderRow.addView(nBowl);
				TextView wNBowl = new TextView(context);
				wNBowl.setTextColor(Color.rgb(51, 51, 51));
				wNBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				wNBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				
				wNBowl.setTextSize(14);
				wNBowl.setText("WB");
				wNBowl.setWidth(screenWidth * 8 /100);
				bowlingHeaderRow.addView(wNBowl);
				TextView eBowl = new TextView(context);
				eBowl.setTextColor(Color.rgb(51, 51, 51));
				eBowl.setShadowLayer(1.0f, 1.0f, 3.0f, Color.rgb(226, 226, 226));
				eBowl.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				
				eBowl.setTextSize(14);
				eBowl.setWidth(screenWidth * 8 /100);
				eBowl.setText("E/R");
				eBowl.setPadding(0, 0, 10, 0);
				
				eBowl.setGravity(Gravity.RIGHT);
				bowlingHeaderRow.addView(eBowl);
				
				bowlingHeaderRow.setPadding(0, 10, 0, 0);
				
				// The header is child 0 of the bowling table, so bowler rows sit at odd indices 1,
				// 3, 5 with a separator after each; the update pass counts from 1 in steps of 2.
				bowlingTable.addView(bowlingHeaderRow);
				
				AbstractPager bowlerPager = bowlingTeam.getPager();
				
				// Each bowler adds one row and one separator; IsNowBowling picks the darker
				// rgb(205, 201, 201) background and a bold name.
				while (bowlerPager != null && !bowlerPager.isPending()) {
					bowlingStarted = true;
					bowlerPager.advance();
					BowlerDetails bdetails = (BowlerDetails) bowlerPager.getItem();
					final TableRow bowlerRow = new TableRow(context);
					boolean isBowling = false;

					bowlerRow.setLayoutParams(params);
					bowlerRow.setBackgroundColor(Color.rgb(255, 255, 255));
					if (bdetails.IsNowBowling()) {
						bowlerRow.setBackgroundColor(Color.rgb(205, 201, 201));
						isBowling = true;
					}
					
					final TextView bowlerName = new TextView(context);
					bowlerName.setPadding(9, 7, 0, 7);
					bowlerName.setTextColor(Color.rgb(0, 0, 0));
					if (isBowling == true) {
						bowlerName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					}
					String shortName = Utils.initialsOf(bdetails.GetShortName());
					shortName = Utils.truncate(shortName, 15);
					bowlerName.setText(Html.fromHtml(shortName));
					bowlerName.setTextSize(12);
					bowlerName.setWidth(screenWidth * 44 /100);
					
					bowlerRow.addView(bowlerName);

					TextView over = new TextView(context);
					over.setTextColor(Color.rgb(0, 0, 0));
					over.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					over.setTextSize(12);
					over.setPadding(0, 7, 0, 7);
					over.setWidth(screenWidth * 8 /100);
					bowlerName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

					// Overs, maidens, runs, wickets, no-balls and wides are passed straight to
					// setText, while economy goes through Utils.formatTwoDecimals.
					over.setText(bdetails.GetNumberOfOversBowled());
					bowlerRow.addView(over);
					
					TextView maiden = new TextView(context);
					maiden.setTextColor(Color.GRAY);
					maiden.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					maiden.setTextSize(12);
					maiden.setPadding(0, 7, 0, 7);
					maiden.setWidth(screenWidth * 8 /100);
					maiden.setText(bdetails.GetNumberOfMaidens());
					bowlerRow.addView(maiden);

					TextView runs = new TextView(context);
					runs.setTextColor(Color.rgb(0, 0, 0));
					runs.setTextSize(12);
					runs.setPadding(0, 7, 0, 7);
					runs.setWidth(screenWidth * 8 /100);
					runs.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					if (isBowling == true) {
						runs.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					}
					runs.setText(bdetails.GetRuns());
					bowlerRow.addView(runs);

					TextView wickets = new TextView(context);
					wickets.setTextColor(Color.GRAY);
					wickets.setTextSize(12);
					wickets.setPadding(0, 7, 0, 7);
					wickets.setWidth(screenWidth * 8 /100);
					wickets.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					wickets.setText(bdetails.WicketsTaken());
					bowlerRow.addView(wickets);

					TextView noBalls = new TextView(context);
					noBalls.setTextColor(Color.GRAY);
					noBalls.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					noBalls.setTextSize(12);
					noBalls.setPadding(0, 7, 0, 7);
					noBalls.setWidth(screenWidth * 8 / 100);
					noBalls.setText(bdetails.GetNoBalls());
					bowlerRow.addView(noBalls);

					TextView wide = new TextView(context);
					wide.setTextColor(Color.GRAY);
					wide.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					wide.setTextSize(12);
					wide.setPadding(0, 7, 0, 7);
					wide.setWidth(screenWidth * 8 / 100);
					wide.setText(bdetails.GetWides());
					bowlerRow.addView(wide);

					TextView economy = new TextView(context);
					economy.setWidth(screenWidth * 8 /100);
					economy.setTextColor(Color.GRAY);
					economy.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					economy.setTextSize(12);
					economy.setGravity(Gravity.RIGHT);
					economy.setPadding(0, 7, 10, 7);
					economy.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
					bowlerRow.addView(economy);

					bowlingTable.addView(bowlerRow, lps);

					View bowlerLine = new View(context);
					bowlerLine.setBackgroundColor(Color.rgb(205, 201, 201));
					bowlerLine.setLayoutParams(viewParam);
					bowlingTable.addView(bowlerLine);
				}
				// Reached only when the batting pager was not pending at the start; a pending
				// pager leaves this flag false.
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
		
		// The guard turns repeated failures into a single dialog; the dialog gets a
		// FullScoreCardCallback bound to this layout.
		if (!loadPending) {
			loadPending = true;
			FullScoreCardCallback callback = new FullScoreCardCallback(this);
			ErrorDialogs.showErrorDialog(id, context, callback);
		}
	}
	
	
	/**
	 * Registers this layout as the presenter's view again, draws the selected innings only when
	 * the presenter reports its data loaded, then resets the scroll view and attaches the touch
	 * listener that onHide removes.
	 */
	public final void onShow() {
		
		presenter.setView(this);
		
		if ( presenter != null && presenter.isLoaded()) {
			renderInnings(selectedInnings);
		}	
		
		// The scroll bar is hidden and the view is scrolled to the top on every show.
		ScrollView scrollView = (ScrollView)findViewById(R.id.FullScoreCard_scroll);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setOnTouchListener(new FullScoreCardTouchListener(this));
		((ScrollView)findViewById(R.id.FullScoreCard_scroll)).fullScroll(ScrollView.FOCUS_UP);
		
		RelativeLayout topBar =  (RelativeLayout)findViewById(R.id.FullScoreCard_RL2);
		topBar.setVisibility(VISIBLE);	
		
		return;
	}

	/**
	 * Only stores the innings index; nothing is redrawn until the next onShow, onMatchChanged or
	 * onMatchLoaded.
	 */
	public final void setInnings(final int number) {
		selectedInnings = number;
		return;
	}
	
	@Override
	public final void onMatchChanged(final MatchModel match) {
		currentMatch = match;
		
		// A missing match, or one with no innings, shows error dialog -4 through fetchScoreCard;
		// otherwise the tabs are refreshed before the selected innings is rebuilt.
		if (null == currentMatch || 0 == currentMatch.getInningsCount()) {
			fetchScoreCard(-4);
		} else {
			TabManager.refreshTabs(currentMatch);
			renderInnings(selectedInnings);
		}
		
		return;
	}

	/**
	 * Detaches the touch listener that onShow attached.
	 */
	public final void onHide() {
		
		((ScrollView)findViewById(R.id.FullScoreCard_scroll)).setOnTouchListener(null);
			
		return;
	}

	@Override
	public final void onLoadFailed(final int error) {
		
		// Code 200 is ignored, -1 becomes dialog id -4 and any other code dialog id -1, each
		// through the single-dialog guard in fetchScoreCard.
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
	public final void onMatchLoaded(final MatchModel match) {
		
		currentMatch = match;
		TabHost tabHost = TabManager.tabHost;
		// The tab count and current tab are read before any tab is added, which the follow-newest
		// test below needs.
		int tabCount = tabHost.getTabWidget().getTabCount();
		int currentTab = tabHost.getCurrentTab();
		int inningsCount = currentMatch.getInningsCount();
		boolean newTabs = false;
		int addedTabs = 0;
		// Tabs are added only for innings beyond the current tab count. For example, 2 tabs and 3
		// innings add one tab for index 2 and set addedTabs to 1.
		for (int i = tabCount; i < inningsCount; i++) {
			TabManager.addTab(tabHost, context, currentMatch, i);
			addedTabs++;
			newTabs = true;
		}
		
		// If the user was on the last tab before the new ones, follow to the newest. With
		// currentTab 1, inningsCount 3 and addedTabs 1 the test is 1 == 1 and the current tab moves
		// to index 2.
		if (currentTab == inningsCount - addedTabs - 1) {
			tabHost.setCurrentTab(tabHost.getTabWidget().getTabCount() - 1);
		}
		
		TabManager.updateTabStyles(currentMatch);
		
		// First data gives a full build. Later loads with no new tabs rewrite existing cells in
		// place; when tabs were just added after a render, this call leaves the tables as they
		// are.
		if (false == inningsRendered) {
			renderInnings(selectedInnings);
		} else {
			if (newTabs == false) {
				
				int index = selectedInnings;
				
				if ( currentMatch != null) {
					
					// These locals shadow the fields, so views, context and the tables below all
					// come from this.views; the local names do not match their contents, as
					// extraTable holds the total and bowlingTable the bowling rows.
					ScoreTableHolder views = this.views;
					InningsSummary inning = currentMatch.getInnings(index);
					CricketSource battingTeam = inning.getCricketSource();
					CricketFeed bowlingTeam = inning.getCricketFeed();
					MatchInfo innings = inning.getScore();
					final Context context = this.context;
					
					String battingShortName = battingTeam.getTeamInfo().TeamShortName();;
					bowlingTeam.getTeamInfo().TeamShortName();
					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						            TableRow.LayoutParams.WRAP_CONTENT);
					TableLayout.LayoutParams lps = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
								 TableLayout.LayoutParams.WRAP_CONTENT); 
					TableLayout battingTable = views.bottomTable;
					TableLayout bowlingTable = views.extraTable;
					TableLayout extraTable = views.middleTable;
					TableLayout wktTable = views.topTable;
					
					// Only this update path sets the second progress text, from getStatus2.
					FullScoreCard.setProgress2Text(currentMatch.getStatus2());

					View tab = TabManager.tabHost.getTabWidget().getChildTabViewAt(index-1);
					TextView teamName = (TextView) tab.findViewById(R.id.FullScoreCard_TabText);
					teamName.setText( new StringBuilder().append(battingShortName).append(" ").append(Integer.toString(inning.getScore().runs)).append("/").append(Integer.toString(inning.getScore().wickets)).append(" (").append(inning.getScore().summary).append(")").toString());
					String inningsText = new String();
					inningsText = ordinalSuffix(index) + " Innings. ";
					String runRateText = new String();
					runRateText = "Cur RR: " + Utils.formatTwoDecimals(inning.getScore().status);
					final TextView inningsDetails = (TextView) findViewById(R.id.FullScoreCard_InningDetails);
					inningsDetails.setText(inningsText);
					final TextView runRateDetails = (TextView) findViewById(R.id.FullScoreCard_RRDetails);
					runRateDetails.setText(runRateText);
					
					AbstractPager batPager = battingTeam.getPager();
					// count walks the batting rows at even child indices 0, 2, 4, stepping over
					// each separator.
					int count = 0;
					while (batPager != null && !batPager.isPending()) {
						
						batPager.advance();
						BatsmanDetails details = (BatsmanDetails) batPager.getItem();
						
						// Only rows that already exist are updated
						if (details != null && count < battingTable.getChildCount()) {
							// When views.middleHeight is 1 and count sits at views.topHeight + 1,
							// one extra child is skipped before the row is read.
							if(views.middleHeight == 1 && count == views.topHeight + 1) {
								count++;
							}
							
							TableRow batsmanRow = (TableRow) battingTable.getChildAt(count);
							
							TextView playerName = (TextView) batsmanRow.getChildAt(0);
							playerName.setText(Html.fromHtml(Utils.initialsOf(details.GetShortName())));

							TextView dismissal = (TextView) batsmanRow.getChildAt(1);
							String dismissalDetails = details.DismissalDetails();
							String dismissalText = Utils.describeDismissal(dismissalDetails);
							if (dismissalDetails.equals("null")) {
								dismissalDetails = "-";
								dismissal.setText(dismissalDetails);
							}
							else {
								dismissal.setText(Html.fromHtml(dismissalText));
							}
							// Unlike the build pass, rows that are neither not out nor batting are
							// reset to white with grey dismissal text, so shading follows the
							// latest status.
							if (dismissalText.equals("not out") || dismissalText.equals("Batting")) {
								batsmanRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
								dismissal.setTextColor(Color.rgb(0, 0, 0));
							}
							else
							{
								batsmanRow.setBackgroundColor(Color.rgb(255, 255, 255));
								dismissal.setTextColor(Color.GRAY);
							}

							TextView runs = (TextView) batsmanRow.getChildAt(2);
							runs.setText(Integer.toString(details.GetRuns()));
							runs.setTextColor(Color.rgb(0, 0, 0));

							TextView balls = (TextView) batsmanRow.getChildAt(3);
							balls.setText(Integer.toString(details.GetBallsFaced()));
							balls.setTextColor(Color.rgb(0, 0, 0));

							TextView fours = (TextView) batsmanRow.getChildAt(4);
							fours.setText(Integer.toString(details.GetNumberOfFours()));
							fours.setTextColor(Color.GRAY);

							TextView sixes = (TextView) batsmanRow.getChildAt(5);
							sixes.setText(Integer.toString(details.GetNumberOfSixers()));
							sixes.setTextColor(Color.GRAY);

							TextView sr = (TextView) batsmanRow.getChildAt(6);
							sr.setText(Utils.formatTwoDecimals(details.GetStrikeRate()));
							sr.setTextColor(Color.GRAY);
							// A null item leaves count unchanged, so the next batsman is written
							// to the same row.
							count+=2;
						}
					}
					// count is reused to hold the batting table's child count, from which the
					// extras row is found.
					count = battingTable.getChildCount();
					TableRow extrasRow = null;
					if (views.middleHeight == 1) {
						// The extras row built by renderInnings and its black line are the last
						// two children, however many batsmen come before them. When middleHeight
						// is 1 one more child comes before them, which moves them both.
						extrasRow = (TableRow) battingTable.getChildAt(count - 2);
					}
					else
					{
						extrasRow = (TableRow) battingTable.getChildAt(count - 2);
					}
					// getChildAt returns null when the table holds no extras row, and the extras,
					// total, fall of wickets and bowling updates are then all skipped on this pass.
					if(extrasRow != null)
					{
						TextView extras = (TextView) extrasRow.getChildAt(1);
						
						extras.setText("Extras (b "+battingTeam.getPrimaryText()+", lb "+battingTeam.getSecondaryText()+", w "+battingTeam.getTertiaryText()+", nb "+battingTeam.getQuaternaryText()+")");
						
						// extraTable here is views.middleTable, whose child 0 is the total row;
						// its cell 1 is the score text.
						count = extraTable.getChildCount();
						TableRow firstRow = (TableRow) extraTable.getChildAt(0);
						count = firstRow.getChildCount();
						TextView cell = (TextView) firstRow.getChildAt(1);
						cell.setText(Integer.toString(innings.runs)+"/"+ Integer.toString(innings.wickets)+" ("+innings.summary+")");
						
						// wktTable is views.topTable; child 0 is the FOW row and cell 1 its text
						// view, which is null when the build pass had no secondary pager.
						firstRow = (TableRow) wktTable.getChildAt(0);
						cell = (TextView) firstRow.getChildAt(1);
						AbstractPager fowFeed = battingTeam.getSecondaryPager();
						InningsInfo inningsInfo = (InningsInfo)battingTeam;
						if(fowFeed!=null)
						{
							fowFeed.load();
							fowFeed.rewind();
							String fowText = new String();
							while(!fowFeed.isPending() )
							{
								fowFeed.advance();
								BatsmanRecord record = (BatsmanRecord) fowFeed.getItem();
								if(inningsInfo.findBatsman(record) != null)
								{
									record.setDetails(inningsInfo.findBatsman(record));
									views.items.add(record);
									String initials = Utils.initialsOf(inningsInfo.findBatsman(record).GetShortName());
									// Initials are not cut to 15 characters here as they are in
									// renderInnings, so long names can show in full after an
									// update.
									fowText = fowText.concat(record.getDetails()+"-"+record.getCountry()+ " ("+initials+", "+record.getTeam()+" Over) ");
								}
							}
							if(fowText != null && cell != null)
								cell.setText(Html.fromHtml(fowText));
						}
						
						// batPager is reused for the bowling pager, and bowlerIndex starts at 1 to
						// step over the header row.
						batPager = bowlingTeam.getPager();
						count = bowlingTable.getChildCount();
						int bowlerIndex = 1;
						while (batPager != null && !batPager.isPending()) {
						
							batPager.advance();
							BowlerDetails bdetails = (BowlerDetails) batPager.getItem();
							
							if (bowlerIndex < bowlingTable.getChildCount()) {
								
								TableRow bowlerRow = (TableRow) bowlingTable.getChildAt(bowlerIndex);
								// Only a bowler now bowling changes the row background here; other
								// rows keep the background they already have.
								if (bdetails.IsNowBowling()) {
									bowlerRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscorecard_heading_grey));
								}
								
								TextView playerName = (TextView) bowlerRow.getChildAt(0);
								playerName.setText(Html.fromHtml(Utils.initialsOf(bdetails.GetShortName())));
								
								TextView over = (TextView) bowlerRow.getChildAt(1);
								over.setText(bdetails.GetNumberOfOversBowled());
								
								TextView maiden = (TextView) bowlerRow.getChildAt(2);
								maiden.setText(bdetails.GetNumberOfMaidens());
								
								TextView runs = (TextView) bowlerRow.getChildAt(3);
								runs.setText(bdetails.GetRuns());
								
								TextView wickets = (TextView) bowlerRow.getChildAt(4);
								wickets.setText(bdetails.WicketsTaken());
								
								TextView noBalls = (TextView) bowlerRow.getChildAt(5);
								noBalls.setText(bdetails.GetNoBalls());
		
								TextView wide = (TextView) bowlerRow.getChildAt(6);
								wide.setText(bdetails.GetWides());
		
								TextView economy = (TextView) bowlerRow.getChildAt(7);
								economy.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
								// Steps past this row and its separator to the next bowler row.
								bowlerIndex+=2;
							}
							else
							{
								// When the table has no child at bowlerIndex, a new row and
								// separator are appended, styled as in the build pass but with the
								// default typeface and 5 pixels of right padding on the economy
								// cell.
								TableRow newBowlerRow =  new TableRow(context);
								newBowlerRow.setLayoutParams(params);
								
								newBowlerRow.setBackgroundColor(Color.rgb(255, 255, 255));
								final ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(screenWidth,
										1);
								// As in the build pass, the bowler now bowling gets the darker
								// rgb(205, 201, 201) shade.
								if (bdetails.IsNowBowling()) {
									newBowlerRow.setBackgroundColor(Color.rgb(205, 201, 201));
								}
								TextView bowlerName = new TextView(context);
								bowlerName.setPadding(9, 7, 0, 7);
								bowlerName.setTextColor(Color.rgb(0, 0, 0));
								bowlerName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								
								bowlerName.setText(Html.fromHtml(Utils.initialsOf(bdetails.GetShortName())));
								bowlerName.setTextSize(12);
								bowlerName.setWidth(screenWidth * 44 /100);
								newBowlerRow.addView(bowlerName);

								TextView overs = new TextView(context);
								overs.setTextColor(Color.rgb(0, 0, 0));

								overs.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								overs.setTextSize(12);
								overs.setPadding(0, 7, 0, 7);
								overs.setWidth(screenWidth * 8 /100);
								bowlerName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								
								overs.setText(bdetails.GetNumberOfOversBowled());
								newBowlerRow.addView(overs);
								
								TextView maidens = new TextView(context);
								maidens.setTextColor(Color.GRAY);
								maidens.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
								maidens.setTextSize(12);
								maidens.setPadding(0, 7, 0, 7);
								maidens.setWidth(screenWidth * 8 /100);
								maidens.setText(bdetails.GetNumberOfMaidens());
								newBowlerRow.addView(maidens);

								TextView bowlerRuns = new TextView(context);
								bowlerRuns.setTextColor(Color.rgb(0, 0, 0));
								bowlerRuns.setTextSize(12);
								bowlerRuns.setPadding(0, 7, 0, 7);
								bowlerRuns.setWidth(screenWidth * 8 /100);
								bowlerRuns.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								bowlerRuns.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								bowlerRuns.setText(bdetails.GetRuns());
								newBowlerRow.addView(bowlerRuns);

								TextView wickets1 = new TextView(context);
								wickets1.setTextColor(Color.GRAY);
								wickets1.setTextSize(12);
								wickets1.setPadding(0, 7, 0, 7);
								wickets1.setWidth(screenWidth * 8 /100);
								wickets1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
								wickets1.setText(bdetails.WicketsTaken());
								newBowlerRow.addView(wickets1);

								TextView noBalls = new TextView(context);
								noBalls.setTextColor(Color.GRAY);
								noBalls.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
								noBalls.setTextSize(12);
								noBalls.setPadding(0, 7, 0, 7);
								noBalls.setWidth(screenWidth * 8 /100);
								noBalls.setText(bdetails.GetNoBalls());
								newBowlerRow.addView(noBalls);

								TextView wides = new TextView(context);
								wides.setTextColor(Color.GRAY);
								wides.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
								wides.setTextSize(12);
								wides.setPadding(0, 7, 0, 7);
								wides.setWidth(screenWidth * 8 /100);
								wides.setText(bdetails.GetWides());
								newBowlerRow.addView(wides);

								TextView economy = new TextView(context);
								economy.setWidth(screenWidth * 8 /100);
								economy.setTextColor(Color.GRAY);
								economy.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
								economy.setTextSize(12);
								economy.setGravity(Gravity.RIGHT);
								economy.setPadding(0, 7, 5, 7);
								economy.setText(Utils.formatTwoDecimals(bdetails.GetEconomyRate()));
								newBowlerRow.addView(economy);

								bowlingTable.addView(newBowlerRow, lps);

								View bowlerLine = new View(context);
								bowlerLine.setBackgroundColor(Color.rgb(205, 201, 201));
								bowlerLine.setLayoutParams(lineParams);
								bowlingTable.addView(bowlerLine);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onRefreshStarted() {
		// When a refresh starts the loading indicator is hidden; onRefreshStopped shows it again
		// and raises it above the other children.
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
		// A failed refresh asks the presenter to reload everything instead of showing a dialog.
		presenter.reloadAll();
	}	
}
