package com.yahoo.uda.yi13n;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Key/value pairs attached to an event; subclasses choose their JSON form.
 */
public abstract class KeyValueContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> map = new HashMap<String, Object>();

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Adds or replaces a pair without checking the key, for the library's own "_" keys.
     */
    public void _addPairInternal(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    /**
     * The length of every key and of every value's text, added up.
     */
    public int sizeInBytes() {
        int size = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            size += entry.getKey().length() + String.valueOf(entry.getValue()).length();
        }
        return size;
    }

    public abstract String toJSON();
}
