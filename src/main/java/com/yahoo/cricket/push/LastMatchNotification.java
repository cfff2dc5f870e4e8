package com.yahoo.cricket.push;

/**
 * The last notification shown for a match, as kept by MatchNotificationStore: subscriptionType
 * holds the innings and subscriptionId the event number.
 */
public final class LastMatchNotification {
  public int matchId;
  public int subscriptionType;
  public int subscriptionId;
  public int ballCount;
  public int matchStarted;

  public LastMatchNotification(int matchId, int subscriptionType, int subscriptionId, int ballCount, int matchStarted) {
    this.matchId = matchId;
    this.subscriptionType = subscriptionType;
    this.subscriptionId = subscriptionId;
    this.ballCount = ballCount;
    this.matchStarted = matchStarted;
  }
}
