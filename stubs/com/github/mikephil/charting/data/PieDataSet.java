// Stand-in for MPAndroidChart's PieDataSet (the chart library is not served here): the entries,
// their colours and how far a selected slice moves out, in dp.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private int[] colors = {Color.GRAY};
    private float selectionShift = 18f;

    /**
     * The label is dropped here; MPAndroidChart's data set keeps it as its name.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Resolves the colour resources, which are used in turn, one an entry. */
    public void setColors(int[] colorResources, Context context) {
        colors = new int[colorResources.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResources[i]);
        }
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }
}
