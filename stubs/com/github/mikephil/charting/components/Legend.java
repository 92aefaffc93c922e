// Stand-in for MPAndroidChart's Legend (the chart library is not served here): the text size and
// the space between entries, in dp, that PieChart draws its legend with.
package com.github.mikephil.charting.components;

public class Legend {
    private float xEntrySpace = 6f;
    private float textSize = 10f;

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * No limits here; MPAndroidChart clamps the size to 6–24 dp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
