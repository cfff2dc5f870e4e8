package com.yahoo.cricket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.cricket.engine.ObjectCache;
import com.yahoo.cricket.modelimpl.EventInfo;

/**
 * Opens the tapped series: OngoingSeriesDetailsInitial takes it from ObjectCache under
 * "OngoingSeriesInfo" and labels its back button from "OSDBack".
 */
final class OngoingSeriesItemClickListener implements AdapterView.OnItemClickListener {
	final OngoingSeries series;

	OngoingSeriesItemClickListener(OngoingSeries ongoingSeries) {
		this.series = ongoingSeries;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Index 1 marks the spacer and placeholder rows, which ignore clicks.
		if (1 != ((IndexedValue) series.seriesItems.get(position)).getIndex()) {
			ObjectCache objectCache = ObjectCache.getInstance();
			objectCache.put("OngoingSeriesInfo", (EventInfo) ((IndexedValue) series.seriesItems.get(position)).getValue());
			objectCache.put("OSDBack", "OngoingSeries");
			Intent intent = new Intent(series, OngoingSeriesDetailsInitial.class);
			series.startActivity(intent);
		}
	}
}
