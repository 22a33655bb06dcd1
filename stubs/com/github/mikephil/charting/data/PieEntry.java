// Stand-in for MPAndroidChart's PieEntry (not served): one slice of a pie, its value read through getY().
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
