/*
 * Label and value pair with a selected flag. The label starts as the text "null", while value
 * starts as a null reference.
 */
package com.yahoo.cricket.data;

public final class StringRecord {
	public String label;
	public String value;
	
	public boolean selected;
	
	public StringRecord() {
		this.label = "null";
	}
}
