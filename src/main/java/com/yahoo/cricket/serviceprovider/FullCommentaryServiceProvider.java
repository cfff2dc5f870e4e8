/*
 * Fetches ball-by-ball cricket commentary for one match innings through MakeConnection and turns
 * the JSON reply into a flat list of ball objects that callers read one at a time. Each Fetch
 * method builds a query string and claims the single in-flight slot held by iIsFetchGiven. It then
 * hands an anonymous observer to MakeConnection, whose text callback runs
 * UpdateCommentaryJSONArray with a filter mode (Full, Ball, Wicket, Four or Six), resets the read
 * cursor and reports the kept ball count and the reply's count to the caller's listener. After
 * that notification the caller drains the list with NextCommentaryInfo until it returns null. A
 * Fetch call made while the slot is taken does nothing, and CancelFetch frees the slot so that a
 * reply arriving while no fetch is pending is ignored.
 */
package com.yahoo.cricket.serviceprovider;

import com.yahoo.cricket.model.CommentaryItem;
import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;
import com.yahoo.cricket.modelimpl.BowlerDetails;
import com.yahoo.cricket.modelimpl.CommentaryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class should handle the fetching and parsing of full commentary details from the web service.
 * It should maintain internal data member to hold the full commentary details parsed from the web services
 * such that accessor methods can be implemented to access the parsed data 
 */
public class FullCommentaryServiceProvider{

	/**
	 * Callback for the per-ball fetch methods, called from the observer's success or error path at
	 * most once per accepted fetch.
	 */
	public  interface FullCommentaryServiceListener
	{
		/**
		 * On success the first argument is the constant 200, not a status read from the reply.
		 * aBallCount is the length of the filtered list and aOverCount is the reply's query count,
		 * or -1 when the reply has no results. On error the call is (-1, 0, 0).
		 */
		public abstract void FullCommentaryQueryResponseAvailable(int HttpResponse ,int aBallCount , int aOverCount);
		
	}

	/**
	 * Callback for the FetchListOf methods, whose queries ask the service only for overs that
	 * contain a wicket or a boundary.
	 */
	public interface CommentaryOversAvailableListener
	{
		/**
		 * Arguments mean the same as in the per-ball listener, except that when the reply has no
		 * results both counts arrive as -1. A listener can therefore tell "nothing found" (200,
		 * -1, -1) from a transport error (-1, 0, 0).
		 */
		void OnCommentaryOversAvailable(int response, int aBallCount,int aOverCount);
	}

	/**
	 * Ball objects kept by the last parse, each carrying an added OverNum key. The whole list is
	 * replaced on every UpdateCommentaryJSONArray run, and NextCommentaryInfo sets it to null once
	 * it is exhausted.
	 */
	JSONArray iCommentaryBallsList ;
	/**
	 * Over objects read by NextOverNumber, which expects a num key in each entry.
	 */
	JSONArray iOversList;
	int iQueryStatus;
	/**
	 * Connection of the pending fetch. The callbacks set it to null once they act, and CancelFetch
	 * uses it to stop the request.
	 */
	MakeConnection iMakeConnection;
	boolean iIsServiceProviderEndOfData = false;
	boolean iIsDatabaseEndOfData = false;
	/**
	 * Single in-flight guard shared by every Fetch method and every observer. It is set when a
	 * request starts and cleared by the first callback to run or by CancelFetch. Each callback
	 * checks it, so only one of the success and error paths acts per request.
	 */
	boolean iIsFetchGiven = false;
	/**
	 * Read cursor into iCommentaryBallsList. Each success callback puts it back to 0, and
	 * NextCommentaryInfo advances it by one per parsed ball.
	 */
	int iCommentaryBallsListCurIndex = 0;

