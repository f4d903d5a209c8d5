/*
 * Backs a banner ViewPager that can loop endlessly. With looping on, getCount reports the real
 * item count times MULTIPLE_COUNT, and getRealPosition folds each virtual position back onto mData
 * by modulo. After each update, finishUpdate moves the pager away from the first or last virtual
 * page without animation, so swiping never reaches an end. setViewPager must be called for that
 * jump to happen. setLoopEnable and clear call notifyDataSetChanged so the pager re-reads the
 * count.
 */
package fee.ui.totaldata

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.fee.config.AppGlobal
import com.lanvalor.fee.parkdata.views.BannerViewPager
import app.fee.contract.ItemView
import app.fee.contract.ViewHolderHost

internal class BannerPagerAdapter<T>(private val mData: MutableList<T>, private val mCreator: ViewHolderHost<*>) : PagerAdapter() {

    companion object{
        private val TAG = BannerPagerAdapter::class.java.simpleName
        /**
         * Virtual pages per real item while looping.
         */
        private const val MULTIPLE_COUNT = 360
    }

    private var mViewPager: BannerViewPager? = null
    private var mLoopEnable = false

    private fun createItemView(group: ViewGroup, position: Int): View {
        // A new holder and view are made for every instantiated page; the holder must bind values
        // of type T.
        @Suppress("UNCHECKED_CAST")
        val holder = this.mCreator.getViewHolder() as ItemView<T>
        val view = holder.createView()
        val realPosition = this.getRealPosition(position)
        val data = this.mData[realPosition]
        holder.bindView(view, data, realPosition)
        group.addView(view)
        return view
    }

    fun setViewPager(bannerPager: BannerViewPager?) {
        this.mViewPager = bannerPager
    }

    fun getRealPosition(position: Int): Int {
        if (!this.mLoopEnable) {
            return position
        }
        val count = this.realCount
        // The zero check avoids dividing by zero on empty data; for example, 5 items and position
        // 452 give real index 2.
        return if (count == 0) 0 else position % count
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun finishUpdate(container: ViewGroup) {
        if (this.mLoopEnable) {
            var position: Int = if (this.mViewPager == null) 0 else this.mViewPager!!.getCurrentItem()
            // Jump away from the first and last page so looping can continue in both directions
            if (position == 0) {
                val count = this.realCount
                // shr 2 divides by four, so 5 items jump to 450, which is real index 0, leaving
                // room to swipe both ways.
                position = (count * MULTIPLE_COUNT) shr 2
            } else if (position == this.getCount() - 1) {
                val count = this.realCount
                // Leaving the last page lands one before the first page's jump, on the same last
                // item, e.g. 5 items give ((5*360) shr 2) - 1 = 449, real index 4.
                position = ((count * MULTIPLE_COUNT) shr 2) - 1
            }
            try {
                // Sets the item only when it differs, except on pre-Lollipop devices, where it is
                // always set.
                if (this.mViewPager?.getCurrentItem() != position || AppGlobal.isBelowLollipop()) {
                    this.mViewPager?.setCurrentItem(position, false)
                }
            } catch (e1: IllegalStateException) {
                Log.e(BannerPagerAdapter.TAG, e1.message)
            }

        }
    }

    override fun getCount(): Int {
        return if (this.mLoopEnable) this.realCount * MULTIPLE_COUNT else this.realCount
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so identity is the match.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return this.createItemView(container, position)
    }

    fun clear() {
        this.mData.clear()
        this.notifyDataSetChanged()
    }

    val data: List<T>
        get() {
            return this.mData
        }

    val realCount: Int
        get() {
            return this.mData.size
        }

    fun setLoopEnable(loop: Boolean) {
        this.mLoopEnable = loop
        this.notifyDataSetChanged()
    }

}
