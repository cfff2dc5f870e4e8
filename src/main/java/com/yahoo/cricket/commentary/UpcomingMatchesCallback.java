/*
 * Handles the upcoming-matches response for UpcomingMatchesProvider. It acts only while the
 * provider's loading flag is set, and it clears that flag first. It then stores the parsed matches
 * in matchesArray and matchCount and reports the count to the provider's listener. Once cancel has
 * cleared loading, a late response or error is dropped without notice.
 */
package com.yahoo.cricket.commentary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpcomingMatchesCallback implements ResponseCallback {
    final UpcomingMatchesProvider provider;

    UpcomingMatchesCallback(UpcomingMatchesProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onStart() {
        // noOp
    }

    @Override
    public final void onError(String exception) {
        if (provider.loading) {
            provider.loading = false;
            // An error reports -1 with count 0.
            provider.listener.onResult(-1, 0);
        }
    }

    @Override
    public final void onSuccess(String response) {
        int count = 0;
        if (provider.loading) {
            provider.loading = false;
            // A null or empty body reports -1 and leaves matchesArray and matchCount unchanged.
            if (response == null || response.isEmpty())
                this.provider.listener.onResult(-1, 0);
            else {
                try {
                    if (response != "") {
                        JSONObject query = new JSONObject(response).getJSONObject("query");
                        // These getString calls only check that count, created and lang are
                        // present; a missing one throws JSONException, and the count stays 0.
                        query.getString("count");
                        query.getString("created");
                        query.getString("lang");
                        // With no results object, the count is 0 and the previous matchesArray is
                        // kept.
                        JSONObject results = query.optJSONObject("results");

                        if (results != null) {
                            provider.matchesArray = new JSONArray();
                            provider.matchesArray = results.optJSONArray("Match");

                            // a single match is returned as an object instead of an array
                            if (provider.matchesArray == null) {
                                provider.matchesArray = new JSONArray();
                                provider.matchesArray.put(0, results.getJSONObject("Match"));
                            }
                            count = provider.matchesArray.length();
                        }
                    }
                }
                catch (JSONException e) {
                    android.util.Log.e("UpcomingMatchesServiceProvider",
                                       "JSONException in method getMatchesPast: " + e.toString());
                    e.printStackTrace();
                }
                catch (Exception ex) {
                    android.util.Log.e("UpcomingMatchesServiceProvider",
                                       "Java Exception in method getMatchesPast: " + ex.toString());
                    ex.printStackTrace();
                }
                // Set even after a parse failure, so the listener then gets status 200 with count
                // 0.
                provider.matchCount = count;

                if (this.provider.listener != null)
                    this.provider.listener.onResult(200,
                                                    this.provider.matchCount);
            }
        }
    }
}
