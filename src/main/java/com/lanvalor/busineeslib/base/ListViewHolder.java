/*
 * ListView row holder: it inflates a row layout once, stores itself as the row view's tag, and is
 * recovered from that tag when the ListView hands the row back for reuse. Chainable setters reach
 * child views through findView, which caches each found view by id.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.tools.util.TextHighlighter;

public class ListViewHolder {
    private SparseArray<View> views = new SparseArray<View>();
    private View itemView;
    private SparseArray<BaseListAdapter> nestedAdapters = new SparseArray<>();

    private ListViewHolder(Context mContext, ViewGroup parent, int layoutId, int position) {
        itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // get reads this tag back when the row view is recycled, so the row's tag must stay this
        // holder.
        itemView.setTag(this);
    }

    public static ListViewHolder get(Context mContext, View convertView,
                                     ViewGroup parent, int layoutId, int position) {
        // Reuse assumes convertView was built with the same layoutId; the layoutId of a reused row
        // is not checked.
        if (convertView == null) {
            return new ListViewHolder(mContext, parent, layoutId, position);
        }
        return (ListViewHolder) convertView.getTag();
    }


    public View getItemView() {
        return itemView;
    }


    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the target type at the call site must match the real view, or a
        // ClassCastException is thrown there.
        return (T) view;
    }

    public ListViewHolder setImage(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ListViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ListViewHolder setImageUrl(int viewId, String url) {
        ImageView view = findView(viewId);
        return this;
    }


    public ListViewHolder setImageVisible(int viewId, boolean visible) {
        ImageView view = findView(viewId);
        // INVISIBLE keeps the image's space in the row layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;

    }

    public ListViewHolder setLayoutClickListener(int viewId, View.OnClickListener listener) {
        // The view with this id must be a LinearLayout, or the assignment throws
        // ClassCastException.
        LinearLayout view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ListViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ListViewHolder setTextWithClick(int viewId, String text, View.OnClickListener listener) {
        TextView view = findView(viewId);
        view.setText(text);
        view.setOnClickListener(listener);
        return this;
    }


    public ListViewHolder setTextAndColor(int viewId, String text, int colorId) {
        TextView view = findView(viewId);
        view.setText(text);
        // colorId is passed to setTextColor(int), so it must be a resolved color value rather than
        // a resource id.
        view.setTextColor(colorId);
        return this;
    }

    public ListViewHolder setHighlightText(int viewId, String oriText, String text, int colorId) {
        TextHighlighter.highlight((TextView) findView(viewId), oriText, text, colorId);
        return this;
    }

    public ListViewHolder setTextVisible(int viewId, boolean visible) {
        TextView view = findView(viewId);
        // Hidden text also keeps its space, as INVISIBLE is used instead of GONE.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
