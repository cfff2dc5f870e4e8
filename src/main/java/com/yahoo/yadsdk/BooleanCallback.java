/*
 * Callback pair reporting success or failure, each carrying a boolean.
 */
package com.yahoo.yadsdk;

public interface BooleanCallback {
    public void onSucceeded(boolean value);

    public void onFailed(boolean value);
}