	/**
	 * Read cursor for iOversList; only NextOverNumber advances it.
	 */
	int iOversListCurIndex = 0;
	public static final int iMaximumOversToFetch = 5;
	public FullCommentaryServiceProvider()
	{

	}
	/**
	 * Requests a block of overs for one innings in "Full" mode, keeping every entry: balls and
	 * non-ball items alike. aStartOverNumber and aCount become the two arguments of the commentary
	 * source, so (10, 5) produces "commentary(10,5)". If another fetch is pending the call does
	 * nothing and this listener is never called.
	 */
	public void FetchNextBlockOfFUllCommentary(int aMatchID ,int aInnings,int aStartOverNumber, int aCount, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{

		if(!this.iIsFetchGiven)
		{
			// Claiming the slot before the request is sent means a second call arriving before the
			// reply is dropped by the check above.
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					// The guard lets only the first of the two callbacks act. It also drops a
					// reply that arrives after CancelFetch when no new fetch has been started.
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Full";
						// The second string of this callback is used as the JSON body of the
						// reply, not as an address. Parsing replaces iCommentaryBallsList and
						// yields the reply's count.
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						// Resetting the cursor after the list is replaced makes NextCommentaryInfo
						// start from the first kept entry of the new reply.
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						// Dropping the connection before notifying means a fetch that the listener
						// starts from inside this callback keeps its own connection reference.
						iMakeConnection  = null;
						// The ball count is read after parsing, so it is the length of the
						// filtered list; in Full mode that is every entry of the block.
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						iMakeConnection  = null;
						// The error path reports (-1, 0, 0) and leaves the previous ball list and
						// cursor untouched.
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
					}
				}

			};

