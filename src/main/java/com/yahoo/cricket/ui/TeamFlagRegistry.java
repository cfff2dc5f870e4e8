/*
 * Lazily built singleton that maps team ID strings to flag drawable resource ids, falling back to
 * the unknown flag for null or unmapped IDs. getInstance creates the instance on its first call
 * and fills the table; getFlagResource only reads it. Several teams are registered under two IDs,
 * such as "1" and "1119", so either form resolves to the same flag.
 */
package com.yahoo.cricket.ui;

import java.util.Hashtable;

/**
 * Registry mapping team IDs to resource ids that point to icons in R.drawable.
 *
 * 
 */
final class TeamFlagRegistry {
  /**
   * Keyed by ID string with Integer resource ids as values; Hashtable rejects null keys, which is
   * why getFlagResource checks for null before looking up.
   */
  private Hashtable flagMap;
  /**
   * Shared instance, null until getInstance first runs.
   */
  static TeamFlagRegistry instance;

  /**
   * Private so the only instance is the one getInstance builds.
   */
  private TeamFlagRegistry() {
    if (flagMap == null) {
      flagMap = new Hashtable();
    }
  }

  /**
   * 
   * @param teamId
   *          teamID of the team who's flag resource is requested.
   * @return resource ID of team flag
   */
  public final int getFlagResource(String teamId) {
    if (teamId == null) {
      return R.drawable.unknown_flag;
    }

    Integer t = null;
    t = (Integer) flagMap.get(teamId);

    // For example, "99" has no entry and returns the unknown flag, while "1126" returns the India
    // flag.
    if (t == null) {
      // unknown team
      return R.drawable.unknown_flag;
    } else {
      return t.intValue();
    }

  }

  public static TeamFlagRegistry getInstance() {
    if (instance == null) {
      // The table is filled only here, right after construction, so every later call returns the
      // same populated instance.
      instance = new TeamFlagRegistry();

      // hard-coded team IDs to flag resources
      instance.flagMap.put("1", new Integer(R.drawable.australia));
      instance.flagMap.put("1119", new Integer(R.drawable.australia));
      instance.flagMap.put("2", new Integer(R.drawable.bangladesh));
      instance.flagMap.put("1276", new Integer(R.drawable.bangladesh));
      instance.flagMap.put("3", new Integer(R.drawable.england));
      instance.flagMap.put("1121", new Integer(R.drawable.england));
      instance.flagMap.put("4", new Integer(R.drawable.india));
      instance.flagMap.put("1126", new Integer(R.drawable.india));
      instance.flagMap.put("5", new Integer(R.drawable.newzealand));
      instance.flagMap.put("1129", new Integer(R.drawable.newzealand));
      instance.flagMap.put("6", new Integer(R.drawable.pakistan));
      instance.flagMap.put("1130", new Integer(R.drawable.pakistan));
      instance.flagMap.put("7", new Integer(R.drawable.south_africa));
      instance.flagMap.put("1131", new Integer(R.drawable.south_africa));
      instance.flagMap.put("8", new Integer(R.drawable.srilanka));
      instance.flagMap.put("1133", new Integer(R.drawable.srilanka));
      instance.flagMap.put("9", new Integer(R.drawable.westindies));
      instance.flagMap.put("1135", new Integer(R.drawable.westindies));
      instance.flagMap.put("10", new Integer(R.drawable.zimbabwe));
      instance.flagMap.put("11", new Integer(R.drawable.bermuda));
      instance.flagMap.put("12", new Integer(R.drawable.canada));
      instance.flagMap.put("13", new Integer(R.drawable.ireland));
      instance.flagMap.put("1125", new Integer(R.drawable.ireland));
      instance.flagMap.put("14", new Integer(R.drawable.kenya));
      instance.flagMap.put("15", new Integer(R.drawable.netherlands));
      instance.flagMap.put("1123", new Integer(R.drawable.netherlands));
      instance.flagMap.put("16", new Integer(R.drawable.scotland));
      // From here on values are autoboxed ints rather than explicit Integers; both end up stored
      // as Integer, so the cast in getFlagResource works for every entry.
      instance.flagMap.put("1112", R.drawable.deccan_chargers);
      instance.flagMap.put("1107", R.drawable.kings_11_punjab);
      instance.flagMap.put("1108", R.drawable.chennai_kings);
      instance.flagMap.put("1106", R.drawable.knight_riders);
      instance.flagMap.put("1111", R.drawable.mumbai_indians);
      instance.flagMap.put("1110", R.drawable.rajasthan_royals);
      instance.flagMap.put("1109", R.drawable.delhi_dare_devils);
      instance.flagMap.put("1105", R.drawable.royal_challengers);
      instance.flagMap.put("1244", R.drawable.pune_warriors);
      instance.flagMap.put("1379", R.drawable.sunrisers);
    }
    return instance;
  }

}
