/*
 * Decides, in onInterceptTouchEvent, when an abstract ViewGroup stops claiming a gesture. A down
 * event records the start point and clears the drag flag, and each move measures distance from
 * that point. Once a mostly horizontal drag beyond touch slop is seen, every further move returns
 * false without asking the superclass, until up or cancel clears the flag.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 检测到横向拖动后不再拦截触摸事件
 */
public abstract class DragInterceptLayout extends ViewGroup{

    public DragInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isDragging;
    private float downY;
    private float downX;
    private final int touchSlop;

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
                // Example with a slop of 8 px: moving 12 px across and 5 px down counts as a drag,
                // while 12 across and 15 down does not.
                if (absDiffX > touchSlop && absDiffX > absDiffY) {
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
}
