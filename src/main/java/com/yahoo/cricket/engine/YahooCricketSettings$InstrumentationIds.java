package com.yahoo.cricket.engine;

import java.io.Serializable;
import java.util.HashMap;

public class YahooCricketSettings$InstrumentationIds implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts null. Its keys and values are serialized with the settings, so they must be
     * Serializable.
     */
    HashMap instrumentIdMap;
}