			// With start 10, count 5, match 123 and innings 2 this gives "select * from
			// partner.cricket.commentary(10,5) where match_id=123 and innings_id=2".
			String lQueryURI  = "select * from partner.cricket.commentary(" + aStartOverNumber+","+ aCount +
					") where match_id=" +aMatchID +" and innings_id=" +aInnings ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			// Nothing is returned here; the outcome comes back later through the observer above.
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Fetches a single over by its number in "Full" mode, keeping every entry of that over.
	 */
	public void FetchAnOverOfFUllCommentary(int aMatchID ,int aInnings,int aOverNumber, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{

		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Full";
						// A one-over reply may hold Over as a single object instead of an array;
						// UpdateCommentaryJSONArray wraps it, so this path works the same as for a
						// block.
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						iMakeConnection  = null;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
					}
				}

			};

			// The over number is sent as a quoted string, so over 7 becomes num="7".
			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\""+aOverNumber+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Fetches one over in "Ball" mode, so only entries whose type is "ball" are kept and other
	 * commentary items of that over are dropped.
	 */
	public void FetchAnOverCommentary(int aMatchID ,int aInnings,int aOverNo, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {

					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						// "Ball" mode leaves the callback's ball count lower than the number of
						// entries in the over whenever it holds non-ball items.
						String lMethodType = "Ball";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						// Here the listener is told before the connection reference is cleared.
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}
			};

			// The query is the same as in FetchAnOverOfFUllCommentary; only the local filter mode
			// differs.
			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\"" +aOverNo+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Block fetch in "Ball" mode. It sends the same query as the full block and removes non-ball
	 * entries locally.
	 */
	public void FetchNextBlockOfBallCommentary(int aMatchID ,int aInnings,int aStartOverNumber, int aCount, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						// With a block holding 30 balls and 4 non-ball items, the listener
						// receives 30 as the ball count.
						String lMethodType = "Ball";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}				
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary(" + aStartOverNumber+","+ aCount +
					") where match_id=" +aMatchID +" and innings_id=" +aInnings ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Single-over fetch in "Ball" mode, keeping only entries whose type is "ball".
	 */
	public void FetchAnOverOfBallCommentary(int aMatchID ,int aInnings,int aOverNum, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Ball";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			// Over 12 becomes num="12"; the number is always sent quoted.
			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\"" +aOverNum+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Block fetch in "Four" mode. The query itself does not filter, so every entry of the block is
	 * downloaded and only those with sfF "1" and r "4" are kept.
	 */
	public void FetchNextBlockOfFoursCommentary(int aMatchID ,int aInnings,int aStartOverNumber, int aCount, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						// If the block has no fours the list is empty and the listener receives 0
						// as the ball count with the reply's count as the over count.
						String lMethodType = "Four";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary(" + aStartOverNumber+","+ aCount +
					") where match_id=" +aMatchID +" and innings_id=" +aInnings ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}

	}

	/**
	 * Single-over fetch in "Four" mode, keeping only the balls of that over with sfF "1" and r
	 * "4".
	 */
	public void FetchAnOverOfFoursCommentary(int aMatchID ,int aInnings,int aOverNum, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Four";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\"" +aOverNum+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}


	}

	/**
	 * Asks for wicket overs by adding Ball.wF=1 to the query. The local "Wicket" mode then keeps
	 * only balls whose wF is "1" out of whatever overs come back.
	 */
	public void FetchListOfWicketsCommentaryOvers(int aMatchID ,int aInnings, final CommentaryOversAvailableListener aListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Wicket";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						// When the reply has no results object, UpdateCommentaryJSONArray returns
						// -1 and leaves the list empty. That case is passed on as -1 for both
						// counts instead of the list length 0.
						if(lOverCount == -1)
						{
							aListener.OnCommentaryOversAvailable(200,-1 , lOverCount);
						}
						else
						{
							aListener.OnCommentaryOversAvailable(200,FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						}

						iMakeConnection  = null;
					}

				}				
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aListener.OnCommentaryOversAvailable(-1, 0,0);
						iMakeConnection  = null;
					}
				}

			};

			// No over range is given, so the query covers the whole innings.
			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and Ball.wF=1";
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}

	}

	/**
	 * Asks for boundary overs with Ball.sfF=1 and keeps, in "Four" mode, only balls whose sfF is
	 * "1" and whose r is "4".
	 */
	public void FetchListOfFoursCommentaryOvers(int aMatchID ,int aInnings, final CommentaryOversAvailableListener aListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Four";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						if(lOverCount == -1)
						{
							aListener.OnCommentaryOversAvailable(200,-1 , lOverCount);
						}
						else
						{
							aListener.OnCommentaryOversAvailable(200,FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						}
						iMakeConnection  = null;
					}

				}				
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aListener.OnCommentaryOversAvailable(-1, 0,0);
						iMakeConnection  = null;
					}
				}

			};

			// Boundary flag filter in the query; the four-versus-six choice is made only by the
			// local mode.
			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and Ball.sfF=1";
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}

	}
	/**
	 * The query string is the same as for fours (Ball.sfF=1), so the reply may hold both fours and
	 * sixes. The local "Six" mode keeps only balls with sfF "1" and r "6"; a boundary ball with r
	 * "4" is dropped.
	 */
	public void FetchListOfSixesCommentaryOvers(int aMatchID ,int aInnings, final CommentaryOversAvailableListener aListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Six";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						if(lOverCount == -1)
						{
							aListener.OnCommentaryOversAvailable(200,-1 , lOverCount);
						}
						else
						{
							aListener.OnCommentaryOversAvailable(200,FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						}
						iMakeConnection  = null;
					}

				}				
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aListener.OnCommentaryOversAvailable(-1, 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and Ball.sfF=1";
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}


	}

	/**
	 * Block fetch in "Six" mode. It downloads every entry of the block and keeps balls with sfF
	 * "1" and r "6".
	 */
	public void FetchNextBlockOfSixsCommentary(int aMatchID ,int aInnings,int aStartOverNumber, int aCount, final FullCommentaryServiceListener aFullCommentaryServiceListener)
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Six";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}				
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary(" + aStartOverNumber+","+ aCount +
					") where match_id=" +aMatchID +" and innings_id=" +aInnings ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}

	}

	/**
	 * Single-over fetch in "Six" mode, keeping only six-run boundary balls of that over.
	 */
	public void FetchAnOverOfSixsCommentary(int aMatchID ,int aInnings,int aOverNum, final FullCommentaryServiceListener aFullCommentaryServiceListener)	
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Six";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;

						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\"" +aOverNum+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}


	}

	/**
	 * Block fetch in "Wicket" mode. It downloads every entry of the block and keeps balls whose wF
	 * is "1".
	 */
	public void FetchNextBlockOfWicketsCommentary(int aMatchID ,int aInnings,int aStartOverNumber, int aCount,  final FullCommentaryServiceListener aFullCommentaryServiceListener)	
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;

			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Wicket";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;

						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1, 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary(" + aStartOverNumber+","+ aCount +
					") where match_id=" +aMatchID +" and innings_id=" +aInnings;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Single-over fetch in "Wicket" mode, keeping only the balls of that over whose wF is "1".
	 */
	public void FetchAnOverOfWicketsCommentary(int aMatchID ,int aInnings,int aOverNum, final FullCommentaryServiceListener aFullCommentaryServiceListener)	
	{
		if(!this.iIsFetchGiven)
		{
			this.iIsFetchGiven = true;
			MResponseHandlerObserver lMResponseHandlerObserver = new MResponseHandlerObserver() {
				@Override
				public void sendResponse(String aStatus, byte[] aResponse) {
					
				}
				@Override
				public void sendResponse(String aStatus, String aUrl) {
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						String lMethodType = "Wicket";
						int lOverCount = UpdateCommentaryJSONArray(aUrl, lMethodType);	
						FullCommentaryServiceProvider.this.iCommentaryBallsListCurIndex = 0;

						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(200 , FullCommentaryServiceProvider.this.iCommentaryBallsList.length(),lOverCount);
						iMakeConnection  = null;
					}

				}
				@Override
				public void sendResponseErrorCode(String aStatus) 
				{
					if(FullCommentaryServiceProvider.this.iIsFetchGiven)
					{
						FullCommentaryServiceProvider.this.iIsFetchGiven = false;
						aFullCommentaryServiceListener.FullCommentaryQueryResponseAvailable(-1 , 0,0);
						iMakeConnection  = null;
					}
				}

			};

			String lQueryURI  = "select * from partner.cricket.commentary where match_id=" +aMatchID +" and innings_id=" +aInnings +" and num=\""+aOverNum+"\"" ;
			iMakeConnection = new MakeConnection(lQueryURI,lMResponseHandlerObserver);	
			iMakeConnection.getResponse();
		}
	}

	/**
	 * Returns the entry at the cursor as a new CommentaryInfo and advances the cursor. It returns
	 * null when there is no list, when the list is used up, or when the entry lacks a required
	 * key. Callers loop until null after each listener notification.
	 */
	public CommentaryInfo NextCommentaryInfo()
	{
		CommentaryInfo lCommentaryInfo = null;	
		if(iCommentaryBallsList == null)
		{
			return null;
		}
		// At the end the cursor and list are reset. The read below then runs on a null list, the
		// resulting exception falls into the generic catch and the method returns null. The caller
		// sees null once at the end, and the first check returns null on every later call.
		if(iCommentaryBallsList.length() == iCommentaryBallsListCurIndex)
		{
			// End of data
			iCommentaryBallsListCurIndex = 0;
			iCommentaryBallsList = null;
		}

		try
		{
			CommentaryInfo lCommentaryInfo1= new CommentaryInfo();
			// OverNum is not part of the service's ball object; UpdateCommentaryJSONArray copies
			// it from the enclosing over's num.
			lCommentaryInfo1.setOverNum(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("OverNum")));
			lCommentaryInfo1.setBallNum(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("n")));

			// type, n, r, c, a, wF and sfF are read without a presence check, so an entry missing
			// any of them throws. The other keys are optional and are copied only when present.
			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("type").equals("ball"))
			{
				lCommentaryInfo1.setIsBall(1);
			}

			if(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("shc"))
			{
				lCommentaryInfo1.setShc(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("shc"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("wF").equals("1"))
			{
				lCommentaryInfo1.setIsFallOfWicket(1);
			}

			// The run value in r is what separates a four from a six elsewhere in this class.
			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("sfF").equals("1"))// 4,6
			{
				lCommentaryInfo1.setIsFourOrSix(1);
			}

			// Extra type: 1 no ball, 2 leg bye, 3 bye, 4 wide, 0 none
			int lEExtraType = 0;

			// The checks run in this order and stop at the first match, so a bye flag wins over
			// all others. A ball with both nF and wdF set to "1" is recorded as 1, a no ball.
			if ((iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("bF")) && (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("bF").equals("1")))
			{
				lEExtraType = 3;          
			}

			else  if ((iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("lbF")) && (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("lbF").equals("1")))
			{
				lEExtraType = 2;
			}

			else  if (( iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("nF")) && (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("nF").equals("1")))
			{
				lEExtraType = 1;            
			}

			else if ((iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("wdF")) &&(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("wdF").equals("1")))
			{
				lEExtraType = 4;            
			}

			// A fresh EExtraType is made for each ball, so entries never share one.
			YahooCricketEngineModel.EExtraType lTYpe = new YahooCricketEngineModel.EExtraType();
			lTYpe.iType = lEExtraType;

			lCommentaryInfo1.setExtraType(lTYpe);
			// r arrives as a string and is parsed. A non-numeric value throws
			// NumberFormatException, which the generic catch turns into a null return.
			lCommentaryInfo1.setRunScoredInBall(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("r")));
			lCommentaryInfo1.setComments(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("c"));

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("b"))
			{
				lCommentaryInfo1.setBowlerID(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("b"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("bfn"))
			{
				lCommentaryInfo1.setBowlerFirstName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("bfn"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("bln"))
			{
				lCommentaryInfo1.setBowlerSecondName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("bln"));
			}

			// The striker ID a is mandatory here, unlike the bowler ID b above.
			lCommentaryInfo1.setStrikerBatsmanID(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("a"));

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("afn"))
			{
				lCommentaryInfo1.setStrikerBatsmanFirstName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("afn"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("aln"))
			{
				lCommentaryInfo1.setStrikerBatsmanSecondName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("aln"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("nsfn"))
			{
				lCommentaryInfo1.setNonStrikerBatsmanFirstName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("nsfn"));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("nsln"))
			{
				lCommentaryInfo1.setNonStrikerBatsmanSecondName(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("nsln"));
			}

			// bt, tl and wkts are parsed as integers only when present; absent ones leave the
			// CommentaryInfo defaults.
			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("bt"))
			{
				lCommentaryInfo1.setBattingTeamID(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("bt")));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("tl"))
			{
				lCommentaryInfo1.setBattingTeamScore(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("tl")));
			}

			if (iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).has("wkts"))
			{
				lCommentaryInfo1.setBattingTeamWickets(Integer.parseInt(iCommentaryBallsList.getJSONObject(iCommentaryBallsListCurIndex).getString("wkts")));
			}

			// The cursor moves only after every read has succeeded, so a failing entry is not
			// skipped: the next call tries the same entry again.
			iCommentaryBallsListCurIndex++ ;
			lCommentaryInfo = lCommentaryInfo1;
		}
		catch(JSONException lJSONException){
			// Errors are only printed; the null return is the caller's only signal.
			System.out.println("TeamsServiceProvider: JSONException in method getTeams: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}
		catch(Exception lException){

			System.out.println("TeamsServiceProvider: Java Exception in method getTeams: " + lException.toString());
			lException.printStackTrace();
		}
		return lCommentaryInfo;

	}

	/**
	 * Builds a CommentaryInfo from one ball object passed in directly, without touching the stored
	 * list or cursor. Unlike NextCommentaryInfo it treats almost every key as required. When one
	 * is missing it returns the partly filled object, not null: fields set before the failing read
	 * keep their values and later ones stay at their defaults.
	 */
	public CommentaryItem ParseBallCommentary (JSONObject aCurrentBall)
	{    	
		CommentaryInfo lBallCommentary = new CommentaryInfo();

		try
		{
			JSONObject lCurrentBall  = aCurrentBall;

			if(lCurrentBall.getString("type").equals("ball"))
				lBallCommentary.setIsBall(1);
			else
				lBallCommentary.setIsBall(0);
			String lString = lCurrentBall.getString("type");
			// r and n are read as ints directly here, while NextCommentaryInfo reads strings and
			// parses them.
			lBallCommentary.setRunScoredInBall(lCurrentBall.getInt("r"));
			lBallCommentary.setBallNum(lCurrentBall.getInt("n"));
			lBallCommentary.setComments(lCurrentBall.getString("c"));
			lBallCommentary.setShc(lCurrentBall.getString("shc"));

			// The striker, non-striker and bowler details objects only carry values into the
			// CommentaryInfo setters below; none of them is returned.
			BatsmanDetails lBatsmenDetailsStriker = new BatsmanDetails();
			lBatsmenDetailsStriker.SetId(lCurrentBall.getString("a"));
			lBatsmenDetailsStriker.SetFullName(lCurrentBall.getString("afn"));
			lBatsmenDetailsStriker.SetId(lCurrentBall.getString("a"));
			lBatsmenDetailsStriker.SetFullName(lCurrentBall.getString("afn"));
			lBatsmenDetailsStriker.SetShortName(lCurrentBall.getString("aln"));
			// ss and sbf, and nss and nsbf below, end up only in the details objects, yet a
			// missing key still stops parsing at that point.
			lBatsmenDetailsStriker.SetRuns(lCurrentBall.getInt("ss"));
			lBatsmenDetailsStriker.SetBallsFaced(lCurrentBall.getInt("sbf"));

			BatsmanDetails lBatsmenDetailsNonStriker = new BatsmanDetails();
			lBatsmenDetailsNonStriker.SetFullName(lCurrentBall.getString("nsfn"));
			lBatsmenDetailsNonStriker.SetFullName(lCurrentBall.getString("nsfn"));
			lBatsmenDetailsNonStriker.SetShortName(lCurrentBall.getString("nsln"));
			lBatsmenDetailsNonStriker.SetRuns(lCurrentBall.getInt("nss"));
			lBatsmenDetailsNonStriker.SetBallsFaced(lCurrentBall.getInt("nsbf"));

			BowlerDetails lBowlerDetails = new BowlerDetails();
			lBowlerDetails.SetId(lCurrentBall.getString("b"));
			lBowlerDetails.SetId(lCurrentBall.getString("b"));
			// The bowler full name joins bfn and bln with no separator, so "Ab" and "Cd" give
			// "AbCd". It stays in the details object, while the CommentaryInfo receives bfn and
			// bln separately.
			lBowlerDetails.SetFullName(lCurrentBall.getString("bfn") + lCurrentBall.getString("bln"));
			lBowlerDetails.SetShortName(lCurrentBall.getString("bln"));

			lBallCommentary.setStrikerBatsmanID(lBatsmenDetailsStriker.GetId());
			// The striker's afn reaches the first-name setter and aln the second-name setter,
			// through the details object's full and short names.
			lBallCommentary.setStrikerBatsmanFirstName(lBatsmenDetailsStriker.GetFullName());
			lBallCommentary.setStrikerBatsmanSecondName(lBatsmenDetailsStriker.GetShortName());
			lBallCommentary.setNonStrikerBatsmanFirstName(lBatsmenDetailsNonStriker.GetFullName());
			lBallCommentary.setNonStrikerBatsmanSecondName(lBatsmenDetailsNonStriker.GetShortName());
			lBallCommentary.setBowlerID(lBowlerDetails.GetId());
			lBallCommentary.setBowlerFirstName(lCurrentBall.getString("bfn"));
			lBallCommentary.setBowlerSecondName(lBowlerDetails.GetShortName());

			// These values are discarded; the reads only require sfF, fhF and n3bF to be present.
			// A missing key throws and ends parsing before the fall of wicket and the extra type
			// are set.
			lString = lCurrentBall.getString("sfF");
			lString = lCurrentBall.getString("fhF");
			lString = lCurrentBall.getString("n3bF");

			if(lCurrentBall.getString("wF").equals("1"))
				lBallCommentary.setIsFallOfWicket(1);
			else
				lBallCommentary.setIsFallOfWicket(0);

			// Extra type: 1 no ball, 2 leg bye, 3 bye, 4 wide, 0 none
			int lEExtraType = 0;

			// Same priority as in NextCommentaryInfo: bye, then leg bye, then no ball, then wide.
			// bF must always be present; later flags are read only when the earlier ones are not
			// 1.
			if (lCurrentBall.getInt("bF") == 1)
			{
				lEExtraType = 3; 
			}

			else  if (lCurrentBall.getInt("lbF") == 1)
			{
				lEExtraType = 2;
			}

			else  if (lCurrentBall.getInt("nF") == 1)
			{
				lEExtraType = 1;
			}

			else if (lCurrentBall.getInt("wdF") == 1)
			{
				lEExtraType = 4;
			}
			// eF, f, vF and ov only have to exist. The extra type is set after these reads, so a
			// reply missing any of them leaves the extra type unset.
			lString = 	lCurrentBall.getString("eF");
			lString = 	lCurrentBall.getString("f");
			lString = 	lCurrentBall.getString("vF");
			lString = 	lCurrentBall.getString("ov");
			YahooCricketEngineModel.EExtraType lTYpe = new YahooCricketEngineModel.EExtraType();
			lTYpe.iType = lEExtraType;

			lBallCommentary.setExtraType(lTYpe);

		}
		catch(JSONException lJSONException){
			System.out.println("FullCommentaryServiceProvider: JSONException in method getTeams: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}
		catch(Exception lException){

			System.out.println("FullCommentaryServiceProvider: Java Exception in method getTeams: " + lException.toString());
			lException.printStackTrace();
		}
		return lBallCommentary;
	}

	/**
	 * Parses the reply body and flattens every ball of every over into one list, copying the
	 * over's num into each ball as OverNum. It keeps only balls that match aMethodType, stores the
	 * list in iCommentaryBallsList and returns query.count. Example: count "2" with overs 5 and 6
	 * of three balls each, one ball in over 6 having sfF "1" and r "4". In "Four" mode this
	 * returns 2 and stores that one ball with OverNum 6.
	 */
	private int UpdateCommentaryJSONArray (String aJsonResponse,String aMethodType)
	{
		int iOverCount = 0;
		// The list starts empty and is stored at the end in every case. A failed parse still
		// replaces the previous list with whatever was collected before the error.
		JSONArray lArrayList = new JSONArray();
		JSONArray lOverArray;

		try
		{
			// An empty body skips parsing, leaving 0 as the result and an empty list.
			if (!"".equals(aJsonResponse))
			{

				JSONObject lJSONObject = new JSONObject(aJsonResponse);

				JSONObject lFullCommentaryObject = lJSONObject.getJSONObject("query");
				// This count is what listeners receive as the over count. It comes from the
				// reply's count field, not from the number of overs parsed here.
				iOverCount = Integer.parseInt(lFullCommentaryObject.getString("count"));
				String lCreateDate = lFullCommentaryObject.getString("created");
				String lLang = lFullCommentaryObject.getString("lang");
				JSONObject lResult = lFullCommentaryObject.optJSONObject("results");

				if (lResult == null)
				{
					// A reply without results yields -1, which the overs listeners turn into (200,
					// -1, -1).
					iOverCount = -1;
				}
				// optJSONArray yields null both when Over is a lone object and when results is
				// missing; the branch below tells these cases apart.
				lOverArray = lResult != null?lResult.optJSONArray("Over"):null;
				if (lOverArray == null)
				{
					// A single over comes as an object rather than an array
					lOverArray = new JSONArray();

					if (lResult != null)
						lOverArray.put(lResult.getJSONObject("Over"));
				}
				for (int j = 0; j < lOverArray.length(); j++)
				{
					JSONObject lOver = lOverArray.optJSONObject(j);
					// Ball has the same array-or-object shape as Over and is wrapped the same way
					// when it is a single object.
					JSONArray lBallArray = lOver.optJSONArray("Ball");
					if (lBallArray == null)
					{
						lBallArray = new JSONArray();
						lBallArray.put(lOver.getJSONObject("Ball"));
					}
					for (int i = 0 ; i<lBallArray.length(); i++)
					{
						// The over number is written into the ball object itself, so each kept
						// ball still knows its over after flattening.
						lBallArray.getJSONObject(i).put("OverNum", lOverArray.getJSONObject(j).getInt("num"));

						// Mode strings are compared exactly; an unknown mode keeps nothing and
						// yields an empty list.
						if(aMethodType.equals("Full"))
						{
							lArrayList.put(lBallArray.getJSONObject(i));
						}
						else if(aMethodType.equals("Ball"))
						{
							// In this mode only entries whose type is "ball" are kept.
							if (lBallArray.getJSONObject(i).getString("type").equals("ball"))
							{
								lArrayList.put(lBallArray.getJSONObject(i));
							}
						}
						else if(aMethodType.equals("Wicket"))
						{

							if (lBallArray.getJSONObject(i).getString("wF").equals("1"))
							{
								lArrayList.put(lBallArray.getJSONObject(i));
							}
						}
						else if(aMethodType.equals("Four"))
						{
							// A four needs both the boundary flag and exactly "4" in r. A boundary
							// ball with r "6" goes only to the Six mode below.
							if ((lBallArray.getJSONObject(i).getString("sfF").equals("1")) && (lBallArray.getJSONObject(i).getString("r").equals("4")))
							{
								lArrayList.put(lBallArray.getJSONObject(i));
							}
						}
						else if(aMethodType.equals("Six"))
						{
							if ((lBallArray.getJSONObject(i).getString("sfF").equals("1")) && (lBallArray.getJSONObject(i).getString("r").equals("6")))
							{
								lArrayList.put(lBallArray.getJSONObject(i));
							}
						}
					}
				}
			}
		}

		catch(JSONException lJSONException){
			System.out.println("FullCommentaryServiceProvider: JSONException in method getFullCommentary: " + lJSONException.toString());
			lJSONException.printStackTrace();
		}
		catch(Exception lException){

			System.out.println("FullCommentaryServiceProvider: Java Exception in method getFullCommentary: " + lException.toString());
			lException.printStackTrace();
		}

		iCommentaryBallsList = lArrayList;
		return iOverCount;
	}

	/**
	 * Returns the num of the next over in iOversList and advances its cursor. It returns 0 when
	 * there is no list, when the cursor is past the end, or when the entry has no usable num. 0
	 * therefore doubles as the end marker, and the cursor does not move on error.
	 */
	public int NextOverNumber()
	{
		int lOverNum = 0;

		if (iOversList == null)
		{
			return 0;
		}


		// With 3 overs the valid indexes are 0 to 2; index 3 is greater than 3 - 1, so the method
		// returns 0.
		if ((iOversListCurIndex > (iOversList.length()-1)))
		{
			return 0;
		}

		try 
		{
			lOverNum = iOversList.getJSONObject(iOversListCurIndex).getInt("num");
			iOversListCurIndex++;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return lOverNum;
	}

	/**
	 * Stops the pending request if one is in flight and always clears the guard. A callback that
	 * arrives afterwards, while no new fetch has started, therefore does nothing and no listener
	 * is called. Cancelling leaves iMakeConnection and the ball list as they were.
	 */
	public void CancelFetch()
	{
		if(this.iIsFetchGiven && this.iMakeConnection!=null)
		{
			iMakeConnection.CancelFetch();
		}
		// Clearing the guard unconditionally lets the next Fetch call go through right away.
		this.iIsFetchGiven = false;
	}
}
