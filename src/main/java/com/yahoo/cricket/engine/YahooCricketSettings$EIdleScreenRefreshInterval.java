package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$EIdleScreenRefreshInterval implements Serializable {
    private static final long serialVersionUID = 1L;
    public static int ENONE = 0;
    public static int E6HR = 1;
    /**
     * There is no constructor, so this starts at 0, which equals ENONE.
     */
    public int iIdleScreenInterval;
}
