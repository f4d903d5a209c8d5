/*
 * Implements a horizontal swipe-to-reveal row. The first child is the content and sets the view's
 * width; the other children are menu buttons laid out beside it outside the bounds, and the view
 * scrolls itself by up to their total width to reveal them. dispatchTouchEvent scrolls with the
 * finger on move, and on release it picks open() or close() from fling velocity or from distance
 * past a 40% threshold. Two static fields are shared by every instance: openedView holds the menu
 * that is open or opening, and gestureActive lets only one instance track a gesture at a time.
 */
package com.lanvalor.busineeslib.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeMenuLayout extends ViewGroup {
    private int touchSlop;
    private PointF lastTouch = new PointF();
    private PointF downTouch = new PointF();
    private int activePointerId;
    private ValueAnimator closeAnimator;
    private ValueAnimator openAnimator;
    private int menuWidth;
    private int maxChildHeight;
    private boolean swipeEnabled;
    /**
     * Shared by all instances. It is set on the first ACTION_DOWN and cleared on up or cancel, so
     * a down on a second instance during a gesture returns false and that instance gets no further
     * events for it.
     */
    private static boolean gestureActive;
    private boolean moved;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private boolean swipeOpenEnabled;
    private boolean leftSwipe;
    /**
     * The single open or opening menu across all instances; open() sets it and close() clears it.
     */
    private static SwipeMenuLayout openedView;
    /**
     * Set on down when another instance's menu had to be closed and swipeOpenEnabled is true. The
     * gesture is then intercepted, and this row neither scrolls nor opens or closes.
     */
    private boolean lockedByOther;
    /**
     * Scroll distance beyond which a slow release opens the menu: 40% of menuWidth, so 200 px
     * gives 80.
     */
    private int openThreshold;
    /**
     * Cleared once a move exceeds touchSlop; it decides whether a release over the visible content
     * of an open menu closes it.
     */
    private boolean allowClick = true;
    private boolean opened;
    private View contentView;
    private Log logger;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SwipeMenuLayout(Context ctx, AttributeSet attributeSet, int style) {
        super(ctx, attributeSet, style);
        initConfig(ctx, attributeSet, style);
    }

    private void initConfig(Context ctx, AttributeSet attributeSet, int style) {
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(ctx).getScaledMaximumFlingVelocity();

        swipeEnabled = true;
        swipeOpenEnabled = true;
        leftSwipe = true;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public boolean isSwipeEnable() {
        return this.swipeEnabled;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;

    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing here and clearing the static reference keeps a detached view from remaining the
        // open menu.
        if (this == openedView) {
            openedView.close();
            openedView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Unlike close(), snaps to 0 with no animation and leaves opened and the content's
     * long-clickable flag unchanged.
     */
    public void closeIfOpened() {
        if (this == openedView) {
            cancelAnimators();
            openedView.scrollTo(0, 0);
            openedView = null;
        }
    }

    public static SwipeMenuLayout getViewCache() {
        return openedView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setClickable(true);
        int childCount = getChildCount();
        int maxWidth = 0;
        menuWidth = 0;
        maxChildHeight = 0;
        // When the height mode is not EXACTLY, MATCH_PARENT children are measured a second time
        // once this view's height is known.
        boolean useMatchParent = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        boolean hasMatchHeight = false;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setClickable(true);
            if(child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
                if (useMatchParent && params.height == LayoutParams.MATCH_PARENT) {
                    hasMatchHeight = true;
                }

                // Child 0 is the content and sets this view's width. The widths of later visible
                // children add up to menuWidth, so two 80 px buttons give 160.
                if (i > 0) {
                    menuWidth += child.getMeasuredWidth();
                } else {
                    maxWidth = child.getMeasuredWidth();
                    contentView = child;
                }

            }

        }
        setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), maxChildHeight + getPaddingTop() + getPaddingBottom());

        openThreshold = menuWidth * 4 / 10;
        if (hasMatchHeight) {
            measureMatchParentChildren(childCount, widthMeasureSpec);
        }

    }

    /**
     * Re-measures MATCH_PARENT children with an exact height equal to this view's measured height.
     * The width is set to the already measured width for the call and restored afterwards, so only
     * the height changes.
     */
    private void measureMatchParentChildren(int childCount, int widthMeasureSpec) {
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                if (params.height == LayoutParams.MATCH_PARENT) {
                    int width = params.width;
                    params.width = child.getMeasuredWidth();
                    measureChildWithMargins(child, widthMeasureSpec, 0, childHeightMeasureSpec, 0);
                    params.width = width;
                }

            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // Menus go to the right of the content for a left swipe and to the left of the padding
        // edge otherwise. Both positions are outside the measured width and come into view only by
        // scrolling.
        int left = 0 + getPaddingLeft();
        int right = 0 + getPaddingLeft();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (i == 0) {
                    child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                    left += child.getMeasuredWidth();
                } else {
                    if (!leftSwipe) {
                        child.layout(right - child.getMeasuredWidth(), getPaddingTop(), right,
                                getPaddingTop() + child.getMeasuredHeight());
                        right -= child.getMeasuredWidth();
                    } else {
                        child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                        left += child.getMeasuredWidth();
                    }

                }

            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once horizontal travel from the down point exceeds touchSlop, the gesture is
                // taken from the children and dispatchTouchEvent scrolls this view.
                if (Math.abs(ev.getRawX() - downTouch.x) > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (leftSwipe) {
                    // With the menu open past touchSlop, a release on the still-visible content (x
                    // below width minus scrollX) is intercepted instead of reaching the child. It
                    // closes the menu only if no move exceeded touchSlop.
                    if (getScrollX() > touchSlop && ev.getX() < (getWidth() - getScrollX())) {
                        if (allowClick) {
                            close();
                        }
                        return true;
                    }
                } else {
                    if (-getScrollX() > touchSlop && ev.getX() > -getScrollX()) {
                        if (allowClick) {
                            close();
                        }
                        return true;
                    }
                }

                // moved is set in dispatchTouchEvent before this runs; a release after a drag is
                // intercepted so children do not treat it as a click.
                if (moved) {
                    return true;
                }

            default:
                break;
        }
        if (lockedByOther) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performLongClick() {
        // Suppresses long click while the row is scrolled past touchSlop.
        if(Math.abs(getScrollX()) > touchSlop) {
            return  false;
        }
        return super.performLongClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(swipeEnabled){
            addVelocityTracker(ev);
            VelocityTracker tracker = this.velocityTracker;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (Math.abs(ev.getRawX() - downTouch.x) > touchSlop) {
                        moved = true;
                    }
                    if(!lockedByOther) {
                        // Velocity is in px per second, capped at the system maximum. Beyond 1000
                        // either way the direction decides: a leftward fling opens a left-swipe
                        // menu and a rightward one closes it, reversed for right swipe. Slower
                        // releases open only past openThreshold: with threshold 80, scrollX 100
                        // opens and 60 closes.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocityX = tracker.getXVelocity(activePointerId);

                        if (Math.abs(velocityX) > 1000) {
                            if (velocityX < -1000) {
                                if (leftSwipe) {
                                    open();
                                } else {
                                    close();
                                }
                            } else {
                                if (leftSwipe) {
                                    close();
                                } else {
                                    open();
                                }
                            }

                        } else {
                            if (Math.abs(getScrollX()) > openThreshold) {
                                open();
                            } else {
                                close();
                            }

                        }
                    }

                    recycleVelocityTracker();
                    gestureActive = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(lockedByOther){
                        return super.dispatchTouchEvent(ev);
                    }
                    // dx is positive when the finger moves left, and scrolling by it moves the
                    // content left. Past 10 px of finger motion or scroll, the parent is told not
                    // to intercept, so an enclosing list does not take the gesture.
                    float dx = lastTouch.x - ev.getRawX();
                    if(Math.abs(dx) > 10 || Math.abs(getScrollX()) > 10) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if(Math.abs(dx) > touchSlop) {
                        allowClick = false;
                    }

                    scrollBy((int)dx,0);
                    // Clamps scrolling to the menu range: 0 to menuWidth for a left swipe,
                    // -menuWidth to 0 otherwise. With menuWidth 200, scrollX 190 plus dx 30 stops
                    // at 200.
                    if(leftSwipe){
                        if(getScrollX() < 0) {
                            scrollTo(0,0);
                        }
                        if(getScrollX() > menuWidth ) {
                            scrollTo(menuWidth,0);
                        }
                    }else {
                        if(getScrollX() < -menuWidth) {
                            scrollTo(-menuWidth,0);
                        }
                        if(getScrollX() > 0) {
                            scrollTo(0,0);
                        }
                    }

                    lastTouch.set(ev.getRawX(),ev.getRawY());
                    break;
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    allowClick = true;
                    lockedByOther = false;
                    if(!gestureActive){
                        gestureActive = true;
                        lastTouch.set(ev.getRawX(),ev.getRawY());
                        downTouch.set(ev.getRawX(), ev.getRawY());

                        // A down on any row while a menu is open stops the parent from
                        // intercepting. On a different row it also closes the open menu and, when
                        // swipeOpenEnabled is true, locks this row for the gesture.
                        if(openedView != null){
                            if(openedView != this){
                                openedView.close();
                                lockedByOther = swipeOpenEnabled;
                            }
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        activePointerId = ev.getPointerId(0);
                    }else {
                        return false;
                    }
                    break;
                default:
                    break;
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean isSwipeOpenEnabled() {
        return swipeOpenEnabled;
    }

    public SwipeMenuLayout setSwipeOpenEnabled(boolean swipeOpenEnabled) {
        this.swipeOpenEnabled = swipeOpenEnabled;
        return this;
    }

    public boolean isLeftSwipe() {
        return leftSwipe;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    private void addVelocityTracker(final MotionEvent event) {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if(velocityTracker !=  null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }

    public void close() {
        // Cleared at once rather than at animation end, so a new down no longer sees this row as
        // open.
        openedView = null;
        if(contentView != null){
            contentView.setLongClickable(true);
        }
        cancelAnimators();
        // Animates scrollX to 0 over 300 ms, and opened turns false only when the animation ends.
        closeAnimator = ValueAnimator.ofInt(getScrollX(),0);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue( ),0);

            }
        });
        closeAnimator.setInterpolator(new AccelerateInterpolator());
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                opened = false;
            }
        });
        closeAnimator.setDuration(300).start();
    }

    public void open() {
        openedView = this;
        if(contentView != null){
            contentView.setLongClickable(false);
        }
        cancelAnimators();
        // The target is menuWidth for a left swipe and -menuWidth otherwise. The overshoot
        // interpolator briefly passes the target before settling, and long click on the content
        // stays off while the menu is open.
        openAnimator = ValueAnimator.ofInt(getScrollX(),leftSwipe ? menuWidth : -menuWidth);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);

            }
        });

        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                opened = true;
            }
        });
        openAnimator.setDuration(300).start();
    }

    /**
     * Stops a running animation in either direction so it cannot keep scrolling against the new
     * one.
     */
    private void cancelAnimators() {
        if(closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }

        if(openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
    }
}
