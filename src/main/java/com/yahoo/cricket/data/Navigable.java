/*
 * Empty interface; AbstractPager keeps one in its public navigable field.
 */
package com.yahoo.cricket.data;

public interface Navigable {
}
