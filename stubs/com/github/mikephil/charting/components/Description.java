// Stand-in for MPAndroidChart's Description (the chart library is not served here). The stand-in
// chart has no description text to draw, so there is nothing to switch on or off.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty here; in MPAndroidChart it turns the description text on or off.
     */
    public void setEnabled(boolean enabled) {
    }
}
