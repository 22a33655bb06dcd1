package fivestars.cafe.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.data.Item;

/** A line through a run's speed samples in their order, scaled to the highest. */
public class LineGraph extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrayList<Item> points = new ArrayList<>();

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2E, 0xCC, 0x71));
    }

    public void setPointList(ArrayList<Item> points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 0f;
        for (Item point : points) {
            max = Math.max(max, point.getSpeed());
        }
        // Stroke width follows the view's height with a 2 px floor, e.g. 200 px tall gives 5 px.
        // Every coordinate is inset by it so the line's edges are not clipped.
        float stroke = Math.max(2f, getHeight() / 40f);
        float height = getHeight() - 2 * stroke;
        // With one point, step is 0. That point is stretched across the width further down.
        float step = points.size() > 1 ? (getWidth() - 2 * stroke) / (points.size() - 1) : 0f;
        paint.setStrokeWidth(stroke);
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = stroke + i * step;
            // A zero max (all speeds zero) puts the line on the bottom edge instead of dividing by
            // zero.
            float y = stroke + height - (max > 0f ? points.get(i).getSpeed() / max * height : 0f);
            if (i == 0) {
                path.moveTo(x, y);
                // A path of only a moveTo draws nothing, so a single sample becomes a flat line to
                // the right edge.
                if (points.size() == 1) {
                    path.lineTo(getWidth() - stroke, y);
                }
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
