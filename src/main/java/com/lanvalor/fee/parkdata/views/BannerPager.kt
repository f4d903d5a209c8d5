/*
 * Shows a banner carousel: a ViewPager wrapped in a RelativeLayout that can advance pages on its
 * own. setData builds a BannerPagerAdapter and then applies BannerOptions for margins, the page
 * transformer and scroll duration. startAutoPlay moves to a start position and begins a Handler
 * loop in which each message advances one page and queues the next. Touches pause the loop, and
 * attaching or detaching the view cancels or re-queues it. setData must run before startAutoPlay,
 * which returns early while there is no adapter.
 */
package com.lanvalor.fee.parkdata.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import fee.ui.totaldata.banner.R
import fee.ui.totaldata.BannerPagerAdapter
import app.fee.contract.ViewHolderHost

class BannerPager<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    /**
     * Read lazily because the pager exists only after init has inflated view_banner_pager into
     * this layout.
     */
    private val mViewPager: BannerViewPager by lazy { findViewById<BannerViewPager>(R.id.banner_view_pager) }
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var adapter: BannerPagerAdapter<T>? = null
    private var pagerOptions: BannerOptions? = null
    /**
     * Set by startAutoPlay and cleared by stopAutoPlay; handleTouch and onAttachedToWindow check
     * it before restarting the loop.
     */
    private var startLoop: Boolean = false
    private var detachedStopLoop = false
    private var scroller: BannerScroller? = null
    private val mHandler by lazy {
        // Each message sets the item to currentItem + 1 while that is below adapter.count, else to
        // 0, then queues the next message. With no adapter the bound is -1, so the item resets to
        // 0.
        Handler(Handler.Callback {
            val currentItem = mViewPager.currentItem
            mViewPager.currentItem = if (currentItem < (adapter?.count ?: -1)){ (currentItem + 1)}else {0}
            startLoop()
            true
        })
    }

    /**
     * Calls performClick, then passes the event to the inner pager and returns the pager's result
     * as this listener's result.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        performClick()
        mViewPager.onTouchEvent(event)
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Acts only when the pager is on item 0; with 3 real items it jumps from 0 to item 3. Any
     * other position is kept.
     */
    private fun moveToStartPosition() {
        if (mViewPager.currentItem == 0) {
            val count = adapter?.realCount ?: 0
            println(count.toString() + "aaaaa startTurning setCurrentItem" + mViewPager.currentItem)
            mViewPager.currentItem = count
        }
    }

    /**
     * Down, move and outside events cancel the queued advance. Up and cancel queue a fresh one, so
     * the interval counts from release.
     */
    private fun handleTouch(ev: MotionEvent) {
        if(pagerOptions?.isAutoPlay != true || !startLoop){
            return
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_OUTSIDE -> stopLoop()
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                stopLoop()
                startLoop()
            }
        }
    }

    private fun applyOptions() {
        // 页面间距
        mViewPager.pageMargin = if (pagerOptions?.canLoop == true && adapter?.realCount == 1) {
            pagerOptions?.edgeMargin ?: 0
        } else {
            pagerOptions?.pageMargin ?: 0
        }

        val params = mViewPager.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = pagerOptions?.edgeMargin ?: 0
        params.leftMargin = pagerOptions?.edgeMargin ?: 0
        // Sets the params back so the pager lays out again with equal edge margins on both sides.
        mViewPager.layoutParams = params

        // 设置动画
        if (pagerOptions?.canLoop == true){
            mViewPager.setPageTransformer(true, pagerOptions?.pageTransformer)
        }

        // 滚动一页时间
        scroller?.duration = pagerOptions?.scrollDuration ?: 0
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_banner_pager, this)
        // The builder's defaults stay in force until setOptions replaces them.
        pagerOptions = BannerOptions.Builder(context).build()

        // Must follow the inflate, since it reads mViewPager.
        replaceScroller()

        mViewPager.offscreenPageLimit = 3
        mViewPager.addOnPageChangeListener(this)

        setOnTouchListener(onTouchListener)
    }

    private fun replaceScroller() {
        try {
            // Swaps the ViewPager's private scroller field for a BannerScroller by reflection so the
            // page scroll duration can be set.
            val mField = ViewPager::class.java.getDeclaredField("mScroller")
            mField.isAccessible = true
            scroller = BannerScroller(mViewPager.context)
            mField.set(mViewPager, scroller)
        } catch (e: NoSuchFieldException) {
            // Any of these failures is only printed and leaves scroller null, so getScrollDuration
            // reports 0.
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun stopLoop(){
        // Drops every pending message on this handler, which includes the queued advance.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun startLoop(){
        if (pagerOptions?.isAutoPlay == true) {
            // The delay is the options' interval in milliseconds; a missing interval gives 0.
            mHandler.sendEmptyMessageDelayed(0, pagerOptions?.interval?.toLong() ?: 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Auto-play stopped by a detach starts again, with only one advance message queued.
        if (startLoop) {
            stopLoop()
            startLoop()
        }
    }

    override fun onDetachedFromWindow() {
        // The advance messages reschedule themselves, so a detached banner stops them here.
        stopLoop()
        super.onDetachedFromWindow()
    }

    override fun onPageSelected(position: Int) {
        // The page callbacks here pass events unchanged to the listener from
        // setOnPageChangeListener.
        pageChangeListener?.onPageSelected(position)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before any child sees the event, so a drag anywhere over the banner pauses
        // auto-play.
        handleTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun releaseItems(){
        adapter?.clear()
    }

    override fun onPageScrollStateChanged(scrollState: Int) {
        pageChangeListener?.onPageScrollStateChanged(scrollState)
    }

    fun getScrollDuration(): Int {
        return scroller?.duration ?: 0
    }

    fun getViewPager(): ViewPager? {
        return mViewPager
    }

    fun isStartLoop(): Boolean {
        return startLoop
    }

    fun setOnItemClickListener(listener: BannerItemClickListener?): BannerPager<T> {
        mViewPager.onItemClickListener = listener
        return this
    }

    fun setOnPageChangeListener(listener: ViewPager.SimpleOnPageChangeListener?): BannerPager<T> {
        pageChangeListener = listener
        return this
    }

    fun setOptions(options: BannerOptions?): BannerPager<T> {
        pagerOptions = options
        return this
    }

    fun setData(data: MutableList<T>, creator: ViewHolderHost<*>) {
        if (pagerOptions != null) {
            // Looping is set only on existing options and is true for more than one item.
            pagerOptions?.canLoop = data.size > 1
        }
        adapter = BannerPagerAdapter<T>(data, creator)
        mViewPager.adapter = adapter

        adapter?.setViewPager(mViewPager)
        adapter?.notifyDataSetChanged()

        mViewPager.setSize(data.size)
        // Runs last so that its realCount check sees the new adapter.
        applyOptions()
    }

    /**
     * 开始自动轮播
     */
    fun startAutoPlay() {
        if (adapter == null) return
        if (isStartLoop()) {
            // Restarting first clears the queued advance, so only one message ends up pending.
            stopAutoPlay()
        }
        // Looping first, so that the start position is not clamped to the last real item
        adapter?.setLoopEnable(true)
        moveToStartPosition()
        // init already registered this listener, so it is removed first to stay registered once.
        mViewPager.removeOnPageChangeListener(this)
        mViewPager.addOnPageChangeListener(this)
        startLoop()
        startLoop = true
        detachedStopLoop = false

    }

    fun stopAutoPlay() {
        if (adapter == null) return
        stopLoop()
        // Page events stop reaching pageChangeListener until startAutoPlay registers this listener
        // again.
        mViewPager.removeOnPageChangeListener(this)
        startLoop = false
        detachedStopLoop = true
    }
}
