package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotificationStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public static int ENOTIFOFF;
    public static int ENOTIFON;
    public int notificationStatus;

    static {
        // On is 0 and off is 1, the reverse of the usual boolean order.
        ENOTIFON = 0;
        ENOTIFOFF = 1;
    }

    public YahooCricketSettings$ENotificationStatus() {
        // Notifications start on.
        notificationStatus = ENOTIFON;
    }
}
