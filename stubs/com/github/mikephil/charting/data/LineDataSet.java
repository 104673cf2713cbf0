// Stands in for MPAndroidChart (com.github.mikephil.charting): a series of points and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private int color = Color.BLUE;
    private boolean drawCircles = true, drawCircleHole = true, drawValues = true;

    public LineDataSet(List<Entry> values, String label) {
        // The label is ignored in this stub, unlike MPAndroidChart, which keeps it for the legend.
        this.values = values;
    }

    public List<Entry> getValues() { return values; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
