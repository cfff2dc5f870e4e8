/*
 * Mutable box around a single public int value that starts at zero.
 */
package com.yahoo.cricket.data;

public final class Counter {
	public int value;
}
