/*
 * Draws a wheel's background: a filled rectangle over the whole area plus two horizontal lines
 * that bracket the middle row. The line positions are computed from the visible row count and the
 * row height given to the constructor, and the colours come from the wheel style.
 */
package com.lanvalor.fee.parkdata.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wx.wheelview.common.WheelConstants;
import com.wx.wheelview.graphics.WheelDrawable;
import com.wx.wheelview.widget.WheelView;

public class WheelDividerView extends WheelDrawable {

    private Paint backgroundPaint;
    private Paint linePaint;
    private int itemHeight;
    private int visibleCount;

    public WheelDividerView(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemHeight) {
        super(width, height, style);
        this.visibleCount = wheelSize;
        this.itemHeight = itemHeight;
        this.initPaints();
    }

    private void initPaints() {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(mStyle.backgroundColor == Color.WHITE ? Color.WHITE : mStyle.backgroundColor);
        this.linePaint = new Paint();
        this.linePaint.setStrokeWidth(2.0F);
        // A white border colour in the style is replaced with the library's default holo border
        // colour.
        this.linePaint.setColor(mStyle.holoBorderColor == Color.WHITE ? WheelConstants.WHEEL_SKIN_HOLO_BORDER_COLOR : mStyle.holoBorderColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, this.mWidth, this.mHeight, this.backgroundPaint);
        // With a row height of 0, only the background is drawn.
        if (this.itemHeight != 0) {
            // Integer division picks the middle row. For example, with 5 visible rows of height
            // 40, the lines fall at y=80 and y=120, around the third row.
            canvas.drawLine(0.0F, (this.visibleCount / 2) * this.itemHeight, this.mWidth, (this.visibleCount / 2) * this.itemHeight, this.linePaint);
            canvas.drawLine(0.0F, (this.visibleCount / 2 + 1) * this.itemHeight, this.mWidth, (this.visibleCount / 2 + 1) * this.itemHeight, this.linePaint);
        }

    }
}
