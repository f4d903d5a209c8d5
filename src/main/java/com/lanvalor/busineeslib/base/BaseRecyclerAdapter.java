/*
 * RecyclerView adapter base holding a mutable item list; subclasses give the row layout and bind
 * each item into a CommonViewHolder. Item clicks go to an optional listener, attached to the whole
 * row or, when a click view id was given, to that child view only. Most list mutators call
 * notifyDataSetChanged themselves; replaceItems does not.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
{

	public interface OnItemClickListener<T>
	{
		void onItemClick(final T item, int position);
	}

	protected List<T> items = new ArrayList<>();
	protected Context context;
	protected OnItemClickListener listener;
	/**
	 * Zero means clicks are taken on the whole row; any other value is a child view id inside the
	 * row layout.
	 */
	private int clickViewId;
	private RecyclerView recyclerView;

	public BaseRecyclerAdapter(RecyclerView rv, Context context)
	{
		this.context = context;
	}

	public BaseRecyclerAdapter(RecyclerView rv, Context mContext, int clickViewIdId)
	{
		this.context = mContext;
		this.clickViewId = clickViewIdId;
	}

	public abstract int getLayoutId();

	public abstract void bindItem(final CommonViewHolder holder, final T item);

	public void addAll(List<T> newItems)
	{
		if (items == null)
		{
			items = new ArrayList<>();
		}
		if (newItems != null)
		{
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	public void clear()
	{
		if (items != null && items.size() > 0)
		{
			items.clear();
			notifyDataSetChanged();
		}
	}

	public List<T> getItems()
	{
		return items;
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, final int position)
	{
		if (listener != null && recyclerView == null)
		{
			if (clickViewId == 0)
			{
				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// position is captured at bind time, so it stays right only while the list
						// is rebound after each change.
						listener.onItemClick(items.get(position), position);
					}
				});
			}
			else
			{
				holder.setClickListener(clickViewId, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.onItemClick(items.get(position), position);
					}
				});
			}

		}
		bindItem(holder, items.get(position));
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return CommonViewHolder.create(context, parent, getLayoutId());
	}

	public void removeAt(int position)
	{
		if (!CollectionUtils.isEmpty(items))
		{
			// A position outside 0..size-1 throws IndexOutOfBoundsException.
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	public void remove(T obj)
	{
		if (!CollectionUtils.isEmpty(items))
		{
			items.remove(obj);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike resetItems, it leaves the adapter unnotified, so the caller must trigger a redraw.
	 */
	public void replaceItems(List<T> items)
	{
		if (items == null)
		{
			this.items = new ArrayList<>();
		}
		else
		{
			this.items.clear();
			this.items.addAll(items);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}

	public void resetItems(List<T> items)
	{
		if (items == null)
		{
			this.items = new ArrayList<>();
		}
		else
		{
			// items must not be the adapter's own list from getItems(): clearing it first would
			// leave nothing to add back.
			this.items.clear();
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		if (items == null)
		{
			return 0;
		}
		return items.size();
	}
}
