package o2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

import fivestars.cafe.R;

/** Brings the splash's title in (fading and growing), then runs the callback. */
public class SplashAnimator {

    static final long DURATION_MS = 1500;

    private final Activity activity;
    private final Runnable onFinished;

    public SplashAnimator(Activity activity, Runnable onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    public void start() {
        View title = activity.findViewById(R.id.textViewTitle);
        // The start values are set before animating so the title grows from invisible at 60 %
        // size.
        title.setAlpha(0f);
        title.setScaleX(0.6f);
        title.setScaleY(0.6f);
        title.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animate() calls on
                        // the view. Clearing it stops the callback from running again.
                        title.animate().setListener(null);
                        // onAnimationEnd also follows a cancel, so the callback runs then too.
                        onFinished.run();
                    }
                });
    }
}
