package com.yahoo.cricket.engine;

import java.io.Serializable;

/**
 * Only appLaunched is saved; the static constants are set in the static block.
 */
public class YahooCricketSettings$EAppLaunchedThroughUIYet implements Serializable {
    private static final long serialVersionUID = 1L;
    public static boolean EAPPLAUNCHED;
    public static boolean EAPPNOTLAUNCHED;
    public boolean appLaunched;

    static {
        EAPPLAUNCHED = true;
        EAPPNOTLAUNCHED = false;
    }

    public YahooCricketSettings$EAppLaunchedThroughUIYet() {
        // A new holder reads as not yet launched (false).
        appLaunched = EAPPNOTLAUNCHED;
    }
}
