/*
 * Exposes a view holder of type VH; out allows covariant subtype hosts.
 */
package app.fee.contract

interface ViewHolderHost<out VH:ItemView<*>> {
    fun getViewHolder():VH
}
