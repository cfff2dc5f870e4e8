/*
 * Holds the views of one full scorecard: four TableLayouts, each with a height counter that the
 * constructor sets to zero. FullScoreCardTouchListener sums the row heights of topTable and
 * middleTable.
 */
package com.yahoo.cricket.ui;

import android.widget.TableLayout;

import java.util.HashMap;
import java.util.Vector;

final class ScoreTableHolder {
   public TableLayout bottomTable;
   public int bottomHeight;
   public TableLayout extraTable;
   public int extraHeight;
   HashMap map;
   public TableLayout middleTable;
   public int middleHeight;
   public TableLayout topTable;
   public int topHeight;
   public Vector items;
   final FullScoreCardLayout layout;

   ScoreTableHolder(FullScoreCardLayout fullScoreCardLayout) {
      this.layout = fullScoreCardLayout;
      this.topHeight = 0;
      this.middleHeight = 0;
      this.bottomHeight = 0;
      this.extraHeight = 0;
   }
}
