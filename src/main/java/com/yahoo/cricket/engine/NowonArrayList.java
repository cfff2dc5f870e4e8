/*
 * Serializable list wrapper that forwards each operation to an internal raw ArrayList, so indexes,
 * bounds checks and equality follow ArrayList rules. The type parameter T is not used: items go in
 * and come out as Object, and callers must cast them.
 */
package com.yahoo.cricket.engine;

import java.io.Serializable;
import java.util.ArrayList;

public class NowonArrayList<T> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList iVector;
	
	
	public NowonArrayList() {
		iVector = new ArrayList();
	}
	
	/**
	 * NowonArrayList constructor
	 *
	 */
	public NowonArrayList(int inStartCapacity){
		iVector = new ArrayList
			(inStartCapacity);
	}
	
	/**
	 * Copies element references one by one from another NowonArrayList, so the items themselves
	 * are shared between both lists.
	 */
	public NowonArrayList(NowonArrayList inArgList) {
		iVector = new ArrayList();
		int tCount = inArgList.Size();
		for(int i = 0;i < tCount;i++) {
			iVector.add(inArgList.Get(i));
		}
	}
	
	public boolean Add(Object inItem) {
		return iVector.add(inItem);
	}
	
	/**
	 * Inserts and shifts later items right; an index equal to Size() appends, as Insert does.
	 */
	public void AddAt(int inIndex, Object inItem) {
		iVector.add(inIndex, inItem);
	}
	
	public boolean Contains(Object pElement) {
		return iVector.contains(pElement);
	}

	public Object Get(int inIndex){
		Object pItem = iVector.get(inIndex);
		return pItem;
	}
	
	/**
	 * Returns the internal list itself, so changes made through it affect this object.
	 */
	public ArrayList GetList() {
		return iVector;
	}

	public void Insert(int inIndex, Object inItem){
		iVector.add(inIndex, inItem);
	}

	public void Remove(){
		
	}

	public void Remove(Object inItem){
		iVector.remove(inItem);
	}
	
	public void RemoveAll() {
		while(iVector.size() != 0) {
			iVector.remove(0);
		}
	}

	public void RemoveAt(int inIndex){
		iVector.remove(inIndex);
	}
	
	/**
	 * Returns the element that was previously at that index.
	 */
	public Object Set(int inIndex, Object inObj) {
		return iVector.set(inIndex, inObj);
	}

	public int Size(){
		
		return  iVector.size();
	}
	
}
