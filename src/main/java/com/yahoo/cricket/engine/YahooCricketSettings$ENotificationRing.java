package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotificationRing implements Serializable {
    private static final long serialVersionUID = 1L;
    public static boolean ENOTIFYRINGON;
    public static boolean ENOTIFYRINGOFF;
    public boolean notifyRingStyle;

    static {
        ENOTIFYRINGON = true;
        ENOTIFYRINGOFF = false;
    }

    public YahooCricketSettings$ENotificationRing() {
        // Ring is on by default (true).
        notifyRingStyle = ENOTIFYRINGON;
    }
}
