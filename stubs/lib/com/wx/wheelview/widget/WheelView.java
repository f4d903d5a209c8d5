// Stand-in for the venshine WheelView library (com.wx.wheelview), written for this project.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Vertical picker built on ListView: wheelSize rows are shown and the middle one is the
 * selection. The list snaps to whole rows when a scroll ends.
 */
public class WheelView<T> extends ListView {

    /** Look of the wheel; -1 leaves a value unset (for colours -1 is also white). */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        /**
         * Read nowhere in this stub; the library enlarges the middle row's text by this factor.
         */
        public float selectedTextZoom = -1;
    }

    private BaseWheelAdapter<T> mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mWheelSize = 3;
    private int mCurrentPosition;
    private int mItemHeight;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                View first = getChildAt(0);
                if (state != SCROLL_STATE_IDLE || first == null || first.getHeight() == 0 || first.getTop() == 0) return;
                int top = first.getTop();
                smoothScrollBy(-top > first.getHeight() / 2 ? first.getHeight() + top : top, 100);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) { onRowsMoved(); }
        });
    }

    /** Rows shown; made odd so there is a middle row. */
    public void setWheelSize(int wheelSize) {
        // The library throws a WheelViewException for an even size; this stub rounds it up instead
        // with | 1, so 4 becomes 5 and 0 becomes 1.
        mWheelSize = Math.max(1, wheelSize | 1);
        if (mAdapter != null) mAdapter.setWheelSize(mWheelSize);
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style == null ? new WheelViewStyle() : style;
        onRowsMoved();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        mItemHeight = 0;
        adapter.setWheelSize(mWheelSize);
        super.setAdapter(adapter);
    }

    /** Needs setWheelAdapter first. */
    public void setWheelData(List<T> list) {
        mAdapter.setData(list);
        mItemHeight = 0;
        mCurrentPosition = clamp(mCurrentPosition);
        requestLayout();
    }

    /** Moves item position (of the data list) to the middle row. */
    @Override
    public void setSelection(int position) {
        mCurrentPosition = clamp(position);
        super.setSelection(mCurrentPosition); // list row p on top puts item p in the middle
    }

    public int getCurrentPosition() { return mCurrentPosition; }

    public WheelViewStyle getStyle() { return mStyle; }

    public int getWheelSize() { return mWheelSize; }

    /** Height of one row, known once measured (0 before). */
    public int getItemHeight() { return mItemHeight; }

    /** The item in the middle row, or null with no data. */
    public T getSelectionItem() {
        return mAdapter == null ? null : mAdapter.getItem(mCurrentPosition + mWheelSize / 2);
    }

    private int clamp(int position) {
        int n = mAdapter == null ? 0 : mAdapter.getCount() - mWheelSize / 2 * 2;
        return Math.max(0, Math.min(position, n - 1));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mItemHeight <= 0 && mAdapter != null && mAdapter.getCount() > 0) {
            View row = mAdapter.getView(0, null, this);
            row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = row.getMeasuredHeight();
        }
        if (mItemHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    /** After layout or scrolling: reads the middle row and styles every row's text. */
    private void onRowsMoved() {
        View first = getChildAt(0);
        if (first == null || first.getHeight() <= 0) return;
        int topRow = getFirstVisiblePosition() + (-first.getTop() > first.getHeight() / 2 ? 1 : 0);
        mCurrentPosition = clamp(topRow);
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = getFirstVisiblePosition() + i == mCurrentPosition + mWheelSize / 2;
            View row = getChildAt(i);
            row.setAlpha(selected || mStyle.textAlpha < 0 ? 1f : mStyle.textAlpha);
            styleText(row, selected);
        }
    }

    private void styleText(View view, boolean selected) {
        if (view instanceof TextView) {
            int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
            int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
            if (color != -1) ((TextView) view).setTextColor(color);
            if (size != -1) ((TextView) view).setTextSize(size);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) styleText(((ViewGroup) view).getChildAt(i), selected);
        }
    }
}
