/*
 * Forces one fixed duration on every page scroll and ignores the duration the ViewPager asks for.
 */
package com.lanvalor.fee.parkdata.views

import android.content.Context
import android.widget.Scroller

/**
 * The scroller BannerPager puts into its ViewPager: every page scroll takes duration ms.
 */
class BannerScroller(context: Context) : Scroller(context) {
    /**
     * JvmName keeps these accessors from clashing with Scroller's own getDuration; the default of
     * 800 matches BannerOptions.scrollDuration.
     */
    @get:JvmName("getScrollDuration")
    @set:JvmName("setScrollDuration")
    var duration = 800

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
