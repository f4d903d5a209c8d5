/*
 * Contract for anything that can report how many items it holds.
 */
package com.lanvalor.busineeslib.base;

public interface ItemCounter {
    public int getCount();
}
