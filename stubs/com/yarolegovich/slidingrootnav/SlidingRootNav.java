// Stand-in for the sliding drawer library (not served): a swipe right opens the menu (first child) by sliding the content (second child) aside.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingRootNav extends FrameLayout {

    private boolean open;

    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            if (velocityX > 0) {
                open();
            } else {
                a();
            }
            return true;
        }
    });

    public SlidingRootNav(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void open() {
        open = true;
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setTranslationX(getWidth() * 0.7f);
    }

    /** Closes the menu. */
    public void a() {
        open = false;
        getChildAt(1).setTranslationX(0f);
        getChildAt(0).setVisibility(View.INVISIBLE);
    }

    /** Whether the menu is open. */
    public boolean b() {
        return open;
    }
}
