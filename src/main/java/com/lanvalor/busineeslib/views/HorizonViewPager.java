/*
 * ViewPager whose swipe paging can be switched off with a flag, and which leaves horizontal drags
 * to embedded web views and nested ViewPagers.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

public class HorizonViewPager extends ViewPager {
	private boolean noScroll = false;
	public HorizonViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getAction();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reporting that such a child can scroll makes ViewPager leave the drag to it, and
		// requestDisallowInterceptTouchEvent(true) also stops parent views from taking the
		// gesture. This holds for any dx, so these children receive every horizontal drag that
		// starts over them.
		if (v != this && ((v instanceof WebView) || (v instanceof
				com.tencent.smtt.sdk.WebView)))  {
			requestDisallowInterceptTouchEvent(true);
			return true;
		}else if (v != this && v instanceof ViewPager){
			requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// With noScroll set, touches are neither intercepted nor consumed, so the pager does not
		// page.
		if(noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(arg0);
	}

	public void setNoScroll(boolean mNoScroll) {
		noScroll = mNoScroll;
	}

	public void setmNoScroll(boolean mNoScroll) {
		noScroll = mNoScroll;
	}

	public HorizonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
