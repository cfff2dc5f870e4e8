package com.yahoo.cricket.modelimpl;

import android.util.Log;

import java.util.Comparator;

/**
 * Orders MatchTextHolder entries from highest to lowest. It compares labels when both are non-null
 * and differ, and otherwise compares notes.
 */
final class PointsComparator implements Comparator {

    PointsComparator(SortedMultiMap sortedmultimap) {
        owner = sortedmultimap;
    }

    /**
     * An unparsable label counts as -1. For example, labels "3" and "5" give 5 - 3 = 2, so "5"
     * sorts first.
     */
    private static int comparePoints(MatchTextHolder mth, MatchTextHolder mth1) {
        int j = -1;
        float f1 = 0;
        // Different labels are compared as integers (descending), otherwise the notes as floats
        if (mth.getLabelText()!=null && mth1.getLabelText()!=null && !mth.getLabelText().equals(mth1.getLabelText())) {
            int i;
            try {
                i = Integer.parseInt(mth.getLabelText());
            }
            catch (Exception e) {
                Log.e("PointsTable.java", "Exception: " + e.getMessage());
                i = -1;
            }
            try {
                j = Integer.parseInt(mth1.getLabelText());
            }
            catch (Exception e1) {
                Log.e("PointsTable.java", "Exception: " + e1.getMessage());
            }
            return j - i;
        }
        // A null or unparsable note counts as 0. The notes are compared as floats, so notes 2.5 and
        // 2.0 give -1.
        float f2 = 0;
        if (mth.getNoteText()!=null) {
            String s = mth.getNoteText();
            try {
                f2 = Float.valueOf(s.trim()).floatValue();
            }
            catch (Exception e2) {
                Log.e("PointsTable.java", "Exception: " + e2.getMessage());
                f2 = 0;
            }
        }
        if (mth1.getNoteText()!=null) {
            String s1 = mth1.getNoteText();
            try {
                f1 = Float.valueOf(s1.trim()).floatValue();
            }
            catch (Exception e3) {
                Log.e("PointsTable.java", "Exception: " + e3.getMessage());
            }
        }
        return Float.compare(f1, f2);
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return comparePoints((MatchTextHolder)obj, (MatchTextHolder)obj1);
    }

    final SortedMultiMap owner;
}
