/*
 * Builds a scrolling ball-by-ball commentary view with four filter tabs (all, wickets, fours,
 * sixes). Each tab uses a loader obtained from the shared CommentaryManager. attach sets the
 * update listener and innings and reloads the current tab; detach stops refreshing and touch
 * handling. selectTab swaps the loader and starts the first load. Static methods that take the
 * layout as an argument then prepend, append, trim or replace rows in the entries list the adapter
 * shows. Hitting either end of the list pages one over at a time through loadPrevious and
 * loadNext, and the loading flag blocks new paging while it is set.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yahoo.cricket.cache.AlbumLoaderBase;
import com.yahoo.cricket.cache.CommentaryManager;
import com.yahoo.cricket.cache.Lifecycle;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.image.ErrorDialogs;

import java.util.ArrayList;

public class FullCommentaryLayout extends RelativeLayout implements AbsListView.OnScrollListener {

	ListView commentaryList;
	CommentaryAdapter adapter;
	GestureDetector gestureDetector;
	/**
	 * Rows for the adapter: items with isOverHeader true hold a Ball in content, and the others
	 * hold a String (an over separator or a message). The latest balls are kept at index 0.
	 */
	ArrayList entries = null;

	int inningsIndex;
	Context context;
	int tabType;
	ArrayList tabButtons;
	boolean atStart = false;
	/**
	 * onScroll recomputes these on every call, and onScrollStateChanged reads them to choose a
	 * paging direction.
	 */
	boolean atBottom = false;
	boolean scrolledUp = false;
	boolean topReached = false;
	/**
	 * Guards showErrorDialog so that only one error dialog opens until the flag is cleared;
	 * initViews clears it.
	 */
	boolean loadingOlder = false;
	boolean touchActive = false;
	boolean hasCommentary = true;
	/**
	 * True while a load request is outstanding; loadPreviousIfTop and loadNextIfBottom do nothing
	 * while it is set.
	 */
	boolean loading = false;
	int retryCount = 0;

	static final int TAB_ALL = 0;
	static final int TAB_WICKETS = 1;
	static final int TAB_FOURS = 2;
	static final int TAB_SIXES = 3;

	final int pageSize = 10;
	int lastCount = 0;
	int pendingPage;
	boolean emptyShown = false;
	/**
	 * Over last used by loadPrevious or loadNext, where -1 means none; the paging entry points
	 * reset it before each new request.
	 */
	int lastOver = -1;
	ArrayList overs;

	CommentaryManager commentaryManager;
	AlbumLoaderBase commentaryLoader;
	Lifecycle updateListener;

	FullCommentaryLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	// Adds the latest balls that match the selected tab to the top of the list
	static void prependLatestBalls(FullCommentaryLayout layout) {
		// Runs only when the list already has rows and the loader holds new items.
		if ((layout.entries != null) && (layout.entries.size() > 0)
				&& (layout.commentaryLoader.getNewItemCount() > 0)) {
			CommentaryItem first;
			int over;
			if ((layout.entries.size() > 0)
					&& (first = (CommentaryItem) layout.entries.get(0)).isOverHeader) {
				over = ((Ball) first.content).getRuns();
				// the newest over is delivered again, so its old entries are removed
				if (over == layout.commentaryLoader.getNewItem(0).getRuns()) {
					while (layout.entries.size() > 0) {
						CommentaryItem item = (CommentaryItem) layout.entries.get(0);
						if (!item.isOverHeader
								|| over != ((Ball) item.content).getRuns()) {
							break;
						}
						layout.entries.remove(0);
					}
				}
			} else {
				over = -1;
			}
			// New items are walked from last to first and each is inserted at index 0, so item 0
			// ends on top. For example, with over 5 on top and new items over 6, over 5, over 5,
			// both over-5 balls go in first, then "End of over 5", then the over-6 ball. Each
			// separator therefore sits directly above the balls of the over it names.
			for (int i = layout.commentaryLoader.getNewItemCount() - 1; i >= 0; i--) {
				Ball ball = layout.commentaryLoader.getNewItem(i);
				if (ball == null) {
					continue;
				}
				boolean matchesTab;
				// Tab filters: wickets need getWicketKeeper equal to 1; fours and sixes both need
				// getSubstitute equal to 1 and are split by getFours being below 6 or at least 6.
				if (layout.tabType == TAB_ALL) {
					matchesTab = true;
				} else if (layout.tabType == TAB_WICKETS) {
					matchesTab = ball.getWicketKeeper() == 1;
				} else if (layout.tabType == TAB_FOURS) {
					matchesTab = ball.getSubstitute() == 1 && ball.getFours() < 6;
				} else {
					matchesTab = ball.getSubstitute() == 1 && ball.getFours() >= 6;
				}
				if (matchesTab) {
					if (over == -1) {
						over = ball.getRuns();
					}
					// Separators appear only on the All tab, so filtered tabs list matching balls
					// back to back.
					if ((over != ball.getRuns()) && (layout.tabType == TAB_ALL)) {
						CommentaryItem separator = new CommentaryItem(layout);
						separator.isOverHeader = false;
						separator.content = "End of over " + over;
						layout.entries.add(0, separator);
					}
					over = ball.getRuns();
					CommentaryItem item = new CommentaryItem(layout);
					item.isOverHeader = true;
					item.content = ball;
					layout.entries.add(0, item);
				}
			}
		}
	}

	static void showErrorDialog(FullCommentaryLayout layout) {
		if (!layout.loadingOlder) {
			layout.loadingOlder = true;
			CommentaryErrorCallback callback = new CommentaryErrorCallback(layout);
			ErrorDialogs.showErrorDialog(-1, layout.context, callback);
		}
	}

	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header layout is inflated directly into this view. The tab buttons are inflated
		// unattached and added below as a list header view, so they scroll with the rows.
		View layout = inflater.inflate(R.layout.fullcommentaryheader, this,
				true);

		overs = new ArrayList();
		tabButtons = new ArrayList();
		loadingOlder = false;

		View buttonsLayout = inflater.inflate(
				R.layout.fullcommentarybuttonslayout, null);

		// Buttons are added in the order of the TAB_ constants, which lets selectTab index
		// tabButtons by tab type.
		Button tabButton;
		tabButton = (Button) buttonsLayout.findViewById(R.id.alltabbutton);
		tabButton.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
		tabButton.setTextColor(Color.GRAY);
		tabButtons.add(tabButton);

		tabButton = (Button) buttonsLayout.findViewById(R.id.wicketstabbutton);
		tabButton.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
		tabButton.setTextColor(Color.GRAY);
		tabButton.setPressed(true);
		tabButtons.add(tabButton);

		tabButton = (Button) buttonsLayout.findViewById(R.id.fourstabbutton);
		tabButton.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
		tabButton.setTextColor(Color.GRAY);
		tabButtons.add(tabButton);

		tabButton = (Button) buttonsLayout.findViewById(R.id.sixestabbutton);
		tabButton.setBackgroundResource(R.drawable.fullscorecard_heading_grey);
		tabButton.setTextColor(Color.GRAY);
		tabButtons.add(tabButton);

		for (int i = 0; i < tabButtons.size(); i++) {
			tabButton = (Button) tabButtons.get(i);
			tabButton.setOnClickListener(new TabClickListener(this));
		}

		entries = new ArrayList();

		updateListener = new CommentaryUpdateListener(this);
		commentaryManager = CommentaryManager.getInstance();

		commentaryList = (ListView) layout.findViewById(R.id.commentary_list);

		commentaryList.addHeaderView(buttonsLayout);

		adapter = new CommentaryAdapter(this, context, entries);
		commentaryList.setAdapter(adapter);

		gestureDetector = new GestureDetector(new ScrollGestureListener(
				new CommentaryScrollListener(this)));
	}

	// Adds the loaded block of balls to the end of the list
	static void appendBlockBalls(FullCommentaryLayout layout) {
		CommentaryItem last;
		int over;
		if ((layout.entries.size() > 0)
				&& (last = (CommentaryItem) layout.entries.get(layout.entries.size() - 1)).isOverHeader) {
			over = ((Ball) last.content).getRuns();
		} else {
			over = -1;
		}
		// Walks the loader's block forward and appends, starting from the over of the last ball
		// row. A separator is labelled with the incoming ball's over: after a last row of over 5,
		// a ball of over 4 adds "End of over 4" ahead of it. This keeps each separator directly
		// above the balls it names.
		for (int i = 0; i < layout.commentaryLoader.getCount(); i++) {
			Ball ball = layout.commentaryLoader.getItem(i);
			if (ball != null) {
				if (over == -1) {
					over = ball.getRuns();
				}
				if ((over != ball.getRuns()) && (layout.tabType == TAB_ALL)) {
					CommentaryItem separator = new CommentaryItem(layout);
					separator.isOverHeader = false;
					separator.content = "End of over " + ball.getRuns();
					layout.entries.add(separator);
				}
				over = ball.getRuns();
				CommentaryItem item = new CommentaryItem(layout);
				item.isOverHeader = true;
				item.content = ball;
				layout.entries.add(item);
			}
		}
	}

	final void loadLatest() {
		LatestCallback callback = new LatestCallback(this);
		// Set before the request, so paging triggered by scrolling stays off until the flag is
		// cleared.
		loading = true;
		commentaryLoader.initialLoad(callback);
		showLoading();
	}

	static void showEmptyMessage(FullCommentaryLayout layout) {
		// Shown once per selection, since selectTab resets emptyShown for the filtered tabs. The
		// message replaces every row, and a match with no commentary at all takes priority over
		// the per-tab text.
		if (!layout.emptyShown) {
			layout.emptyShown = true;
			CommentaryItem item = new CommentaryItem(layout);
			if (layout.tabType == TAB_WICKETS) {
				item.isOverHeader = false;
				if (!layout.hasCommentary) {
					item.content = "No commentary available for this match";
				} else if (layout.commentaryManager.isLive()
						&& layout.commentaryManager.isCurrentInnings()) {
					item.content = "No Ws found";
				} else {
					item.content = "No Ws found";
				}
			} else if (layout.tabType == TAB_FOURS) {
				item.isOverHeader = false;
				if (!layout.hasCommentary) {
					item.content = "No commentary available for this match";
				} else if (layout.commentaryManager.isLive()
						&& layout.commentaryManager.isCurrentInnings()) {
					item.content = "No 4s found";
				} else {
					item.content = "No 4s found";
				}
			} else if (layout.tabType == TAB_SIXES) {
				item.isOverHeader = false;
				if (!layout.hasCommentary) {
					item.content = "No commentary available for this match";
				} else {
					if (layout.commentaryManager.isLive()) {
						layout.commentaryManager.isCurrentInnings();
					}
					item.content = "No 6s found";
				}
			}
			layout.entries.clear();
			layout.entries.add(item);
			layout.adapter.notifyDataSetChanged();
		}
	}

	// Keeps the list at 100 entries by dropping whole overs from the top;
	// returns how many entries were removed
	static int trimEntries(FullCommentaryLayout layout) {
		int removed;
		if ((layout.entries != null) && (layout.entries.size() != 0)
				&& (layout.entries.size() >= 100)) {
			removed = 0;
			// Leading text rows go first so the count starts at a ball; these removals add to the
			// return value but not to the overs passed to discard.
			while (!((CommentaryItem) layout.entries.get(0)).isOverHeader) {
				layout.entries.remove(0);
				removed++;
			}
			if (layout.entries.size() != 0) {
				int over = ((Ball) ((CommentaryItem) layout.entries.get(0)).content).getRuns();
				int droppedOvers = 0;
				boolean trimmed = false;
				// Every removal adds to removed. droppedOvers grows only when the top over
				// changes, so the over the loop stops inside is not counted yet.
				while (layout.entries.size() > 100) {
					removed++;
					CommentaryItem item = (CommentaryItem) layout.entries.get(0);
					if (!item.isOverHeader) {
						layout.entries.remove(0);
						continue;
					}
					if (over != ((Ball) item.content).getRuns()) {
						droppedOvers++;
						over = ((Ball) item.content).getRuns();
					}
					layout.entries.remove(0);
					trimmed = true;
				}
				// Finishes the over the size loop cut into, so only whole overs remain. For
				// example, 103 entries topped by four balls of one over: three go above and the
				// fourth here, leaving 99 and calling discard(1).
				while (trimmed) {
					CommentaryItem item = (CommentaryItem) layout.entries.get(0);
					if (!item.isOverHeader
							|| over != ((Ball) item.content).getRuns()) {
						break;
					}
					layout.entries.remove(0);
					removed++;
				}
				// The over being cut counts once more when trimming happened. At exactly 100
				// entries only leading text rows are removed and discard receives 0.
				int overCount = trimmed ? droppedOvers + 1 : droppedOvers;
				layout.commentaryLoader.discard(overCount);
				return removed;
			}
		} else {
			removed = 0;
		}
		return removed;
	}

	final void loadNewer() {
		showLoading();
		// Filtered tabs start through refreshPair rather than initialLoad, and pendingPage
		// restarts at 0 for each such request.
		pendingPage = 0;
		NewerCallback callback = new NewerCallback(this);
		loading = true;
		commentaryLoader.refreshPair(callback);
	}

	final void loadPrevious() {
		PreviousCallback callback = new PreviousCallback(this);
		// Scans from the end for the last ball row. Index 0 is reached without its type being
		// checked, so the test below reads it as an over only when it is a ball row.
		int i = entries.size() - 1;
		while (i > 0) {
			if (((CommentaryItem) entries.get(i)).isOverHeader)
				break;
			i--;
		}
		if (i < 0)
			loading = false;
		int currentOver = 0;
		if ((i < entries.size())
				&& (((CommentaryItem) entries.get(i)).isOverHeader)) {
			currentOver = ((Ball) ((CommentaryItem) entries.get(i)).content)
					.getRuns();
		}
		// Stops when the same over was just requested or when the previous over would be 0 or
		// less. Otherwise it requests over currentOver - 1: a last ball in over 12 asks for page
		// 11, while over 1 stops. The manager's refresh is halted while older pages load.
		if ((lastOver != -1) && (lastOver == currentOver)
				|| (currentOver - 1 <= 0)) {
			loading = false;
		} else {
			showLoading();
			commentaryLoader.loadPage(currentOver - 1, callback);
			commentaryManager.stopRefresh();
		}
		lastOver = currentOver;
	}

	final void loadNext() {
		NextCallback callback = new NextCallback(this);
		int i = 0;
		// Finds the first ball row from the top; if there is none, currentOver stays 0 and the
		// request stops.
		while (i < entries.size()) {
			if (((CommentaryItem) entries.get(i)).isOverHeader)
				break;
			i++;
		}
		int currentOver = 0;
		if ((i < entries.size())
				&& (((CommentaryItem) entries.get(i)).isOverHeader)) {
			currentOver = ((Ball) ((CommentaryItem) entries.get(i)).content)
					.getRuns();
		}
		// Stops on a repeated over or when currentOver is 2 or less; otherwise it requests
		// currentOver + 1, so a top ball in over 7 asks for page 8.
		if ((lastOver != -1) && (lastOver == currentOver)
				|| (currentOver - 1 <= 1)) {
			loading = false;
		} else {
			showLoading();
			commentaryLoader.loadPage(currentOver + 1, callback);
		}
		lastOver = currentOver;
	}

	// Adds the loaded block of balls to the top of the list
	static void prependBlockBalls(FullCommentaryLayout layout) {
		CommentaryItem first;
		int over;
		if ((layout.entries.size() > 0)
				&& (first = (CommentaryItem) layout.entries.get(0)).isOverHeader) {
			over = ((Ball) first.content).getRuns();
		} else {
			over = -1;
		}
		// Same walk as prependLatestBalls, without the duplicate-over removal or the tab filter:
		// block items go in at index 0 from last to first, so block item 0 ends on top.
		for (int i = layout.commentaryLoader.getCount() - 1; i >= 0; i--) {
			Ball ball = layout.commentaryLoader.getItem(i);
			if (ball != null) {
				if (over == -1) {
					over = ball.getRuns();
				}
				if ((over != ball.getRuns()) && (layout.tabType == TAB_ALL)) {
					CommentaryItem separator = new CommentaryItem(layout);
					separator.isOverHeader = false;
					separator.content = "End of over " + over;
					layout.entries.add(0, separator);
				}
				over = ball.getRuns();
				CommentaryItem item = new CommentaryItem(layout);
				item.isOverHeader = true;
				item.content = ball;
				layout.entries.add(0, item);
			}
		}
	}

	private int lastFirstVisible = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both flags stay false when every row fits on screen. The bottom counts as reached when
		// the last visible row is the last row. At the top, the first call that sees row 0 first
		// twice in a row only sets topReached, and later such calls set scrolledUp.
		atBottom = false;
		scrolledUp = false;
		if (visibleItemCount != totalItemCount) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				atBottom = true;
			} else if ((firstVisibleItem == 0)
					&& (firstVisibleItem == lastFirstVisible)) {
				if (topReached == true)
					scrolledUp = true;
				else
					topReached = true;
			}
		}
		lastFirstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the touch-scroll (1) and fling (2) states act. Hitting the bottom calls
		// loadPreviousIfTop, which asks for the over before the last ball row. Hitting the top
		// again calls loadNextIfBottom, which asks for the over after the first ball row.
		if ((scrollState == 2) || (scrollState == 1)) {
			if (atBottom) {
				loadPreviousIfTop();
			} else if (scrolledUp) {
				loadNextIfBottom();
			}
		}
	}

	protected final void detach() {
		// Reverses attach: touch handling is turned off and the manager stops refreshing.
		touchActive = false;
		if (commentaryManager != null) {
			commentaryManager.stopRefresh();
		}
		commentaryList.setOnTouchListener(null);
	}

	public final void selectTab(int tab) {
		// The old tab's loader is released and all rows are cleared before the manager supplies a
		// loader for the new tab, so nothing from the previous tab remains. All starts with
		// initialLoad through loadLatest; the filtered tabs reset emptyShown and overs and start
		// through loadNewer.
		if (commentaryLoader != null) {
			commentaryLoader.release();
			commentaryLoader = null;
		}

		entries.clear();
		tabType = tab;
		Button button = (Button) tabButtons.get(tab);
		button.setBackgroundResource(R.drawable.full_commentary_tab_highlight);
		button.setTextColor(Color.WHITE);
		loading = false;
		commentaryManager.stopRefresh();
		if (tabType == TAB_ALL) {
			commentaryLoader = commentaryManager
					.getLoader(tab);
			loadLatest();
		} else {
			emptyShown = false;
			overs.clear();
			commentaryLoader = commentaryManager
					.getLoader(tab);
			loadNewer();
		}
	}

	protected final void attach() {
		touchActive = true;
		if (commentaryManager != null) {
			// The listener and innings are set before selectTab, so the reload that follows uses
			// them.
			commentaryManager.setLifecycle(updateListener);
			commentaryManager.setInnings(inningsIndex);
			selectTab(tabType);
		}

		commentaryList.setOnTouchListener(new CommentaryTouchListener(this));
	}

	public final void showLoading() {
		ProgressBar progress = (ProgressBar) findViewById(R.id.Commentary_LoadingIndicator);
		progress.setVisibility(View.VISIBLE);
		progress.bringToFront();
	}

	public final void hideLoading() {
		ProgressBar progress = (ProgressBar) findViewById(R.id.Commentary_LoadingIndicator);
		progress.setVisibility(View.GONE);
	}

	public final void loadPreviousIfTop() {
		// Paging runs only on the All tab, with a loader, rows present and atStart clear.
		// retryCount and lastOver are reset so that loadPrevious treats this as a new request.
		if ((commentaryLoader != null) && (!atStart)
				&& (entries.size() != 0)) {
			if ((tabType == TAB_ALL) && (!loading)) {
				loading = true;
				retryCount = 0;
				lastOver = -1;
				loadPrevious();
			}
		}
	}

	public final void loadNextIfBottom() {
		if ((commentaryLoader != null) && (entries.size() != 0)) {			
			if ((tabType == TAB_ALL) && (!loading)) {
				// Clears atStart, which lets older-over paging run again after moving to newer
				// overs.
				loading = true;
				atStart = false;
				retryCount = 0;
				lastOver = -1;
				loadNext();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
    protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
	}
	
}
