// Stand-in for MPAndroidChart's Highlight (the chart library is not served here): which entry is
// selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    /**
     * Only x here; MPAndroidChart's Highlight also keeps y and the data set index.
     */
    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
