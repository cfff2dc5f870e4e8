package com.yahoo.cricket.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * This class is the Arrayadapter for the list of upcoming matches.
 *
 */
public class UpcomingMatchesListAdapter extends ArrayAdapter<Map<String, ?>>
{
	  

  /**
   * Resource Id of the View to be utilized for each group Item
   */
  private int iResId = 0;
  /**
   * Layout inflater for inflating views
   */
  private LayoutInflater iInflater;
  
  /**
   * The same list is passed to super, so rows added or removed through ArrayAdapter show up here
   * too.
   */
  private List<Map<String, ?>> listitem;

  /**
   * @param aContext - Context of the calling activity
   * @param aResId  - Resource id of the layout utilized for each group item
   * @param aDataList - Object list containing the required data content for the
   * list items to be displayed.
   */
  public UpcomingMatchesListAdapter(Context aContext, int aResId ,
                                 List<Map<String, ?>> aDataList )
  {
    //Inherit from the Adapter and set the ResourceID as 0, since we want to inflate the 
	//view by ourselves and have a simple template for the list item components that are same
	//as that of the specified ResourceID.
    super(aContext,0,aDataList);
    //Remember the layout to inflate for each item and the data to show in it.
    this.iResId = aResId;
    iInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    listitem = aDataList;
    
  }
  
  @Override
  public View getView(int aPosition, View aConvertView, ViewGroup aParent)
  {
    // A new row is inflated on every call, and aConvertView is never reused.
    View lView = iInflater.inflate(iResId, aParent, false);
    
    TextView lTitle ;
    TextView lMatchNumber ;
    TextView lMatchResult;	
    ImageView image;
	ImageView image1;
    try 
    {
      //Looking up the views of the list item.
      lTitle = (TextView)lView.findViewById(R.id.text2); 	
  	lMatchNumber = (TextView)lView.findViewById(R.id.matchnumbertext); 	
  	lMatchResult = (TextView)lView.findViewById(R.id.RecentResult); 	
  	image = (ImageView)lView.findViewById(R.id.icon);
  	image1 = (ImageView)lView.findViewById(R.id.SecondCountryFlag);
      
    } 
    catch (ClassCastException aException) 
    {
      // Invalid layout file passed-- send it to UncaughtExceptionHandler
      throw aException;
    }
    
    // Each map needs "title", "matchnumber" and "result", whose toString values are rendered as
    // HTML. A missing key throws NullPointerException.
    Map<String,?> item = listitem.get(aPosition);
    lTitle.setText(Html.fromHtml(item.get("title").toString(),null,null));
    lMatchNumber.setText(Html.fromHtml(item.get("matchnumber").toString(),null,null));
    lMatchResult.setText(Html.fromHtml(item.get("result").toString(),null,null));
    //will put the cicket flags here
    String iImageKey = "image";
    String iImage1Key = "image1";
    
    // "image" and "image1" must be Strings holding a resource id as decimal text. Other types
    // throw ClassCastException, and non-numeric text throws NumberFormatException.
    int ImageResourceId = Integer.parseInt((String)(item.get(iImageKey)));
    image.setImageResource(ImageResourceId);
    
    int ImageResourceId1 = Integer.parseInt((String)(item.get(iImage1Key)));
    image1.setImageResource(ImageResourceId1);
    
    return lView;
    
  }   	

}
