/*
 * A bare View subclass that stores four inset values, all set to zero in its constructor from a
 * fixed four-element array, alongside a bitmap and an extra offset field.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public final class BlankView extends View {

    private Bitmap bitmap;
    private final int leftInset;
    private final int topInset;
    private final int rightInset;
    private final int bottomInset;
    private int extraOffset;

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] insets = new int[]{0,0,0,0};
        leftInset = insets[0];
        topInset = insets[1];
        rightInset = insets[2];
        bottomInset = insets[3];
    }
}
