/*
 * Turns a push payload in JSON into up to four lines of notification text for a cricket match,
 * after checking it against the last notification stored for that match. parse reads the event
 * number, match id, innings and ball count, loads the previous record through
 * MatchNotificationStore and ranks events with EventPriorities. If the payload is not stale, it
 * writes the new record back before building any text. The "type" field picks the layout: "event"
 * payloads switch on the event number, and "sigevent" payloads carry free text. A JSON or runtime
 * failure returns null, the same result as a stale notification.
 */
package com.yahoo.cricket.push;

import android.content.Context;
import android.util.Log;

import com.yahoo.cricket.cache.TeamNameCache;
import com.yahoo.cricket.commentary.MatchResultParser;
import com.yahoo.cricket.data.TeamSquad;
import com.yahoo.cricket.image.Utils;

import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * NotificationParser - parses the JSONString in Notification issued by Commentary type of Notification.
 */

public final class NotificationParser {
  private String json;
  private String matchId;
  /**
   * Four slots, of which parse fills indices 0 to 2 depending on the event. The array is created
   * once in the constructor, so a second parse on the same instance keeps any slot that the new
   * event does not overwrite.
   */
  private String[] notificationText;
 
 /**
  *  Sets JSON String to be parsed and initializes String array to store the results
  */
 public NotificationParser(String jsonStr) {
    super();
    this.json = jsonStr;
    notificationText = new String[4];
    
 }
 
 /**
  * Finds the winner's short name through three fallbacks in order: the acronym of getTestRank,
  * then the cached short name keyed by getOdiRank, then the acronym of the cached full name for
  * getOdiRank. A null squad, or a null from all three, gives null.
  */
 private static String getWinnerName(TeamSquad squad) {
   if (squad == null)
     return null;
   TeamNameCache mTeamNameCache = TeamNameCache.getInstance();
   String winner = Utils.teamAcronym(squad.getTestRank());
   if (winner == null)
     winner = mTeamNameCache.getShortName(squad.getOdiRank());
   if (winner == null)
     winner = Utils.teamAcronym(mTeamNameCache.getTeamName(squad.getOdiRank()));
   return winner;
 }
 
 
 /**
  * Shortens every name part except the last to its first letter, e.g. "Sachin Ramesh Tendulkar"
  * becomes "S R Tendulkar". A one-word name comes back unchanged, and a blank string has no
  * tokens, so the loop never runs and it returns "".
  */
 private static String abbreviateName(String inputName) {
   if (inputName == null)
     return null;
   StringTokenizer nameTokenizer = new StringTokenizer(inputName);
   if (nameTokenizer.countTokens() == 1)
     return inputName;
   String fullName = "";
   int numTokens = nameTokenizer.countTokens();
   for (int i = 0; i < numTokens; ++i) {
     String firstNameFirst = nameTokenizer.nextToken();
     // The last token is kept whole. Each earlier token adds its first character and a space, and
     // both branches below build it the same way.
     if (i == numTokens - 1) {
       fullName += firstNameFirst;
     } else if (i == 0) {
       fullName += firstNameFirst.charAt(0) + " ";
     } else {
       fullName += firstNameFirst.charAt(0) + " ";
     }
   }
   return fullName;
 }
 
