// Stands in for MPAndroidChart (com.github.mikephil.charting): a line chart view that draws its data sets as plain polylines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    /**
     * Dragging starts disabled in this stub, unlike MPAndroidChart, where it starts enabled; here
     * the flag is only stored, because the view handles no touch.
     */
    private boolean dragEnabled;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public Description getDescription() { return description; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public LineData getData() { return data; }

    public void setData(LineData data) { this.data = data; }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - 8, getHeight() - 8, paint);
        // With no data, this stub draws only the description text, while MPAndroidChart shows its
        // no-data message instead.
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float sx = (getWidth() - 32) / Math.max(1, maxX - minX), sy = (getHeight() - 32) / Math.max(1, maxY - minY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                float x = 16 + (e.getX() - minX) * sx, y = getHeight() - 16 - (e.getY() - minY) * sy;
                paint.setColor(set.getColor());
                if (i > 0) {
                    Entry p = values.get(i - 1);
                    canvas.drawLine(16 + (p.getX() - minX) * sx, getHeight() - 16 - (p.getY() - minY) * sy, x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(x, y, 6, paint);
                if (set.isDrawValuesEnabled()) canvas.drawText(String.valueOf(e.getY()), x, y - 10, paint);
                if (set.isDrawCirclesEnabled() && set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 3, paint);
                }
            }
        }
    }
}
