/*
 * Receives the scorecard query response and stores the Scorecard object found under query.results
 * into the owning MatchServiceProvider. It then calls the MatchListener's onFinished. Every path
 * through onError and onSuccess ends in exactly one onFinished call, so the listener can read the
 * provider from there.
 */
package com.yahoo.cricket.commentary;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class MatchScorecardCallback
implements ResponseCallback
{
    final MatchServiceProvider provider;
    final MatchListener listener;

    MatchScorecardCallback(
        MatchServiceProvider provider,
        MatchListener listener)
    {
        this.provider = provider;
        this.listener = listener;
    }



    @Override
    public void onStart()
    {
    }

    @Override
    public void onError(String err)
    {
        // A failed request leaves the provider's scorecard untouched, so getPastMatch still sees
        // whatever an earlier fetch stored.
        listener.onFinished();
    }


    @Override
    public void onSuccess( String result)
    {
        if( result == null|| result == "")
        {
            listener.onFinished();
            return;
        }
        MatchServiceProvider provider = this.provider;
        try{
            if(result != "")
            {
                JSONObject jsonObj = new JSONObject(result);
                JSONObject query= jsonObj.getJSONObject("query");

                // These values are discarded, but getString throws when a key is missing, so a
                // response without count, created or lang stores nothing.
                query.getString("count");
                query.getString("created");
                query.getString("lang");

                JSONObject results=query.optJSONObject("results");
                if (results != null) {
                    // When results is absent, the previous scorecard stays in place rather than
                    // being cleared.
                    provider.scorecard =results.optJSONObject("Scorecard");
                }
            }
        }catch (JSONException e) {
            Log.e("ERROR", "JSONException in method getMatchesPast: " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", "Java Exception in method getMatchesPast: " + e.toString());
            e.printStackTrace();
        }

        // Reached after both successful and failed parsing, so the listener is notified either
        // way.
        listener.onFinished();
    }
}
