package com.yahoo.cricket.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * EventSets - This class defines different sets of events
 * to track. It also computes the difference between the
 * two sets of events.
 */
public final class EventSets {
  
  public static final int[][] EVENT_SETS = {
      {0, 1, 3, 4, 7, 33},
      {0, 1, 3, 4, 5, 6, 7, 33}
  };

  /**
   * Returns the events in set 1 that are absent from set 0; with the sets shown that is {5, 6}.
   */
  public static int[] getEventDifference() {
    // Sized by the length difference, which equals the number of extra events only while every
    // event of set 0 is also in set 1.
    int[] eventDiff = new int[Math.abs(EVENT_SETS[0].length - EVENT_SETS[1].length)];
    List larger = new ArrayList();
    for (int i = 0; i < EVENT_SETS[0].length; i++)
      larger.add(EVENT_SETS[0][i]);
    int index = 0;
    for (int i = 0; i < EVENT_SETS[1].length; i++)
      if (!larger.contains(EVENT_SETS[1][i])) {
        eventDiff[index] = EVENT_SETS[1][i];
        ++index;
      }
    Log.d("CricketPush" , "Diff Array : " + Arrays.toString(eventDiff));
    return eventDiff;
  }
}
