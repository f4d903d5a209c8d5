/*
 * ListView adapter base that keeps a list of items and, for each row, gets a reused or newly
 * inflated ListViewHolder and hands it with the item to the subclass's convert. The list is never
 * null after construction or refreshData; setData swaps the reference without notifying, while
 * refreshData refills the list and notifies.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    protected LayoutInflater inflater;
    /**
     * Holds the position of the most recent getView call, so it reflects the last row drawn, not
     * necessarily the row a later click came from.
     */
    protected int position;

    public BaseListAdapter(Context mContext, List<T> mDataList) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        if (mDataList == null) {
            dataList = new ArrayList<T>();
        } else {
            dataList = mDataList;
        }
    }
    public int getPosition(){
        return position;
    }

    public abstract int getLayoutId();

    public abstract void convert(final ListViewHolder holder, final T item);

    public void setData(List<T> mDataList) {
        this.dataList = mDataList;
    }

    public void refreshData(List<T> mDataList) {
        // Null swaps in a new empty list; otherwise the held list is refilled in place, from a
        // copy, since mDataList may be the held list itself.
        if (mDataList == null) {
            this.dataList = new ArrayList<T>();
        } else {
            List<T> items = new ArrayList<T>(mDataList);
            this.dataList.clear();
            this.dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        // convertView, when present, must carry its holder as its tag, which ListViewHolder sets
        // on the views it inflates.
        ListViewHolder holder = ListViewHolder.get(context, convertView, parent, getLayoutId(), position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

}
