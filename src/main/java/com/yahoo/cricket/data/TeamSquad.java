/*
 * Mutable squad record holding a name, short name, Test and ODI rank text and flags, a date, and
 * two ordered player lists: the main squad and the reserves. Players are appended with the add
 * methods and read back by index in insertion order. Reading at or past the end of either list
 * returns null instead of throwing. Both lists are created empty by the constructor, while the
 * name, ranks and date stay null until set.
 */
package com.yahoo.cricket.data;

import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.util.Date;
import java.util.Vector;

public final class TeamSquad {
  String name;
  String shortName;
  String testRank;
  String odiRank;
  
  /**
   * Public and never created by the constructor, so it stays null until a caller assigns it.
   */
  public RankHolder rank;
  
  boolean test;
  boolean odi;
  
  /**
   * Raw Vectors; the casts in the getters rely on the add methods accepting only PlayerProfile.
   */
  Vector squad;
  Vector reserves;
  Date date;
  
  public TeamSquad() {
    squad = new Vector();
    reserves = new Vector();
  }
  
  public final PlayerProfile getSquadPlayer(int index) {
    // An index at or beyond the size returns null; for example, with 11 players, index 11 gives
    // null. A negative index passes this check, and Vector.get throws
    // ArrayIndexOutOfBoundsException.
    if(index < squad.size()) {
      return (PlayerProfile) squad.get(index);
    }
    else {
      return null;
    }
  }

  public final String getName() {
    return name;
  }

  public final void addSquadPlayer(PlayerProfile playerInfo) {
    squad.add(playerInfo);
  }
  
  public final void setName(String name) {
    this.name = name;
  }

  public final void setDate(Date date) {
    this.date = date;
  }

  public final void setOdi(boolean odi) {
    this.odi = odi;
  }

  public final PlayerProfile getReservePlayer(int index) {
    // Same bounds rule as getSquadPlayer, applied to the reserve list.
    if(index < reserves.size()) {
      return (PlayerProfile) reserves.get(index);
    }
    else {
      return null;
    }
  }

  public final String getShortName() {
    return shortName;
  }

  public final void addReservePlayer(PlayerProfile playerInfo) {
    reserves.add(playerInfo);
  }
  
  public final void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public final void setTest(boolean test) {
    this.test = test;
  }

  public final boolean hasOdi() {
    return odi;
  }

  public final void setOdiRank(String odiRank) {
    this.odiRank = odiRank;
  }

  public final boolean hasTest() {
    return test;
  }

  public final void setTestRank(String testRank) {
    this.testRank = testRank;
  }

  public final int squadSize() {
    return squad.size();
  }

  public final int reserveSize() {
    return reserves.size();
  }

  public final String getOdiRank() {
    return odiRank;
  }

  public final String getTestRank() {
    return testRank;
  }
}
