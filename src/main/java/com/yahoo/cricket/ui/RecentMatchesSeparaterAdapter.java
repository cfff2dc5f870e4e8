package com.yahoo.cricket.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Flattens several section adapters into one list. Each section takes one header row followed by
 * its own rows, in the order the sections were added.
 */
public class RecentMatchesSeparaterAdapter extends BaseAdapter {

  /**
   * Section item types
   */
  public static final int TYPE_SECTION_HEADER = 0;
  
  /**
   * Map of sections and respective list adapters
   */
  public final Map<String,Adapter> iSections = new LinkedHashMap<String, Adapter>();
  
  /**
   * Adapter for holding the header views
   */
  public final ArrayAdapter<String> iHeaders;
  
  /**
   * Forwards a change in any section adapter, so the list recounts rows and positions.
   */
  private DataSetObserver mDataSetObserver  = new DataSetObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }
  } ;
  /**
   * <p>Constructor for the RecentMatchesSeparaterAdapter class</p>
   * @param aContext - Context of the calling activity
   * @param aTextViewResId - Identifier of the text view resource that needs to be used
   * while constructing the section header
   */
  public RecentMatchesSeparaterAdapter(Context aContext, int aTextViewResId)
  {
    iHeaders = new ArrayAdapter<String>(aContext, aTextViewResId);
  }
  
  /**
   * <p>Adds list adapter with a title to the separator adapter</p>
   * @param aSection - Section title to be added to the view
   * @param aAdapter - Adapter representing the section items
   */
  public void AddSection(String aSection, Adapter aAdapter)
  {
    // Headers must stay in the same order as the keys of iSections, because getView picks a header
    // by section index.
    iHeaders.add(aSection);
    iSections.put(aSection,aAdapter);
    aAdapter.registerDataSetObserver(mDataSetObserver);
  }
  
  /**
   * Clears the section key and list adapter instances
   */
  public void clear() {
    iHeaders.clear();
    iSections.clear();
    notifyDataSetInvalidated();
  }

  /**
   * {@inheritDoc}
   */
  public Object getItem(int aPosition)
  {
    Object lReturn = null;
    
    Set<String> lSections = iSections.keySet();
    for(String lSection:lSections)
    {
      Adapter lAdapter = iSections.get(lSection);
      // The section size counts its header row. For sections of 3 and 2 items: 0 is a header, 1-3
      // are items, 4 is a header and 5-6 are items.
      int lSize = lAdapter.getCount() + 1;
      if(aPosition == 0) 
      {
        lReturn = (Object) lSection;
        break;
      }    
      if(aPosition < lSize)
      {
        lReturn = (Object)lAdapter.getItem(aPosition - 1);
        break;
      }
      aPosition-=lSize;
    }
    // Null when the position lies past the last row.
    return lReturn;   
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getCount() 
  {
    int lTotal = 0;

    for (Adapter adapter : iSections.values())
      lTotal += adapter.getCount() + 1;
    
    return lTotal;
  }

  /**
   * {@inheritDoc}
   */
  public int getViewTypeCount() {
    // One type is shared by all headers, plus each section's own types.
    int lTotal = 1;
    for (Adapter adapter : iSections.values())
      lTotal += adapter.getViewTypeCount();
    return lTotal;
  }

  /**
   * {@inheritDoc}
   */
  public int getItemViewType(int aPosition) {
    // Item types are offset by the types of earlier sections. For sections with 2 and 1 types: 0
    // is a header, 1-2 are the first section and 3 is the second.
    int type = 1;
    int returnint =-1;
    Set<String> lSections = iSections.keySet();
    for(String lSection:lSections)
    {
      Adapter lAdapter = iSections.get(lSection);
      int lSize = lAdapter.getCount() + 1;
      if(aPosition == 0) return TYPE_SECTION_HEADER;
      if(aPosition < lSize)
      {
        int anInt = lAdapter.getItemViewType(aPosition - 1);
        returnint = (type+anInt);
        break;
      }
      aPosition -= lSize;
      type += lAdapter.getViewTypeCount();
    }
    // -1 when the position lies past the last row.
    return returnint;    
  }

  /**
   * {@inheritDoc}
   */
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  /**
   * IsEnabled override
   */
  @Override
  public boolean isEnabled(int position) 
  {
      // Header rows cannot be clicked or selected.
      return (getItemViewType(position) != TYPE_SECTION_HEADER);
  }
  
  public boolean isEmpty() {
    return getCount()==0;
  }
 
  /**
   * <p> <p>Solely responsible for returning a section's header view or Adapter
   * </p>
   * <p>The specific implementation considered here being that,based on the aPosition
   * passed we retrieve the corresponding item from the key collection of the group adapter</p>
   * 
   * {@inheritDoc}
   * */
  public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

    View lReturn = null;
    int sectionnum = 0;
    Set<String> lSections = iSections.keySet();
    for(String lSection:lSections)
    {
      Adapter lAdapter = iSections.get(lSection);
      int lSize = lAdapter.getCount() + 1;
      if(aPosition == 0) 
      {
        lReturn = (View)iHeaders.getView(sectionnum, aConvertView, aParent);
        break;
      }    
      if(aPosition < lSize)
      {
        // The list hands back only views of the same type as the row, so the section may reuse
        // aConvertView.
        lReturn = (View)lAdapter.getView(aPosition - 1, aConvertView, aParent);
        break;
      }
      // otherwise jump into next section
      aPosition-=lSize;
      sectionnum++;
    }
    return lReturn;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public long getItemId(int position) {
    // Ids are plain positions and shift whenever a section changes, which is why hasStableIds
    // returns false.
    return (long) position; 
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasStableIds() {
    return false;
  }

}
