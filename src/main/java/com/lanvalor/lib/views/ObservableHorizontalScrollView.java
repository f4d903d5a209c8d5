/*
 * Extends a horizontal scroll view in two ways. On each scroll change it moves an optional linked
 * view to the same offsets and then notifies an optional listener, so two views can scroll
 * together. On touch it gives up intercepting once a gesture proves mostly vertical beyond touch
 * slop, returning false for the rest of that gesture so children receive it instead of the view
 * scrolling horizontally.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollListener = null;
    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True once the current gesture has been judged vertical; reset on down, up and cancel.
     */
    private boolean isDragging;
    private float downY;
    private float downX;
    private View syncView;
    private int touchSlop;

    public View getmSyncView() {
        return syncView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    return false;
                }
                final float y = ev.getY();
                final float x = ev.getX();
                final float absDiffX = Math.abs(x - downX);
                final float absDiffY = Math.abs(y - downY);
                // Example with a slop of 8 px: 3 px across and 10 px down stops interception,
                // while 10 across and 3 down goes to the superclass, which may start a horizontal
                // scroll.
                if (absDiffY > touchSlop && absDiffX < absDiffY) {
                    isDragging = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The linked view is scrolled before the listener runs, so the listener is called with
        // both views already at the new offset.
        if (syncView != null)
            syncView.scrollTo(l, t);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    public void setmSyncView(View mSyncView) {
        this.syncView = mSyncView;
    }

    public interface ScrollViewListener {

        void onScrollChanged2(ObservableHorizontalScrollView scrollView,
                              int x, int y, int oldx, int oldy);

    }
}
