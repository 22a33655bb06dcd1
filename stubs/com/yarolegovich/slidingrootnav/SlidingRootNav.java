// Stand-in for the sliding drawer library (not served): a swipe right anywhere opens the menu (first child) by sliding the content (second child) aside, a swipe left closes it; a horizontal swipe is taken from the child under the finger.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingRootNav extends FrameLayout {

    private boolean open;
    private boolean swiping;

    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            swiping = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            swiping |= Math.abs(distanceX) > Math.abs(distanceY);
            return swiping;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            if (velocityX > 0) {
                open = true;
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setTranslationX(getWidth() * 0.7f);
            } else {
                closeMenu();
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

    /** Takes the gesture from the child under the finger once it is a horizontal swipe (the child gets a cancel). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swiping;
    }

    /** Keeps the gesture where no child takes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** Closes the menu. */
    public void closeMenu() {
        open = false;
        getChildAt(1).setTranslationX(0f);
        getChildAt(0).setVisibility(View.INVISIBLE);
    }

    /** Whether the menu is open. */
    public boolean isMenuOpened() {
        return open;
    }
}
