package com.yahoo.yadsdk.util;

import android.view.View;

/**
 * Listener that receives a pair of views.
 * 
 */
public interface ViewPairListener {
    /**
     * Called with a pair of views.
     * 
     * @param mapView
     *            First view.
     * @param listView
     *            Second view.
     */
    void onViewPair(View mapView, View listView);
}
