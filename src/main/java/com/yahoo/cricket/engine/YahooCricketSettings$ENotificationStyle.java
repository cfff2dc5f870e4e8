package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotificationStyle implements Serializable {
    private static final long serialVersionUID = 1L;
    public static int ENOTIFALL;
    public static int ENOTIFBASIC;
    public int notificationStyle;

    static {
        ENOTIFBASIC = 0;
        ENOTIFALL = 1;
    }

    public YahooCricketSettings$ENotificationStyle() {
        // New holders start with the basic style, value 0.
        notificationStyle = ENOTIFBASIC;
    }
}
