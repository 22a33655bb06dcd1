// Stand-in for MPAndroidChart's Entry (not served): one point of a chart; c() is its y value.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float c() {
        return y;
    }
}