 /**
  * Stays null until parse has read "mid", and keeps the value from the most recent parse call.
  */
 public final String getMatchId() {
   return matchId;
 }
 
 
  /**
  * Parses the JSONString to get the title String to be displayed as notification content
  * based on the event
  * 
  * @return the array of content string to be displayed as notification
   * @param context Context of the app, used to access the last notification store
  */
 public final String[] parse(Context context) {
    try {
       JSONObject jObject = new JSONObject(json);
 
       // A missing key throws JSONException, which the catch below turns into a null result. An
       // empty value returns null straight away.
       String enumString = jObject.getString("enum");
       if (enumString == null || enumString.equals("")) {
          return null;
       }
       
       // A value that is not a number throws NumberFormatException, which the generic catch
       // handles.
       int eventNum = Integer.parseInt(enumString);
  
       matchId = jObject.getString("mid");
       if (matchId == null || matchId.equals("")) {
    	   return null;
       }
       
       String type = jObject.getString("type");
       // optInt gives -1 when "in" or "bcnt" is absent, so such a payload compares as earlier than
       // any stored innings or ball count.
       int innings = jObject.optInt("in", -1);
       int ballCount = jObject.optInt("bcnt", -1);
       
       int matchIdInt = Integer.parseInt(matchId);
       // A null result means no earlier notification is stored for this match, and the first
       // branch below accepts it.
       LastMatchNotification lastMatchNotification = 
           MatchNotificationStore.loadNotification(context, matchIdInt);

       // Puts the same fixed values each time, so calling it on every parse does no harm and fills
       // the map before the lookup below.
       EventPriorities.initPriorities();
     // Get the currently recognized event priorities
       Map priorityHash = EventPriorities.priorities;
       
       Log.d("CricketPush", "innings : " + innings +
         " event : " + eventNum + " ball count : " + ballCount);

       // The checks run top-down and the first match decides. The stored subscriptionType holds
       // the innings, because the save below writes innings into that slot. A stored event 3
       // rejects everything after it. Event 1 is rejected once the match is flagged as started.
       // Event 3 otherwise always passes. An older innings is rejected and a newer one passes.
       // Within the same innings, a stored 33 rejects, an incoming 33 passes, and after that the
       // ball count decides.
       boolean isDuplicate = true;
       if (lastMatchNotification == null) {
         isDuplicate = false;
         Log.d("CricketPush", "got null for last notif from db");
       } else if ((lastMatchNotification.subscriptionId == 3)) {
         isDuplicate = true;
       } else if (eventNum == 1 && lastMatchNotification.matchStarted == 1) {
         isDuplicate = true;
       } else if (eventNum == 3) {
         isDuplicate = false;
       } else if (lastMatchNotification.subscriptionType > innings) {
         isDuplicate = true;
       } else if (lastMatchNotification.subscriptionType == innings) {
         if (lastMatchNotification.subscriptionId == 33) {
           isDuplicate = true;
         } else if (eventNum == 33) {
           isDuplicate = false;
         } else if (ballCount < lastMatchNotification.ballCount) {
           isDuplicate = true;
         } else if (ballCount == lastMatchNotification.ballCount) {
           // On an equal ball count the higher priority wins. For example, a stored event 5
           // (priority 30) followed by event 7 (priority 40) at the same count is shown, while the
           // reverse order is rejected. An event number with no entry in the map fails when
           // unboxed and falls into the generic catch.
           if (((Integer) priorityHash.get(eventNum)).intValue() 
               > ((Integer) priorityHash.get(lastMatchNotification.subscriptionId)).intValue()) {
             isDuplicate = false;
           } else {
             isDuplicate = true;
           }
         } else { 
           isDuplicate = false;
         }
       } else {
         isDuplicate = false;
       }
       Log.d("CricketPush", "is stale notification : " + isDuplicate);
       if (isDuplicate) {
         Log.d("CricketPush", "not showing the old notification");
         return null;
       }
       
       Log.d("CricketPush", "calling db update");

       // The record is saved before any text is built, so it is updated even if formatting later
       // throws. The last field is 1 for any non-zero event. For event 0 it is 0 on a first
       // record, and otherwise the stored flag is carried over.
       if (eventNum != 0)
         MatchNotificationStore.saveNotification(context, new LastMatchNotification(
           matchIdInt, innings, eventNum, ballCount, 1));
         else if (lastMatchNotification == null)
         MatchNotificationStore.saveNotification(context, new LastMatchNotification(
           matchIdInt, innings, eventNum, ballCount, 0));
         else
         MatchNotificationStore.saveNotification(context, new LastMatchNotification(
           matchIdInt, innings, eventNum, ballCount, lastMatchNotification.matchStarted));
       
       // Any other or missing type skips both branches and returns the array as it already stands.
       if (type != null && type.equals("event")) {
        switch (eventNum) {
        case 0:
          //No displays 
          break;
        case 1:
          String team1Full = jObject.getString("t1");
          String team2Full = jObject.getString("t2");
           
          String team1 = Utils.teamAcronym(team1Full);
          String team2 = Utils.teamAcronym(team2Full);
          
          // optString gives "" when "t" is absent, so the else branch then shows the "lc" text in
          // slot 2.
          String msg = jObject.optString("t");
          String setnum = jObject.getString("lc");
 
          if(msg != null && !msg.equals("")){
             notificationText[0] = "Start of Play, ";
             notificationText[1] = team1 + " vs. " + team2;
             notificationText[2] = msg;
          }
          else{
             notificationText[0] = "Start of Play,";
             notificationText[1] = team1 + " vs. " + team2;
             notificationText[2] = setnum;
          }
          break;
        case 3:
          msg = jObject.getString("lc");
          
          team1Full = jObject.getString("t1");
          team2Full = jObject.getString("t2");
          
          team1 = Utils.teamAcronym(team1Full);
          team2 = Utils.teamAcronym(team2Full);
          String result = "";
          
          // "r" is optional. Without it, or when parsing gives no squad, result stays "" and the
          // heading falls back to "Match has Ended".
          JSONObject matchResult = jObject.optJSONObject("r");
          if (matchResult != null) {
            final TeamSquad squad = MatchResultParser.parseMatchResult(matchResult);
            if (squad != null) {
              // Value 1 builds a "won by" line, values 2 to 6 give fixed text, and any other value
              // shows "Match " followed by getShortName.
              switch (squad.rank.getValue()) {
                case 1: {
                  // hasOdi adds the " (D/L)" suffix. Otherwise a short name of "innings" gives the
                  // innings-and-runs wording, and hasTest appends the super over suffix.
                  if (squad.hasOdi()) {
                    String winnerEncodedName = getWinnerName(squad);
                    String margin = squad.getName();
                    String method = squad.getShortName();
                    result = winnerEncodedName + " won by " + margin + " " + method + " (D/L)";
                  } else {
                    if (squad.getShortName().equals("innings")) {
                      String winnerEncodedName = getWinnerName(squad);
                      String margin = squad.getName();
                      result = winnerEncodedName + " won by an innings and " + margin + " runs";
                    } else {
                      String winnerEncodedName = getWinnerName(squad);
                      String margin = squad.getName();
                      String method = squad.getShortName();
                      result = winnerEncodedName + " won by " + margin + " " + method;
                      if (squad.hasTest()) {
                        result += " (By Super Over)";
                      }
                    }
                  }
                  break;
                }
                case 2: {
                  result = "Match ends in a draw";
                  break;
                }
                case 3: {
                  result = "Match ends in a tie";
                  break;
                }
                case 4: {
                  result = "Match abandoned";
                  break;
                }
                case 5: {
                  result = "Match cancelled";
                  break;
                }
                case 6: {
                  result = "Match postponed";
                  break;
                }
                default: {
                  result = "Match " + squad.getShortName();
                  break;
                }
              }
            }
          }
          
          
          if (result == null || result.equals(""))
            notificationText[0] = "Match has Ended";
          else
            notificationText[0] = result;
          // Slot 1 is left unset for this event. Slot 2 joins the two team acronyms with the "lc"
          // text.
          notificationText[2] = team1 + " vs. " + team2 + ", " + msg;
          break;          
        case 4:
          String overId = jObject.getString("dy");
          
          team1Full = jObject.getString("bt");
          team2Full = jObject.getString("bwlt");
          team1 = Utils.teamAcronym(team1Full);
          team2 = Utils.teamAcronym(team2Full);
          
          String sTeamTotal = jObject.getString("tl");
          String sWickets = jObject.getString("wkts");
          
          // The over label comes from "dy" as given. The batting side comes first, then the
          // bowling side.
          notificationText[0] = "End of " + overId + ", " + team1 + " vs. " + team2;
          notificationText[2] = team1 + " " + sTeamTotal + "/" + sWickets;
          
          break;
        case 5:

          String sBowler = jObject.getString("b");
          String sBatsmanFirstLast = jObject.getString("a");
          
           //abbreviate both these names
           String bowler = abbreviateName(sBowler);
          String batter = abbreviateName(sBatsmanFirstLast);
           
          String batterRuns = jObject.getString("bs");
          String batterBalls = jObject.getString("bf");
          
          String battingTeam = jObject.getString("bt");
          battingTeam = Utils.teamAcronym(battingTeam);
          sTeamTotal = jObject.getString("tl");
          sWickets = jObject.getString("wkts");

          // Gives lines such as "FOUR!", "A Name to B Name", then the batter's runs with balls
          // faced in brackets, followed by the team total and wickets.
          notificationText[0] = "FOUR!";
          notificationText[1] = bowler + " to " + batter;
          notificationText[2] = batter + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
          break;
        case 6:
          sBowler = jObject.getString("b");
          sBatsmanFirstLast = jObject.getString("a");
          
           //abbreviate both these names
          bowler = abbreviateName(sBowler);
          batter = abbreviateName(sBatsmanFirstLast);

          batterRuns = jObject.getString("bs");
          batterBalls = jObject.getString("bf");
          
          battingTeam = jObject.getString("bt");
          battingTeam = Utils.teamAcronym(battingTeam);
          sTeamTotal = jObject.getString("tl");
          sWickets = jObject.getString("wkts");
          
          notificationText[0] = "SIX!";
          notificationText[1] = bowler + " to " + batter;
          notificationText[2] = batter + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;;

          break;
        case 7:
          //This is a wicket

          String sBatsman = jObject.getString("a");
          // The dismissed player's first and last names are trimmed before they are joined, so
          // batterAlt abbreviates cleanly. All of the lines below use batterAlt.
          String sBatsmanFirst = jObject.getString("dPfn").trim();
          String sBatsmanLast = jObject.getString("dPln").trim();
          
          sBatsmanFirstLast = sBatsmanFirst + " " + sBatsmanLast;
          sBowler = jObject.getString("b");
          
           bowler = abbreviateName(sBowler);
           batter = abbreviateName(sBatsman);
           String batterAlt = abbreviateName(sBatsmanFirstLast);

          batterRuns = jObject.getString("bs");
          batterBalls = jObject.getString("bf");
          
          battingTeam = jObject.getString("bt");
          battingTeam = Utils.teamAcronym(battingTeam);
          sTeamTotal = jObject.getString("tl");
          sWickets = jObject.getString("wkts");

          String dismissType = jObject.getString("dmsl");
          if (dismissType != null){
             if(dismissType.equals("caught")) {
                String fielderFirstLast = jObject.getString("fldn");
                String fielder = abbreviateName(fielderFirstLast);
                // Prints "c & b" when the abbreviated fielder matches the abbreviated bowler
                // exactly, e.g. both "R Jadeja". Otherwise the fielder and the bowler are named
                // separately.
                if((fielder != null) && (fielder.equals(bowler))) {
                   notificationText[0] = "OUT! ";
                   notificationText[1] = batterAlt + " c & b " + fielder;
                   notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
                }
             else{
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " c " + fielder + " b " + bowler;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
          }
          else {
             if(dismissType.equals("bowled")) {
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " b " + bowler;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
             else if(dismissType.equals("lbw")) {
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " lbw b " + bowler;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
             else if(dismissType.equals("run out")) {
                String fielderFirstLast = jObject.getString("fldn");
                String fielder = abbreviateName(fielderFirstLast);
                
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " run out (" + fielder + ")";
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
             else if(dismissType.equals("stumped")) {
                String fielderFirstLast = jObject.getString("fldn");
                String fielder = abbreviateName(fielderFirstLast);
                
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " st " + fielder + " b " + bowler;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
             else if(dismissType.equals("hit wicket")) {
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " hit wicket b " + bowler;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
             else{
                notificationText[0] = "OUT! ";
                notificationText[1] = batterAlt + " " + dismissType;
                notificationText[2]= batterAlt + " " + batterRuns + " (" + batterBalls + ")" + ", " + battingTeam + " " + sTeamTotal + "/" + sWickets;
             }
          }
        }
          break;
        case 33:
          // "in" is read again here as a string, apart from the integer read earlier, so the
          // heading shows the raw value.
          String sInningsId = jObject.getString("in");
          
          team1Full = jObject.getString("bt");
          team2Full = jObject.getString("bwlt");
          team1 = Utils.teamAcronym(team1Full);
          team2 = Utils.teamAcronym(team2Full);
          
          sTeamTotal = jObject.getString("tl");
          sWickets = jObject.getString("wkts");
          
          notificationText[0] = "End of Innings " + sInningsId + ", " + team1 + " vs. " + team2;
          notificationText[2] = team1 + " " + sTeamTotal + "/" + sWickets;
          
          break;
        default:
          break;
       }
      }       
      else if(type != null && type.equals("sigevent")){
         String msgContent = jObject.getString("event_text");
         // Text longer than 75 characters is cut to 75 and given "...", e.g. a 100-character text
         // becomes 78 characters.
         if(msgContent.length() > 75){
            msgContent = msgContent.substring(0, 75);
            msgContent = msgContent + "...";
         }
         notificationText[1]= msgContent;
      }
      
       // Event 0, and event numbers that no case handles, return the array without writing new
       // text.
       return notificationText;
    }catch (JSONException e) {            
            Log.e("NotificationParser","JSONException in method ParseNotificationJSONString: " + e.toString());
            e.printStackTrace();
        }
    catch (Exception e) {
          Log.e("ERROR NotificationParser","Java Exception in method ParseNotificationJSONString: " + e.toString());
          e.printStackTrace();
       }
       return null;
  }
  
}
