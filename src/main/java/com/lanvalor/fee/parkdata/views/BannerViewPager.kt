/*
 * Reports a tap on the shown page to onItemClickListener, mapping a looping page number back to an
 * item index using the size given to setSize. Every touch is still passed on to ViewPager, so
 * swiping works as usual.
 */
package com.lanvalor.fee.parkdata.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The pager inside BannerPager: a tap (down and up without a drag) reports the item shown.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var onItemClickListener: BannerItemClickListener? = null
    private var size = 0
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setSize(size: Int) {
        this.size = size
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            // A tap moves less than touchSlop on both axes; e.g. size 3 with currentItem 7 reports
            // item 1, and size 0 reports nothing.
            MotionEvent.ACTION_UP -> if (size > 0 && abs(ev.x - downX) < touchSlop && abs(ev.y - downY) < touchSlop) {
                onItemClickListener?.onItemClick(currentItem % size)
            }
        }
        return super.onTouchEvent(ev)
    }
}
