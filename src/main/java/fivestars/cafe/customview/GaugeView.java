package fivestars.cafe.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A dial of 270 degrees, open at the bottom, filled up to the needle's angle. */
public class GaugeView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock. Starting at 135° (lower left) with a 270° sweep
     * ends at 45° (lower right), leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();
    private int value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The needle's angle along the dial, 0 to 270 degrees. */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Example: a 240 px side gives a 20 px stroke and a 100 px radius. The stroke extends 10
        // px either side of the arc, so it stays inside the view.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        dial.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(dial, START_ANGLE, SWEEP, false, paint);
        paint.setColor(Color.rgb(0x2E, 0xCC, 0x71));
        canvas.drawArc(dial, START_ANGLE, value, false, paint);
        // Canvas y grows downward, so cos and sin follow the same clockwise angles as drawArc.
        double needle = Math.toRadians(START_ANGLE + value);
        paint.setStrokeWidth(stroke / 3f);
        paint.setColor(Color.rgb(0xE7, 0x4C, 0x3C));
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(needle)), cy + (float) (radius * Math.sin(needle)), paint);
    }
}
