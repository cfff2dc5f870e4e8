/*
 * Pairs a MatchInfo with an int position; the package-visible fields start as null and zero.
 */
package com.yahoo.cricket.modelimpl;

public final class IndexedRef {

	public IndexedRef() {
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int i) {
		index = i;
	}

	public final void setRef(MatchInfo matchinfo) {
		ref = matchinfo;
	}

	public final MatchInfo getRef() {
		return ref;
	}

	MatchInfo ref;
	int index;
}
