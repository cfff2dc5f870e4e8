package com.yahoo.cricket.push;

/**
 * One push rule: notify for event eventNumber of subscription subscriptionId (a match or team id)
 * of type subscriptionType. The sequence number ties the server's reply (seq_no) to the rule; the
 * register id is the server's id for the stored rule.
 */
public final class PushRule {
  private final int seqNumber;
  private final String subscriptionId;
  private final int subscriptionType;
  private final int eventNumber;
  private String registerId;

  public PushRule(int seqNumber, String subscriptionId, int subscriptionType, int eventNumber, String registerId) {
    this.seqNumber = seqNumber;
    this.subscriptionId = subscriptionId;
    this.subscriptionType = subscriptionType;
    this.eventNumber = eventNumber;
    this.registerId = registerId;
  }

  public int getSeqNumber() {
    return seqNumber;
  }

  public String getSubscriptionId() {
    return subscriptionId;
  }

  public int getSubscriptionType() {
    return subscriptionType;
  }

  public int getEventNumber() {
    return eventNumber;
  }

  public String getRegisterId() {
    return registerId;
  }

  public void setRegisterId(String registerId) {
    this.registerId = registerId;
  }

  /**
   * The rule as sent in an insert's prefs, e.g. "seq_no=14,subscription_id=1234,subscription_type=1,event=3".
   */
  public String getInsertPrefs() {
    return "seq_no=" + seqNumber + ",subscription_id=" + subscriptionId + ",subscription_type=" + subscriptionType
        + ",event=" + eventNumber;
  }

  /**
   * The rule as named in a delete's prefs: the register id the server gave it on insert.
   */
  public String getDeletePrefs() {
    return registerId;
  }
}
