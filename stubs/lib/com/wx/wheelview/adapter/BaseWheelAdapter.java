// Stand-in for the venshine WheelView library (com.wx.wheelview), written for this project.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows. The list is padded with wheelSize / 2 blank rows at each end so the first and last
 * items can reach the middle row; list row (i + wheelSize / 2) shows item i. Subclasses bind items.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<>();
    protected int mWheelSize = 1;

    /** Binds item position (of the data list) into convertView, or a new view when it is null. */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public final BaseWheelAdapter<T> setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter<T> setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() { return mList.isEmpty() ? 0 : mList.size() + mWheelSize / 2 * 2; }

    @Override
    public T getItem(int position) {
        int i = position - mWheelSize / 2;
        return i >= 0 && i < mList.size() ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int i = position - mWheelSize / 2;
        boolean blank = i < 0 || i >= mList.size();
        // A blank row is item 0 made invisible, so every row has the same height.
        View view = bindView(blank ? 0 : i, convertView, parent);
        view.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
