/*
 * Fixed map of two keys to display names; Teams uses its size, two, as the loader's maximum block
 * count.
 */
package com.yahoo.cricket.ui;

import java.util.HashMap;

final class TeamNameOverrides extends HashMap
{
	private static final long serialVersionUID = 1L;

	TeamNameOverrides () 
	{
		put("InternationalODIMens", "Men's International");
		put("IPL", "Indian T20");
    }
}
