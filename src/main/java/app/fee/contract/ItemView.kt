/*
 * T is the banner's item type, and bindView receives the view that createView built.
 */
package app.fee.contract

import android.view.View

/**
 * One page of a banner: builds its view once, then fills it with the item at that position.
 */
interface ItemView<T> {
    fun createView(): View
    fun bindView(view: View, data: T, position: Int)
}
