package com.lanvalor.fee.parkdata.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import d.o.a.d.a_2;
import d.o.a.e.d_2;

/**
 * Draws a background across the full view plus two lines around the middle row of the wheel.
 */
public class WheelDividerView extends d_2 {

    private Paint backgroundPaint;
    private Paint linePaint;
    private int itemHeight;
    private int visibleCount;

    public WheelDividerView(int width, int height, d.o.a.g.d_2.k_2 style, int wheelSize, int itemHeight) {
        super(width, height, style);
        this.visibleCount = wheelSize;
        this.itemHeight = itemHeight;
        this.initPaints();
    }

    private void initPaints() {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(c.a == Color.WHITE ? Color.WHITE : c.a);
        this.linePaint = new Paint();
        this.linePaint.setStrokeWidth(2.0F);
        this.linePaint.setColor(c.b == Color.WHITE ? a_2.j : c.b);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, (float)this.a, (float)this.b, this.backgroundPaint);
        // With itemHeight 0 both lines would sit at y = 0, so none are drawn.
        if (this.itemHeight != 0) {
            // Integer division picks the middle row: visibleCount 5 and itemHeight 40 put lines at
            // y = 80 and y = 120.
            canvas.drawLine(0.0F, (float)((this.visibleCount / 2) * this.itemHeight), (float)this.a, (float)((this.visibleCount / 2) * this.itemHeight), this.linePaint);
            canvas.drawLine(0.0F, (float)((this.visibleCount / 2 + 1) * this.itemHeight), (float)this.a, (float)((this.visibleCount / 2 + 1) * this.itemHeight), this.linePaint);
        }

    }
}
