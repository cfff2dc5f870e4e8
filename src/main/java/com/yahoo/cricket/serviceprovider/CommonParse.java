/*
 * Converts a match-result JSON object into a MatchResult that holds the result type, winner,
 * margin and manner, the DL and SO flags, and the man-of-the-match and man-of-the-series players
 * as PlayerProfile entries. Each player field may be an array or a single object; a single object
 * is wrapped into a one-element array before the same loop reads it.
 */
package com.yahoo.cricket.serviceprovider;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParse {

	
	
	/**
	 * Parses the JSONObject containing the match result and returns the same in the form of MatchResult
	 * object.
	 */
    static YahooCricketEngineModel.MatchResult ParseMatchResult(JSONObject lResult) throws JSONException {
		
		// A null input gives null rather than an empty result.
		if(lResult==null){
			return null;
		}
		YahooCricketEngineModel.MatchResult lMatchResult = new YahooCricketEngineModel.MatchResult();
		YahooCricketEngineModel.MatchResult.EMatchResult lEMatchResult = new YahooCricketEngineModel.MatchResult.EMatchResult();
		String lType = lResult.getString("r");
		// The r field must be a numeric string; otherwise Integer.parseInt throws
		// NumberFormatException, which is not caught here.
		lEMatchResult.SetResultType(Integer.parseInt(lType));
		lMatchResult.SetMatchResult(lEMatchResult);
		lMatchResult.SetWonTeamId(lResult.getString("winner"));
		lMatchResult.SetByHowManyRuns(lResult.getString("by"));
		lMatchResult.SetHow(lResult.getString("how"));
		//DL is set only when the field is present and not "0"; SO only when the field is "1"
		if(lResult.has("isdl")){
			// For example, isdl "2" still sets DL to true, while a missing isdl field means
			// SetIsDL is never called.
			lMatchResult.SetIsDL(true);
			if(lResult.getString("isdl").equals("0")){
				lMatchResult.SetIsDL(false);
			}
		}
		// SO defaults to false, so unlike DL it is always set.
		lMatchResult.SetIsSO(false);
		if(lResult.has("isso")){
			if(lResult.getString("isso").equals("1")){
				lMatchResult.SetIsSO(true);
			}
		}
		
		if(lResult.has("isff")){
		}
		
		//Players involved in man of the match winning performance.
		if(lResult.has("mom")){
			// When mom is neither an array nor an object, the loop runs over an empty array and
			// adds no players.
			JSONArray lJsonArray = lResult.optJSONArray("mom");
			if(lJsonArray==null){
				lJsonArray = new JSONArray();
				JSONObject lItem = lResult.optJSONObject("mom");
				if(lItem!=null){
					lJsonArray.put(lItem);
				}
			}
			for (int index=0; index < lJsonArray.length(); index++) {
				PlayerProfile lProfile = new PlayerProfile();
				JSONObject lObject = lJsonArray.getJSONObject(index);
				// A missing fn or i leaves that profile field unset, but the profile is still
				// added.
				if(lObject.has("fn")){
					lProfile.SetFullName(lObject.getString("fn"));
				}
				if(lObject.has("i")){
					lProfile.SetId(lObject.getString("i"));
				}
				
				lMatchResult.AddToManOfTheMatch(lProfile);
			}
			
		}
		
		//Players involved in man of the series award
		if(lResult.has("mos")){
				JSONArray lJsonArray = lResult.optJSONArray("mos");
				if(lJsonArray==null){
					lJsonArray = new JSONArray();
					JSONObject lItem = lResult.optJSONObject("mos");
					if(lItem!=null){
						lJsonArray.put(lItem);
					}
				}
				for (int index=0; index < lJsonArray.length(); index++) {
					PlayerProfile lProfile = new PlayerProfile();
					JSONObject lObject = lJsonArray.getJSONObject(index);
					if(lObject.has("fn")){
						lProfile.SetFullName(lObject.getString("fn"));
					}
					if(lObject.has("i")){
						lProfile.SetId(lObject.getString("i"));
					}
					lMatchResult.AddToManOfTheSeries(lProfile);
				}
				
			}
			
		
		
		
		return lMatchResult;
	}
	
}
