package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotifyFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These are distinct bits, so they combine with OR: EFOUR|EWICKET is 5. The default iFilter of
     * 0 selects none.
     */
    public static int EFOUR = 1;
    public static int ESIX = 2;
    public static int EWICKET = 4;
    public int iFilter;
}
