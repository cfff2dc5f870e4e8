/*
 * Contract for objects that can be started, stopped and paused.
 */
package com.yahoo.cricket.cache;

public abstract interface Lifecycle {

    public abstract void start();

    public abstract void stop();

    public abstract void pause();
}
