/*
 * Groups MatchTextHolder entries into lists by string key. add appends to a key's list or starts
 * one, so duplicates are kept in insertion order until sortAll sorts every list in place with
 * PointsComparator. getLists returns the live map.
 */
package com.yahoo.cricket.modelimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public final class SortedMultiMap {
    private HashMap lists = new HashMap();

    public final HashMap getLists() {
        return lists;
    }

    public final void add(String text, MatchTextHolder mth) {
        if (lists==null)
            return;
        if (lists.containsKey(text)) {
            ArrayList list = (ArrayList)lists.get(text);
            list.add(mth);
            lists.put(text, list);

        } else {
            ArrayList list = new ArrayList();
            list.add(mth);
            lists.put(text, list);
        }

    }

    public final void sortAll() {
        if (lists.size()<=0)  return;

        // The TreeSet copy visits the keys in sorted order.
        Iterator it = new TreeSet(lists.keySet()).iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            ArrayList l = (ArrayList)lists.get(key);
            Collections.sort(l, new PointsComparator(this));
            lists.put(key, l);
        }
    }
}
