/*
 * A subclass that only passes its context and attributes to XRecyclerView and adds no behaviour.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/** The app's XRecyclerView, as the layouts name it. */
public class XXRecyclerView extends XRecyclerView {

    public XXRecyclerView(Context context) {
        super(context);
    }

    public XXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
