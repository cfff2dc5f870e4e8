/*
 * Empty interface with no methods; implementing it imposes no obligations.
 */
package com.yahoo.cricket.data;

public interface Sortable {
	
}
