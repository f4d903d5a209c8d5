/*
 * ViewPager whose swipe paging can be switched off. With noScroll set it neither intercepts nor
 * consumes touches, returning false for both, so swipes go to its children and no paging happens.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HFixViewPager extends ViewPager {
	private boolean noScroll = false;
	public HFixViewPager(Context context) {
		super(context);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if(noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if(noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }
    
	public void setNoScroll(boolean mNoScroll){
		noScroll = mNoScroll;
	}
	
	/**
	 * Has the same effect as setNoScroll.
	 */
	public void setmNoScroll(boolean mNoScroll) {
		noScroll = mNoScroll;
	}

	public HFixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
