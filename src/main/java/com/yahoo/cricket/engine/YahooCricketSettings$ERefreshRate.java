package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ERefreshRate implements Serializable {
    /**
     * These are the iRate values that RefreshRateInMillisecs switches on.
     */
    public static final int E15SEC = 0;
    public static final int E1MIN = 3;
    public static final int E2MIN = 4;
    public static final int E30SEC = 1;
    public static final int E45SEC = 2;
    public static final int EManual = 5;
    private static final long serialVersionUID = 1L;
    public int iRate;
    public int oldRate;

    public YahooCricketSettings$ERefreshRate() {
        // 2 is E45SEC; oldRate starts equal to iRate.
        iRate = 2;
        oldRate = iRate;
    }
}
