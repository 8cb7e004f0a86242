package com.lorvotor.monster.doll.listeber;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Moves the tab strip along with a swipe over the pages. It gets the moves only (the editor keeps
 * the down and up events), so a new gesture is told by its down time, and it consumes nothing, so
 * the pager still turns.
 */
public class BouncyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HorizontalScrollView scrollView;
    private long downTime = -1;

    public BouncyGestureListener(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e2.getDownTime() == downTime) {
            scrollView.scrollBy((int) distanceX, 0);
        }
        downTime = e2.getDownTime();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scrollView.fling((int) -velocityX);
        return false;
    }
}
