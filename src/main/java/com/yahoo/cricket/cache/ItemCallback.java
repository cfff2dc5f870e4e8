/*
 * Receives the three int values of a single-item load result.
 */
package com.yahoo.cricket.cache;

public abstract interface ItemCallback {

    public abstract void onItem(int x, int y, int z);
}
