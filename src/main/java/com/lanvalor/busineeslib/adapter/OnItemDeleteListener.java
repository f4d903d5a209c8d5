/*
 * Callback of AddFixPhotoAdapter, whose position is the photo's index in the adapter's list.
 */
package com.lanvalor.busineeslib.adapter;

/** A photo row's delete button, or the trailing "add" cell, was tapped. */
public interface OnItemDeleteListener {
    void onItemDelete(int position);

    void onItemAdd();
}
