/*
 * Drives a RecyclerView of form photos plus one trailing add cell: getItemCount adds that cell
 * while the list is under maxCount, and onBindViewHolder treats the position equal to the list
 * size as the add cell. Every cell uses the same layout and a plain holder, so each bind resets
 * the image, the delete button's visibility and the click listeners on a possibly reused view.
 * Taps go out through OnItemDeleteListener, which must be set before a cell is tapped. The caller
 * changes the list and notifies the adapter itself.
 */
package com.lanvalor.busineeslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvalor.busineeslib.base.MediaEntity;

import java.util.List;

import app.R;

/**
 * The repair form's photos, each with a delete button, then an "add" cell while fewer than
 * maxCount are there. Shows the list it is given, by reference.
 */
public class AddFixPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MediaEntity> data;
    /**
     * Starts at 0, so until setMaxCount is called getItemCount is never above the list size and no
     * add cell appears.
     */
    private int maxCount;
    private OnItemDeleteListener listener;

    public AddFixPhotoAdapter(Context context, List<MediaEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // E.g. maxCount 3: two photos give 3 cells, the last being the add cell; three photos give
        // 3 cells and no add cell.
        return data.size() < maxCount ? data.size() + 1 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fix_photo, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView photo = holder.itemView.findViewById(R.id.iv_photo);
        View delete = holder.itemView.findViewById(R.id.iv_delete);
        boolean isAdd = position == data.size();
        delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            photo.setImageResource(R.drawable.ic_add_photo);
            photo.setOnClickListener(v -> listener.onItemAdd());
        } else {
            Glide.with(context).load(data.get(position).getPath()).into(photo);
            // Clears an add-cell listener left on a recycled view.
            photo.setOnClickListener(null);
            // The position is read at tap time, so it matches the list after earlier removals; it
            // is -1 (NO_POSITION) if the holder is no longer bound.
            delete.setOnClickListener(v -> listener.onItemDelete(holder.getAdapterPosition()));
        }
    }
}
