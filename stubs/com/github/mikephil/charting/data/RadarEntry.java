// Stand-in for MPAndroidChart's RadarEntry (not served): one point of a radar, its value read through getY().
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }
}
