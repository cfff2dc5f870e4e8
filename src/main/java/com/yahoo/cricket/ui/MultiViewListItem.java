/*
 * Pairs an arbitrary object with an integer type code so that one list can hold items of different
 * kinds; getters and setters read and replace both. The no-argument constructor leaves the item
 * null and the type 0.
 */
package com.yahoo.cricket.ui;

public class MultiViewListItem {
    
    public MultiViewListItem(Object aObject, int aType)
    {
        iMultiViewListItem = aObject;
        iItemType = aType;
    }
    
    public void SetItem(Object aItem)
    {
        iMultiViewListItem = aItem;
    }
    
    public Object GetItem()
    {
        return iMultiViewListItem;
    }
    
    public void SetItemType(int aType)
    {
        iItemType = aType;
    }
    
    public int GetItemType()
    {
        return iItemType;
    }
    public MultiViewListItem()
    {
    }
    private Object iMultiViewListItem;
    private int iItemType;
}
