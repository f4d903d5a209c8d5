/*
 * RecyclerView view holder that wraps one inflated row and offers chainable setters for its child
 * views. Each setter finds its target through findView, which caches child views by id so
 * findViewById runs at most once for each id that is found.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.common.tools.util.TextHighlighter;
import image.loader.ImageLoader;

public class CommonViewHolder extends RecyclerView.ViewHolder
{
	private SparseArray<View> views;
	private View contentView;

	public CommonViewHolder(View itemView)
	{
		super(itemView);
		this.contentView = itemView;
		this.views = new SparseArray<>();
	}

	public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(layoutId, parent, false);
		return new CommonViewHolder(itemView);
	}

	public int getLastPosition(){
		// Layout position minus one; a row at layout position 3 gives 2, and the first row gives
		// -1.
		return getLayoutPosition() - 1;
	}

	public <T extends View> T findView(int viewId)
	{
		View view = views.get(viewId);
		if (view == null)
		{
			view = contentView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the real view, or the assignment at
		// the call site throws ClassCastException.
		return (T) view;
	}

	public CommonViewHolder setImage(int viewId, Bitmap bm)
	{
		ImageView view = findView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = findView(viewId);
		view.setImageResource(resId);
		return this;
	}

    public CommonViewHolder loadImage(int viewId, String url) {
        ImageView view = findView(viewId);
        ImageLoader.loadBottomSquareImage(view, url, 5);
        return this;
	}

	public CommonViewHolder setImageVisible(int viewId, boolean visible)
	{
		ImageView view = findView(viewId);
		// INVISIBLE keeps the view's space in the layout, unlike setViewVisible, which uses GONE.
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;

	}

	public CommonViewHolder setText(int viewId, CharSequence text)
	{
		TextView view = findView(viewId);
		view.setText(text);
		return this;
	}

	public CommonViewHolder setTextString(int viewId, String text)
	{
		TextView view = findView(viewId);
		// Same as setText but takes a String, which TextView accepts as a CharSequence.
		view.setText(text);
		return this;
	}

	public CommonViewHolder setTextWithClick(int viewId, String text, View.OnClickListener listener)
	{
		TextView view = findView(viewId);
		view.setText(text);
		view.setOnClickListener(listener);
		return this;
	}

	public CommonViewHolder setTextColor(int viewId, int colorId)
	{
		TextView view = findView(viewId);
		// colorId goes to TextView.setTextColor(int), which takes a resolved ARGB color value, not
		// a color resource id.
		view.setTextColor(colorId);
		return this;
	}


	public CommonViewHolder setTextAndColor(int viewId, String text, int colorId)
	{
		TextView view = findView(viewId);
		view.setText(text);
		// Same color rule as setTextColor: colorId must be a color value.
		view.setTextColor(colorId);
		return this;
	}

	public CommonViewHolder setHighlightText(int viewId, String oriText, String text, int colorId)
	{
		TextHighlighter.highlight((TextView) findView(viewId), oriText, text, colorId);
		return this;
	}

	public CommonViewHolder setClickListener(int viewId, View.OnClickListener listener)
	{
		// Works on any View type, so it needs no cast beyond View.
		findView(viewId).setOnClickListener(listener);
		return this;
	}

	public CommonViewHolder setViewVisible(int viewId, boolean visible)
	{
		View view = findView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
