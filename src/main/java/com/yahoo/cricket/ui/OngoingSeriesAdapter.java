package com.yahoo.cricket.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.EventInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter over IndexedValue rows. Index 0 is a series row holding an EventInfo, and index 1 is a
 * text row (the blank spacer before each series, or the "No Ongoing Series" line) holding a String.
 */
final class OngoingSeriesAdapter extends BaseAdapter {

	final OngoingSeries		series;
	private LayoutInflater	inflater	= null;
	private ArrayList		items		= null;

	public OngoingSeriesAdapter(final OngoingSeries series, ArrayList arraylist) {
		super();

		this.series = series;
		inflater = (LayoutInflater) series.getSystemService("layout_inflater");
		items = arraylist;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return ((IndexedValue) items.get(i)).getValue();
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	public final int getItemViewType(int i) {
		return ((IndexedValue) items.get(i)).getIndex();
	}

	public final android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
		int j = ((IndexedValue) items.get(i)).getIndex();
		if (view == null) {
			view = inflater.inflate(j == 0 ? R.layout.ongoingserieslistitem : R.layout.demoheader, null);
		}

		if (j == 0) {
			EventInfo info = (EventInfo) ((IndexedValue) items.get(i)).getValue();
			((TextView) view.findViewById(R.id.OngoingSeries_Title)).setText(info.getTitle());
			// Same "5th March-20th April" form as the series details screen.
			((TextView) view.findViewById(R.id.OngoingSeries_Duration)).setText(
					dayAndMonth(info.getStartDate()) + "-" + dayAndMonth(info.getEndDate()));
		}
		else {
			((TextView) view.findViewById(R.id.demoheader_title)).setText((String) ((IndexedValue) items.get(i)).getValue());
		}

		return view;
	}

	private static String dayAndMonth(Date d) {
		if (d == null) {
			return null;
		}
		return Utils.ordinalNumber(d.getDate()) + " " + Utils.monthName(d.getMonth());
	}

	public final int getViewTypeCount() {
		return 2;
	}

}
