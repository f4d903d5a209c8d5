/*
 * Feeds a ViewPager a fixed list of fragments with matching titles. FragmentPagerAdapter calls
 * getItem only when a position has no fragment yet. getTabView builds custom tab views from the
 * same titles.
 */
package app.fee.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.R

/**
 * The app tab's inner pages with their titles; the children get setUserVisibleHint as they are
 * shown, which the repair and service-report lists rely on.
 */
@Suppress("DEPRECATION")
class FeePagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    /**
     * fragments and titles must have the same order and length, because getCount follows fragments
     * alone.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /** A tab's own view: its title and the indicator under it, styled as unselected. */
    fun getTabView(position: Int, activity: Activity?): View {
        // The layout is inflated without a parent, so it gets its layout params from wherever the
        // tab places it.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_fee_tab, null)
        view.findViewById<TextView>(R.id.tabTitleId).text = titles[position]
        return view
    }
}
