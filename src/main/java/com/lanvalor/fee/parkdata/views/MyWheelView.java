/*
 * A WheelView whose background is rebuilt from its current size every time that size changes. The
 * divider drawing therefore always matches the wheel's style, visible row count and row height.
 */
package com.lanvalor.fee.parkdata.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wx.wheelview.widget.WheelView;

/**
 * The bill-plan wheel: a WheelView drawn over a WheelDividerView (background and the two lines
 * around the middle row).
 */
public class MyWheelView<T> extends WheelView<T> {

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBackground(new WheelDividerView(w, h, getStyle(), getWheelSize(), getItemHeight()));
    }
}
