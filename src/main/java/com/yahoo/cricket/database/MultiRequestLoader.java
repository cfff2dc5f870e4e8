/*
 * Coordinates commentary fetches on one commentary provider, allowing one outstanding call per
 * kind through a pending flag for each kind. Each load method sets its flag and hands the provider
 * a forwarder that clears the flag and calls the listener, dropping results once the flag is off.
 * reset cancels the provider and clears every flag. The pair loads share the sixes, fours and
 * wickets flags with the matching commentary loads, so only one call in each group runs at a time.
 * getStatistics reads fetched balls from the provider.
 */
package com.yahoo.cricket.database;

import com.yahoo.cricket.commentary.BallResultListener;
import com.yahoo.cricket.commentary.CommentaryListener;
import com.yahoo.cricket.commentary.CommentaryProvider;
import com.yahoo.cricket.data.Ball;

public final class MultiRequestLoader {
  CommentaryProvider provider;
  /**
   * Guards loadSetARange and loadSetASpan, so only one of them can be outstanding.
   */
  boolean fullPending;
  /**
   * Guards loadSetBRange and loadSetBSpan.
   */
  boolean ballPending;
  boolean extraPending;
  /**
   * Shared by loadPairOne, loadSetDRange and loadSetDSpan.
   */
  boolean sixesPending;
  /**
   * Shared by loadPairTwo, loadSetCRange and loadSetCSpan.
   */
  boolean foursPending;
  /**
   * Shared by loadPairThree, loadSetERange and loadSetESpan.
   */
  boolean wicketsPending;

  public MultiRequestLoader() {
    this.provider = new CommentaryProvider();
    this.fullPending = false;
    this.ballPending = false;
    this.extraPending = false;
    this.sixesPending = false;
    this.foursPending = false;
    this.wicketsPending = false;
  }

  /**
   * Reads the provider's next ball without checking any pending flag.
   */
  public final Ball getStatistics() {
    return this.provider.nextBall();
  }

  public final void loadSetARange(int matchId, int innings, int start, int count, CommentaryListener listener) {
    // A call made while a full request is outstanding is ignored silently, and its listener is
    // never called.
    if (!this.fullPending) {
      this.fullPending = true;
      this.provider.fetchFullCommentary(matchId, innings, start, count, new BatchSlotBForwarder(this, listener));
    }
  }

  public final void loadSetASpan(int matchId, int innings, int count, CommentaryListener listener) {
    if (!this.fullPending) {
      this.fullPending = true;
      this.provider.fetchFullByNum(matchId, innings, count, new BatchSlotB2Forwarder(this, listener));
    }
  }

  /**
   * Example: after loadPairOne, a loadSetDRange call is ignored until the sixes result arrives or
   * reset runs.
   */
  public final void loadPairOne(int matchId, int innings, BallResultListener listener) {
    if (!this.sixesPending) {
      this.sixesPending = true;
      this.provider.fetchSixes(matchId, innings, new PairSlotEForwarder(this, listener));
    }
  }

  public final void reset() {
    // Any result delivered before a new request sets its flag again is dropped by its forwarder.
    if (this.provider != null)
      this.provider.cancel();
    this.fullPending = false;
    this.ballPending = false;
    this.extraPending = false;
    this.sixesPending = false;
    this.foursPending = false;
    this.wicketsPending = false;
  }

  public final void loadSetBRange(int matchId, int innings, int start, int count, CommentaryListener listener) {
    if (!this.ballPending) {
      this.ballPending = true;
      this.provider.fetchBallCommentary(matchId, innings, start, count, new BatchSlotCForwarder(this, listener));
    }
  }

  public final void loadSetBSpan(int matchId, int innings, int count, CommentaryListener listener) {
    if (!this.ballPending) {
      this.ballPending = true;
      this.provider.fetchBallByNum(matchId, innings, count, new BatchSlotC2Forwarder(this, listener));
    }
  }

  public final void loadPairTwo(int matchId, int innings, BallResultListener listener) {
    if (!this.foursPending) {
      this.foursPending = true;
      this.provider.fetchFours(matchId, innings, new PairSlotDForwarder(this, listener));
    }
  }

  public final void loadSetCRange(int matchId, int innings, int start, int count, CommentaryListener listener) {
    if (!this.foursPending) {
      this.foursPending = true;
      this.provider.fetchFourCommentary(matchId, innings, start, count, new BatchSlotDForwarder(this, listener));
    }
  }

  public final void loadSetCSpan(int matchId, int innings, int count, CommentaryListener listener) {
    if (!this.foursPending) {
      this.foursPending = true;
      this.provider.fetchFourByNum(matchId, innings, count, new BatchSlotD2Forwarder(this, listener));
    }
  }

  public final void loadPairThree(int matchId, int innings, BallResultListener listener) {
    if (!this.wicketsPending) {
      this.wicketsPending = true;
      this.provider.fetchWickets(matchId, innings, new PairSlotFForwarder(this, listener));
    }
  }

  public final void loadSetDRange(int matchId, int innings, int start, int count, CommentaryListener listener) {
    if (!this.sixesPending) {
      this.sixesPending = true;
      this.provider.fetchSixCommentary(matchId, innings, start, count, new BatchSlotE2Forwarder(this, listener));
    }
  }

  public final void loadSetDSpan(int matchId, int innings, int count, CommentaryListener listener) {
    if (!this.sixesPending) {
      this.sixesPending = true;
      this.provider.fetchSixByNum(matchId, innings, count, new BatchSlotEForwarder(this, listener));
    }
  }

  public final void loadSetERange(int matchId, int innings, int start, int count, CommentaryListener listener) {
    if (!this.wicketsPending) {
      this.wicketsPending = true;
      this.provider.fetchWicketCommentary(matchId, innings, start, count, new BatchSlotF2Forwarder(this, listener));
    }
  }

  public final void loadSetESpan(int matchId, int innings, int count, CommentaryListener listener) {
    if (!this.wicketsPending) {
      this.wicketsPending = true;
      this.provider.fetchWicketByNum(matchId, innings, count, new BatchSlotFForwarder(this, listener));
    }
  }
}
