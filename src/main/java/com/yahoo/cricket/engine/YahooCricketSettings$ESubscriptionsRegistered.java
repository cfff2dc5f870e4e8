package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ESubscriptionsRegistered implements Serializable {
    private static final long serialVersionUID = 1L;
    public static boolean ENOTUBSCRIBED;
    public static boolean ESUBSCRIBED;
    public boolean subscriptionsRegistered;

    static {
        ESUBSCRIBED = true;
        ENOTUBSCRIBED = false;
    }

    public YahooCricketSettings$ESubscriptionsRegistered() {
        // New holders start as not subscribed (false).
        subscriptionsRegistered = ENOTUBSCRIBED;
    }
}
