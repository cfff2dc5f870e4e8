/*
 * Mutable box around a single public int offset that starts at zero.
 */
package com.yahoo.cricket.data;

public final class Index {
	public int offset;
}
