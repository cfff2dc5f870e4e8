package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotifyMode implements Serializable {
    private static final long serialVersionUID = 1L;
    public static int EBoth;
    public static int EFlash;
    public static int ENONE;
    public static int EVibrate;
    /**
     * This starts at 0, which is ENONE.
     */
    public int iMode;

    static {
        EFlash = 2;
        // EBoth equals EVibrate|EFlash (1|2).
        EBoth = 3;
        ENONE = 0;
        EVibrate = 1;
    }
}
