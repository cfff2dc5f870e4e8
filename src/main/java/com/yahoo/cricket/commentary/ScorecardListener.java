/*
 * Receives a status code with either raw scorecard text or a parsed match count.
 */
package com.yahoo.cricket.commentary;

public interface ScorecardListener {
	
	public void notifyResult(int responseCode, String resultText);
	public void notifyResult(int responseCode, int count);
}
