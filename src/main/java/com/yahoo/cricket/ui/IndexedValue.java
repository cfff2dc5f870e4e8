/*
 * Immutable pair of an arbitrary value and an int index; the no-argument constructor leaves them
 * at null and 0.
 */
package com.yahoo.cricket.ui;

public final class IndexedValue {

	private Object value;

	private int index;
    
    public IndexedValue() {
    }

	public IndexedValue(Object value, int idx) {
		this.value = value;
		this.index = idx;
	}

	public final Object getValue() {

		return value;
	}

	public final int getIndex() {

		return index;
	}

}
