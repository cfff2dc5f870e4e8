package com.yahoo.yadsdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding a shared cache map
 */

public final class SharedStore
{
    // Public static methods :----------------------------------------------------------------------------------------
    /**
     * Gets the single instance of this class
     * @return the shared instance
     */
    public static SharedStore getInstance()
    {
        return instance;
    }

    /**
     * Gets the shared cache
     * @return the cache map
     */
    public final synchronized Map getCache()
    {
    	return cache;
    }

    // Singleton related values
    private static SharedStore instance;

    /**
     * Constructor
     */
    private SharedStore()
    {
    	cache = new HashMap();
    }

    // Member data :--------------------------------------------------------------------------------------------------
    private Map cache;

    // Initialization :-----------------------------------------------------------------------------------------------
    static 
    {
        instance = new SharedStore();
    }
}
