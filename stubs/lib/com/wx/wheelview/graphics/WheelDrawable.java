// Stand-in for the venshine WheelView library (com.wx.wheelview), written for this project.
package com.wx.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.wx.wheelview.widget.WheelView;

/** Wheel background: fills mWidth x mHeight with the style's background colour (-1 is white). */
public class WheelDrawable extends Drawable {
    protected int mWidth;
    protected int mHeight;
    protected WheelView.WheelViewStyle mStyle;
    private final Paint paint = new Paint();

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
        paint.setColor(style.backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) { canvas.drawRect(0, 0, mWidth, mHeight, paint); }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
