/*
 * Single-method callback that MatchInfo.notifyChanged invokes on its registered listener.
 */
package com.yahoo.cricket.modelimpl;

public interface MatchListener {

    void onChanged();


}
