/*
 * Fetches ball-by-ball commentary as a query over HTTP and serves the parsed balls one at a time.
 * A fetch method sets loading, builds the query and starts an HttpRequestTask with a callback. On
 * success the callback calls parseCommentary with its filter type, rewinds index and notifies the
 * listener. The caller then pulls balls through nextBall. Only one request runs at a time, because
 * fetches and callbacks share the loading flag.
 */
package com.yahoo.cricket.commentary;

import com.yahoo.cricket.data.Counter;
import com.yahoo.cricket.modelimpl.PlayerStatistics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentaryProvider
{
	/**
	 * The task in flight, kept so that cancel can stop it; callbacks set it to null when they
	 * finish.
	 */
	HttpRequestTask request;
	/**
	 * Balls kept from the last parsed reply, read by nextBall; set to null once every ball has
	 * been read.
	 */
	JSONArray balls;

	/**
	 * Set by each fetch and cleared by its callback or by cancel. A fetch made while it is true is
	 * ignored, and a callback that runs while it is false does nothing.
	 */
	boolean loading = false;

	/**
	 * Position of the next ball that nextBall reads; callbacks reset it to 0 after parsing.
	 */
	int index = 0, total = 0;
	boolean started = false, finished = false;

	/**
	 * Parses a query response into balls, keeping only those that match type: "Full" keeps all,
	 * "Ball" those of type "ball", "Wicket" those with wF "1", "Four" and "Six" those with sfF "1"
	 * and r "4" or "6". Any other type keeps nothing. Returns the query count, or -1 when there is
	 * no results element or the response fails to parse before any ball is kept.
	 */
	final int parseCommentary(String str, String type)
	{
		// Assigned to balls at the end even when parsing stops partway, so balls kept before an
		// exception stay readable.
		JSONArray allballs = new JSONArray();
		int count = 0;

		try {
			if(str != "")
			{
				JSONObject o = new JSONObject(str);
				JSONObject q = o.getJSONObject("query");
				// This is the query's own count, not the number kept. For example, a count of "12"
				// with 3 fours kept under "Four" returns 12 while balls holds 3.
				count = Integer.parseInt(q.getString("count"));
				// created and lang are read only so that a reply missing either one throws and
				// reaches the catch.
				q.getString("created");
				q.getString("lang");

				JSONObject r = q.optJSONObject("results");
				if(r == null) count = -1;

				// Over may be an array or, for a single over, one object; a lone object is wrapped
				// in a new array so that one loop handles both. With no results, overs stays empty
				// and no ball is kept.
				JSONArray overs = null;
				if(r != null) overs = r.optJSONArray("Over");

				if(overs == null)
				{
					overs = new JSONArray();
					if(r != null) overs.put(r.getJSONObject("Over"));
				}

				for(int a = 0; a < overs.length(); a ++)
				{
					JSONObject over = overs.optJSONObject(a);

					// Ball is likewise either an array or a lone object.
					JSONArray balls = over.optJSONArray("Ball");

					if(balls == null)
					{
						balls = new JSONArray();
						balls.put(over.getJSONObject("Ball"));
					}

					for(int ba = 0; ba < balls.length(); ba ++)
					{
						// Each ball is stamped with its over's num as OverNum, which nextBall
						// later reads.
						balls.getJSONObject(ba).put("OverNum", overs.getJSONObject(a).getInt("num"));

						if(type.equals("Full"))
						{
							allballs.put(balls.getJSONObject(ba));
						}
						else if(type.equals("Ball"))
						{
							if(balls.getJSONObject(ba).getString("type").equals("ball"))
								allballs.put(balls.getJSONObject(ba));
						}
						else if(type.equals("Wicket"))
						{
							if(balls.getJSONObject(ba).getString("wF").equals("1"))
								allballs.put(balls.getJSONObject(ba));
						}
						else if(type.equals("Four"))
						{
							if(balls.getJSONObject(ba).getString("sfF").equals("1") && balls.getJSONObject(ba).getString("r").equals("4"))
								allballs.put(balls.getJSONObject(ba));
						}
						else if(type.equals("Six"))
						{
							if(balls.getJSONObject(ba).getString("sfF").equals("1") && balls.getJSONObject(ba).getString("r").equals("6"))
								allballs.put(balls.getJSONObject(ba));
						}
					}
				}
			}
		}
		catch(JSONException ex)
        {
            System.out.println("FullCommentaryServiceProvider: JSONException in method getFullCommentary: " + ex.toString());
            ex.printStackTrace();
            // A parse that fails after some balls were kept still returns the query count; -1 is
            // returned only when nothing was kept.
            if(allballs.length() == 0) count = -1;
        }
        catch(Exception ex)
        {
            System.out.println("FullCommentaryServiceProvider: Java Exception in method getFullCommentary: " + ex.toString());
            ex.printStackTrace();
            if(allballs.length() == 0) count = -1;
        }

		balls = allballs;

		return count;
	}

	/**
	 * Turns the ball at index into a PlayerStatistics and advances index. Returns null when no
	 * list is held, when the list has just run out, or when a ball fails to read.
	 */
	public final PlayerStatistics nextBall()
	{
		PlayerStatistics ps = null;

		if(balls != null)
		{
			// once all balls were read the list is dropped; the lookup below then fails and null is returned
			if(balls.length() == index)
			{
				index = 0;
				balls = null;
			}

			try
			{
				ps = new PlayerStatistics();

				// Keys read with getString and no has check (OverNum, n, type, wF, sfF, r, c, a)
				// must be present; a missing one sends the ball to the catch, so it is skipped.
				ps.setRuns(Integer.parseInt(balls.getJSONObject(index).getString("OverNum")));
				ps.setBalls(Integer.parseInt(balls
						.getJSONObject(index).getString("n")));

				if(balls.getJSONObject(index).getString("type").equals("ball"))
					ps.markCaptain();
				if(balls.getJSONObject(index).has("shc"))
					ps.setThumbnailUrl(balls
							.getJSONObject(index).getString("shc"));

				if(balls.getJSONObject(index).getString("wF").equals("1"))
					ps.markWicketKeeper();
				if(balls.getJSONObject(index).getString("sfF").equals("1"))
					ps.markSubstitute();

				// kind takes the first flag set to "1" in the order bF 3, lbF 2, nF 1, wdF 4, and
				// is 0 if none is set. For example, a ball with both nF and wdF "1" gets 1.
				int kind = 0;
				if(balls.getJSONObject(index).has("bF") && balls.getJSONObject(index).getString("bF")
						.equals("1"))
					kind = 3;
				else if(balls.getJSONObject(index).has("lbF") && balls.getJSONObject(index)
						.getString("lbF").equals("1"))
					kind = 2;
				else if(balls.getJSONObject(index).has("nF") && balls.getJSONObject(index)
						.getString("nF").equals("1"))
					kind = 1;
				else if(balls.getJSONObject(index).has("wdF") && balls.getJSONObject(index)
						.getString("wdF").equals("1"))
					kind = 4;

				Counter counter = new Counter();
				counter.value = kind;
				ps.setKind(counter);

				ps.setFours(Integer.parseInt(balls
						.getJSONObject(index).getString("r")));

				ps.setName(
						balls.getJSONObject(index).getString("c"));

				// Keys checked with has are optional; when one is absent, its field stays unset.
				if(balls.getJSONObject(index).has("b"))
					ps.setShortName(balls
							.getJSONObject(index).getString("b"));
				if(balls.getJSONObject(index).has("bfn"))
					ps.setNationality(
							balls.getJSONObject(index).getString("bfn"));
				if(balls.getJSONObject(index).has("bln"))
					ps.setGender(balls
							.getJSONObject(index).getString("bln"));

				ps.setBattingStyle(balls
						.getJSONObject(index).getString("a"));

				if(balls.getJSONObject(index).has("afn"))
					ps.setBowlingStyle(balls
							.getJSONObject(index).getString("afn"));
				if(balls.getJSONObject(index).has("aln"))
					ps.setBirthplace(balls
							.getJSONObject(index).getString("aln"));

				if(balls.getJSONObject(index).has("nsfn"))
					ps.setFullName(balls
							.getJSONObject(index).getString("nsfn"));
				if(balls.getJSONObject(index).has("nsln"))
					ps.setRole(balls
							.getJSONObject(index).getString("nsln"));

				// When present, bt, tl and wkts must parse as integers; a value that is not
				// numeric throws NumberFormatException, which the general catch handles.
				if(balls.getJSONObject(index).has("bt"))
					ps.setSixes(Integer.parseInt(balls
							.getJSONObject(index).getString("bt")));

				if(balls.getJSONObject(index).has("tl"))
					ps.setBallsBowled(Integer.parseInt(balls
							.getJSONObject(index).getString("tl")));
				if(balls.getJSONObject(index).has("wkts"))
					ps.setWickets(Integer.parseInt(balls
							.getJSONObject(index).getString("wkts")));

				// Advanced after every field is read; a ball that fails advances in its catch.
				index ++;
			}
			catch(JSONException ex)
	        {
	            System.out.println("TeamsServiceProvider: JSONException in method getTeams: " + ex.toString());
	            ex.printStackTrace();
	            ps = null;
	            // Advancing here skips a bad ball so that the next call moves on. Once the list
	            // has been dropped, index stays 0.
	            if(balls != null) index ++;
	        }
	        catch(Exception ex)
	        {
	            System.out.println("TeamsServiceProvider: Java Exception in method getTeams: " + ex.toString());
	            ex.printStackTrace();
	            ps = null;
	            if(balls != null) index ++;
	        }
		}

        return ps;
	}

	/**
	 * Runs only when no request is in flight; otherwise the call is ignored and listener is not
	 * called. The query pages the commentary by offset and size for one match and innings.
	 */
	public final void fetchFullCommentary(int matchId, int inningsId, int offset, int size, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			FullListener callback = new FullListener(this, listener);

			String query = "select * from partner.cricket.commentary(" + offset + "," + size + ")"
					+ " where match_id=" + matchId + " and innings_id=" + inningsId;

			// Kept so that cancel can stop the task; the callback clears it when it finishes.
			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Sends the same paged query as fetchFullCommentary; BallListener keeps only balls of type
	 * "ball".
	 */
	public final void fetchBallCommentary(int matchId, int inningsId, int offset, int size, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			BallListener callback = new BallListener(this, listener);

			String query = "select * from partner.cricket.commentary(" + offset + "," + size + ")"
					+ " where match_id=" + matchId + " and innings_id=" + inningsId;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * WicketCallback keeps only balls whose wF is "1".
	 */
	public final void fetchWicketCommentary(int matchId, int inningsId, int offset, int size, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			WicketCallback callback = new WicketCallback(this, listener);

			String query = "select * from partner.cricket.commentary(" + offset + "," + size + ")"
					+ " where match_id=" + matchId + " and innings_id=" + inningsId;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * FourListener keeps balls with sfF "1" and r "4".
	 */
	public final void fetchFourCommentary(int matchId, int inningsId, int offset, int size, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			FourListener callback = new FourListener(this, listener);

			String query = "select * from partner.cricket.commentary(" + offset + "," + size + ")"
					+ " where match_id=" + matchId + " and innings_id=" + inningsId;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * SixCallback keeps balls with sfF "1" and r "6".
	 */
	public final void fetchSixCommentary(int matchId, int inningsId, int offset, int size, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			SixCallback callback = new SixCallback(this, listener);

			String query = "select * from partner.cricket.commentary(" + offset + "," + size + ")"
					+ " where match_id=" + matchId + " and innings_id=" + inningsId;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Requests one num value, quoted in the query, with no paging; FullByNumListener keeps every
	 * ball.
	 */
	public final void fetchFullByNum(int matchId, int inningsId, int num, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			FullByNumListener callback = new FullByNumListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and num=\"" + num + "\"";

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Same num query; BallByNumListener keeps only balls of type "ball".
	 */
	public final void fetchBallByNum(int matchId, int inningsId, int num, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			BallByNumListener callback = new BallByNumListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and num=\"" + num + "\"";

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Same num query; WicketByNumCallback keeps balls whose wF is "1".
	 */
	public final void fetchWicketByNum(int matchId, int inningsId, int num, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			WicketByNumCallback callback = new WicketByNumCallback(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and num=\"" + num + "\"";

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Same num query; FourByNumListener keeps fours.
	 */
	public final void fetchFourByNum(int matchId, int inningsId, int num, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			FourByNumListener callback = new FourByNumListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and num=\"" + num + "\"";

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Same num query; SixByNumListener keeps sixes.
	 */
	public final void fetchSixByNum(int matchId, int inningsId, int num, CommentaryListener listener)
	{
		if(!loading)
		{
			loading = true;

			SixByNumListener callback = new SixByNumListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and num=\"" + num + "\"";

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Filters on Ball.wF=1 in the query and reports through a BallResultListener; its callback
	 * passes -1 as the item count when parsing returns -1.
	 */
	public final void fetchWickets(int matchId, int inningsId, BallResultListener listener)
	{
		if(!loading)
		{
			loading = true;

			WicketsListener callback = new WicketsListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and Ball.wF=" + 1;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Sends the same sfF filter as fetchSixes; only the r check under "Four" in parseCommentary
	 * separates fours from sixes.
	 */
	public final void fetchFours(int matchId, int inningsId, BallResultListener listener)
	{
		if(!loading)
		{
			loading = true;

			FoursListener callback = new FoursListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and Ball.sfF=" + 1;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	public final void fetchSixes(int matchId, int inningsId, BallResultListener listener)
	{
		if(!loading)
		{
			loading = true;

			SixListener callback = new SixListener(this, listener);

			String query = "select * from partner.cricket.commentary" + " where match_id=" + matchId
					+ " and innings_id=" + inningsId + " and Ball.sfF=" + 1;

			request = new HttpRequestTask(query, callback);

			request.startRequest();
		}
	}

	/**
	 * Clearing loading turns any late reply from the cancelled task into a no-op, because every
	 * callback checks loading first; the next fetch may then start at once.
	 */
	public final void cancel() {
		if(loading && request != null)
			request.cancel();
		loading = false;
	}
}
