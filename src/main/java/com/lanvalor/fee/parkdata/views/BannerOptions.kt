/*
 * Holds a banner's play settings with plain defaults: an 800 ms scroll, a 3000 ms interval,
 * auto-play and looping on, and no margins or transformer; Builder.build ignores its context and
 * returns these defaults.
 */
package com.lanvalor.fee.parkdata.views

import android.content.Context
import androidx.viewpager.widget.ViewPager

/**
 * How a BannerPager plays: auto-play every interval ms, looping when it has more than one item.
 */
class BannerOptions {
    var isAutoPlay = true
    var canLoop = true
    var edgeMargin = 0
    var pageMargin = 0
    var pageTransformer: ViewPager.PageTransformer? = null
    var scrollDuration = 800
    var interval = 3000

    class Builder(private val context: Context) {
        fun build() = BannerOptions()
    }
}
