/*
 * Callback receiving two batsmen's scores as ints.
 */
package com.yahoo.cricket.data;

public interface ScoreListener {
  public void onScoreChanged(int batsman1Score, int batsman2Score);
}
