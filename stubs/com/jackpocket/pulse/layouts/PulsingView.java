// Stand-in for the pulse library's PulsingView (not served): circles that grow and fade around a target view.
package com.jackpocket.pulse.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class PulsingView extends View {

    private final Controller controller = new Controller();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulsingView(Context context) {
        super(context);
    }

    public Controller getPulseController() {
        return controller;
    }

    /**
     * A pulse starts every s ms and lives p ms; at most r are drawn at once. It grows from the
     * target's size to three times it (radius by m) and fades out (by t), in colour q. Each drawn
     * frame asks for the next while pulsing lasts, so nothing runs while the view is not drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Controller c = controller;
        if (c.target == null) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - c.startTime;
        if (elapsed > c.total) {
            return;
        }
        float cx = c.target.getX() + c.target.getWidth() / 2f;
        float cy = c.target.getY() + c.target.getHeight() / 2f;
        float size = Math.max(c.target.getWidth(), c.target.getHeight()) / 2f;
        long start = c.repeat ? elapsed - elapsed % c.interval : 0L;
        for (int i = 0; i < c.count && start >= 0; i++, start -= c.interval) {
            float age = (elapsed - start) / (float) c.duration;
            if (age < 1f) {
                paint.setColor(c.color);
                paint.setAlpha((int) (Color.alpha(c.color) * (1f - c.alphaInterpolator.getInterpolation(age))));
                canvas.drawCircle(cx, cy, size * (1f + 2f * c.scaleInterpolator.getInterpolation(age)), paint);
            }
        }
        postInvalidateOnAnimation();
    }

    public class Controller {
        boolean repeat = true;
        int color = Color.WHITE;
        int count = 1;
        long total = 60000L;
        long duration = 1000L;
        long interval = 1000L;
        Interpolator scaleInterpolator = new LinearInterpolator();
        Interpolator alphaInterpolator = new LinearInterpolator();
        View target;
        long startTime;

        /** Whether pulses keep starting after the first. */
        public Controller n(boolean repeat) {
            this.repeat = repeat;
            return this;
        }

        public Controller q(int color) {
            this.color = color;
            invalidate();
            return this;
        }

        /** How many pulses may show at once. */
        public Controller r(int count) {
            this.count = Math.max(1, count);
            return this;
        }

        /** How long the pulsing runs, in ms. */
        public Controller o(long total) {
            this.total = total;
            return this;
        }

        /** How long one pulse lives, in ms. */
        public Controller p(long duration) {
            this.duration = Math.max(1L, duration);
            return this;
        }

        /** The time between two pulses' starts, in ms. */
        public Controller s(long interval) {
            this.interval = Math.max(1L, interval);
            return this;
        }

        public Controller m(Interpolator interpolator) {
            this.scaleInterpolator = interpolator;
            return this;
        }

        public Controller t(Interpolator interpolator) {
            this.alphaInterpolator = interpolator;
            return this;
        }

        /** Starts pulsing around the target, a view in the same parent. */
        public Controller b(Context context, View target) {
            this.target = target;
            startTime = SystemClock.uptimeMillis();
            invalidate();
            return this;
        }
    }
}
