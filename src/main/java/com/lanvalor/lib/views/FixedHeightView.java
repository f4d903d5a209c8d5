/*
 * Gives the XRecyclerView loading-more footer a fixed size: each constructor, after the superclass
 * runs, sets RecyclerView layout params of full parent width and 30 dp converted to pixels for the
 * display density.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;

import ext.ui.widget.core.util.DensityUtil;

public class FixedHeightView extends LoadingMoreFooter {
    public FixedHeightView(Context context) {
        super(context);
        setFixedHeight();
    }

    public void setFixedHeight() {
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(),30f)));
    }

    public FixedHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFixedHeight();
    }

}
