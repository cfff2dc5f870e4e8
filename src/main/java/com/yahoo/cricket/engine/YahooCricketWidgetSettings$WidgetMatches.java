package com.yahoo.cricket.engine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Both fields start null and are saved with the widget settings, so their contents must be
 * Serializable.
 */
public class YahooCricketWidgetSettings$WidgetMatches implements Serializable {
    private static final long serialVersionUID = 1L;
    HashMap liveMatchesMap;
    List widgetMatchesList;
}
