/*
 * Receives the data index of a tapped banner page from BannerViewPager.
 */
package com.lanvalor.fee.parkdata.views

/**
 * A tap on a banner page; position is the item's index in the data, not the looping page.
 */
fun interface BannerItemClickListener {
    fun onItemClick(position: Int)
}
