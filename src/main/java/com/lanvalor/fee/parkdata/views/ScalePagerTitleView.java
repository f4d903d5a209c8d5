/*
 * Scales a pager title linearly between minScale and full size by the percentage passed to its c
 * and e overrides. The c override sets a bold typeface and the e override sets the regular one.
 */
package com.lanvalor.fee.parkdata.views;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.h.d.e.b_2;

public class ScalePagerTitleView extends b_2 {

    private float minScale = 0.8F;

    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void c(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.c(index, totalCount, enterPercent, leftToRight);
        // Grows from minScale to 1; with minScale 0.8, an enterPercent of 0.5 gives 0.9 and 1
        // gives 1.0.
        setScaleX(minScale + (1.0F - minScale) * enterPercent);
        setScaleY(minScale + (1.0F - minScale) * enterPercent);
        this.setTypeface(Typeface.DEFAULT_BOLD);


    }

    @Override
    public void e(int index, int totalCount, float leavePercent, boolean leftToRight) {    //离开
        super.e(index, totalCount, leavePercent, leftToRight);
        // Shrinks from 1 to minScale; with minScale 0.8, a leavePercent of 0.5 gives 0.9 and 1
        // gives 0.8.
        setScaleX(1.0F + (minScale - 1.0F) * leavePercent);
        setScaleY(1.0F + (minScale - 1.0F) * leavePercent);
        this.setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * A new value takes effect on the next c or e call.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
