/*
 * Builds rows for a list of recent matches by inflating the given layout anew for every position,
 * without reusing convertView, and filling it from that position's map. Three text views take
 * HTML-formatted strings and two image views take drawable resource ids stored as decimal strings.
 */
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

public class RecentMatchesListAdapter extends ArrayAdapter< Map< String, ? > > {
	private List<Map<String, ?>> listitem;
	private int iResId = 0;
	private LayoutInflater iInflater;
    public RecentMatchesListAdapter(final Context context, int aResId,  List<Map<String, ?>> aDataList) {
    	// Resource 0 is passed because getView inflates iResId itself.
    	super(context, 0, aDataList);
    	iResId = aResId;
    	iInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	listitem = aDataList;
    }
    public View getView(final int position,final View convertView,
			final ViewGroup parent) {
     final View performView;
     performView = iInflater.inflate(iResId, parent,
				false);
     TextView title;
     TextView matchNumber; 
     TextView matchResult;
     ImageView image;
     ImageView image1;
	 try {
		 title = (TextView) performView
		 .findViewById(R.id.text2);
		 matchNumber = (TextView) performView
		 .findViewById(R.id.matchnumbertext);
		 matchResult = (TextView) performView
		 .findViewById(R.id.RecentResult);
	     image = (ImageView) performView
	     .findViewById(R.id.icon);
	     image1 = (ImageView) performView
	     .findViewById(R.id.SecondCountryFlag);
	 } catch (ClassCastException e) {
			throw e;
		}

		 // Each row map needs title, matchnumber, result, image and image1; a missing key throws
		 // on toString, and an image value that is not a numeric string throws when cast or
		 // parsed.
		 Map<String, ?> row = listitem.get(position);

		 title.setText(Html.fromHtml(row.get("title").toString(), null, null));
		 matchNumber.setText((Html.fromHtml(row.get("matchnumber").toString(), null, null)));
		 matchResult.setText((Html.fromHtml(row.get("result").toString(), null, null)));
		 int flagId = Integer.parseInt((String)row.get("image"));
		 image.setImageResource(flagId);
		 flagId = Integer.parseInt((String)row.get("image1"));
		 image1.setImageResource(flagId);
		return performView;
    }
}
