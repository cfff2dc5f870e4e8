package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$EAutoRefresh implements Serializable {
    public static final boolean EAUTOREFRESHOFF = false;
    public static final boolean EAUTOREFRESHON = true;
    private static final long serialVersionUID = 1L;
    public boolean autoRefresh;

    public YahooCricketSettings$EAutoRefresh() {
        // Auto refresh is on by default, matching EAUTOREFRESHON.
        autoRefresh = true;
    }
}
