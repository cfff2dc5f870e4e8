/*
 * Orders MatchTextHolder entries from highest to lowest. When both labels exist and differ, the
 * labels are parsed as integers and compared; otherwise the notes are parsed as floats and
 * compared. compare only casts its two arguments and hands them to comparePoints, so an element of
 * another type fails with a ClassCastException. Parse errors are logged and replaced by a fallback
 * value instead of being thrown.
 */
package com.yahoo.cricket.modelimpl;

import android.util.Log;

import java.util.Comparator;

final class PointsComparator implements Comparator {

    PointsComparator(SortedMultiMap sortedmultimap) {
        owner = sortedmultimap;
    }

    private static int comparePoints(MatchTextHolder first, MatchTextHolder second) {
        // Starting at -1 makes an unparsable second label count as -1, the same fallback the first
        // label gets below. Example: labels "12" and "x" give -1 - 12 = -13, so "12" sorts first.
        int secondLabel = -1;
        float secondNote = 0;
        // Different labels are compared as integers (descending), otherwise the notes as floats
        if (first.getLabelText()!=null && second.getLabelText()!=null && !first.getLabelText().equals(second.getLabelText())) {
            int firstLabel;
            try {
                firstLabel = Integer.parseInt(first.getLabelText());
            }
            catch (Exception e) {
                Log.e("PointsTable.java", "Exception: " + e.getMessage());
                firstLabel = -1;
            }
            try {
                secondLabel = Integer.parseInt(second.getLabelText());
            }
            catch (Exception e1) {
                Log.e("PointsTable.java", "Exception: " + e1.getMessage());
            }
            return secondLabel - firstLabel;
        }
        // A null or unparsable note counts as 0. The notes are compared as floats, so notes 2.5 and
        // 2.0 give -1.
        float firstNote = 0;
        if (first.getNoteText()!=null) {
            try {
                firstNote = Float.valueOf(first.getNoteText().trim()).floatValue();
            }
            catch (Exception e2) {
                Log.e("PointsTable.java", "Exception: " + e2.getMessage());
                firstNote = 0;
            }
        }
        if (second.getNoteText()!=null) {
            try {
                secondNote = Float.valueOf(second.getNoteText().trim()).floatValue();
            }
            catch (Exception e3) {
                Log.e("PointsTable.java", "Exception: " + e3.getMessage());
            }
        }
        return Float.compare(secondNote, firstNote);
    }

    @Override
    public final int compare(Object first, Object second) {
        return comparePoints((MatchTextHolder)first, (MatchTextHolder)second);
    }

    final SortedMultiMap owner;
}
