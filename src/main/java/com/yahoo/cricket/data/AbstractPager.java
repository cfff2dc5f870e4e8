/*
 * Base for pagers over a record set; subclasses implement stepping, loading and the pending flag.
 * The public navigable field is shared state.
 */
package com.yahoo.cricket.data;

public abstract class AbstractPager {
	public Navigable navigable;
	
	public abstract boolean isPending();
	
	public abstract int advance();
	
	public abstract Object getItem();
		
	public abstract int rewind();
	
	public abstract int seekEnd();
	
	public abstract void load();
}
