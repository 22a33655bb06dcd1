// Stand-in for MPAndroidChart's LineChart (not served): a view that draws its entries' y values as one line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private final List<Entry> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub has only this constructor, while MPAndroidChart's LineChart also has one taking
     * just a Context and one adding a style.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(46, 204, 113));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /** Shows these points, in order, left to right; null or empty clears the line. */
    public void setEntries(List<Entry> points) {
        entries.clear();
        if (points != null) {
            entries.addAll(points);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries.isEmpty()) {
            return;
        }
        float max = 0f;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = entries.size() > 1 ? width / (entries.size() - 1) : 0f;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = getPaddingLeft() + i * step;
            float y = getPaddingTop() + height - (max > 0 ? entries.get(i).getY() / max * height : 0f);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
