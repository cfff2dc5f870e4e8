package com.yahoo.cricket.engine;

import java.io.Serializable;

public class YahooCricketSettings$ENotificationVibration implements Serializable {
    private static final long serialVersionUID = 1L;
    public static boolean ENOTIFYVIBRATEOFF;
    public static boolean ENOTIFYVIBRATEON;
    public boolean notifyVibrateStyle;

    static {
        ENOTIFYVIBRATEON = true;
        ENOTIFYVIBRATEOFF = false;
    }

    public YahooCricketSettings$ENotificationVibration() {
        // Vibration is off by default (false).
        notifyVibrateStyle = ENOTIFYVIBRATEOFF;
    }
}
