package com.yahoo.cricket.push;

import java.util.HashMap;
import java.util.Map;

/**
 * EventPriorities - Class that defines priorities for events
 * A function initPriorities must be explicitly called in order to initialize
 * the priorities.
 *
 * To use the priorities, this class exposes a map priorities. The key is
 * the event number and the value is object that holds the priority.
 */
public final class EventPriorities {
  /**
   * Maps event number to priority, both boxed Integers; a higher value wins when two events share
   * a ball count.
   */
  public static Map priorities = new HashMap();

  /**
   * Can be invoked to initialize the priorities. Until this function
   * is invoked, priorities will remain empty.
   */
  public static void initPriorities() {
    // Calling this again only overwrites the same keys with the same values, so repeated calls are
    // harmless.
    priorities.put(0, 80);
    priorities.put(1, 1);
    priorities.put(3, 100);
    priorities.put(4, 50);
    priorities.put(5, 30);
    priorities.put(6, 30);
    priorities.put(7, 40);
    priorities.put(33, 90);
  }
}
