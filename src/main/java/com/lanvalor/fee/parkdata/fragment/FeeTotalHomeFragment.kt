/*
 * Keeps a two-tab pager, whose child fragments are built through ARouter, in step with the park
 * currently held in AppGlobal. initData, the RxBus "singlePark" tag, results in onActivityResult
 * and becoming visible with a stale park all lead to switchPark. switchPark toggles the empty
 * view, re-applies the swipe lock and forwards code 1000 or 999 to both tabs. Tab headers are
 * custom adapter views whose colour and indicator follow selection. RxBus registration in
 * onAfterInitData is paired with unregistering in onDestroyView.
 */
package com.lanvalor.fee.parkdata.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.fee.adapter.FeePagerAdapter
import app.fee.config.AppGlobal
import app.fee.parklist.FeeContract
import app.fee.parklist.ParkListModelImpl
import app.fee.parklist.ParkListPresenterImpl
import app.R.color as ColorIds
import app.R.layout as LayoutIds
import app.R.id as ViewIds
import lib.business.base.net.exception.ApiException
import app.log.Logger
import app.util.ActivityNavigator
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import com.lanvalor.busineeslib.views.HFixViewPager
import com.google.android.material.tabs.TabLayout
import router.ArouterNavigator
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

class FeeTotalHomeFragment : BaseFragment<ParkListPresenterImpl, ParkListModelImpl>(), FeeContract.FeeContractView, View.OnClickListener {
    private val tabLayout by lazy { ActivityNavigator.findView(rootView, ViewIds.tabLayoutId) as TabLayout }
    private val viewPager by lazy { ActivityNavigator.findView(rootView, ViewIds.viewPagerId) as HFixViewPager }
    private val titles = mutableListOf<String>()
    /**
     * Lazy, so it is first built in setupTabs, after fragments and titles exist; the adapter gets
     * those same list objects, which setupTabs then fills.
     */
    private val adapter by lazy { FeePagerAdapter(childFragmentManager, fragments, titles) }
    private val fragments = mutableListOf<Fragment>()
    /**
     * Set only by setUserVisibleHint; onActivityResult acts on code 1000 and on a new repair only
     * while this is true.
     */
    private var userVisible: Boolean = false
    /**
     * The park last handled by switchPark. It starts empty, so the first visible hint with a
     * non-empty global park triggers a switch.
     */
    private var parkGuid = ""
    /**
     * 切换停车场
     */
    private fun switchPark(parkId: String, is1000: Boolean) {
        // Records the global park, not the parkId argument, because setUserVisibleHint compares
        // this against AppGlobal.parkGuid.
        parkGuid = AppGlobal.parkGuid
        // With no activity, or a finishing one, nothing is shown or posted, though parkGuid has
        // already been updated.
        activity?.takeIf { !it.isFinishing }?.run {
            // An empty park id shows the empty placeholder; any other id hides it.
            ActivityNavigator.findView<View>(this, ViewIds.emptyViewId).visibility = if (TextUtils.isEmpty(parkId))
                                                            View.VISIBLE
                                                        else
                                                             View.GONE

            updateScrollState()
            // Hands the switch on with code 1000 or 999: the repair list (tab 0) takes it through
            // RxBus, the service reports (tab 1) through onActivityResult, so setupTabs must have
            // filled fragments before any switch.
            RxBus.getDefault().post(if (is1000) 1000 else 999, "changeFixCode")
            fragments[1].onActivityResult(if (is1000) 1000 else 999, Activity.RESULT_OK, null)
        }
    }


    private fun setupTabs() {
        titles.add("故障报修")
        titles.add("服务报告")
        // Insertion order fixes the indexes: index 0 is the report route, and index 1, the banner
        // route, is what switchPark addresses as fragments[1].
        fragments.add(ARouter.getInstance().build("/feetotaldata/reportfragment").navigation() as Fragment)
        fragments.add(ARouter.getInstance().build("/feetotaldata/bannerfragment").navigation() as Fragment)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
        val tabCount = tabLayout.tabCount
        // Runs after setupWithViewPager, which creates the tabs that these custom views replace.
        if(tabCount > 0)
            (0 until tabCount).forEach { index -> tabLayout.getTabAt(index)?.customView = adapter.getTabView(index, activity) }
        // The first tab is styled here by hand, because the selection listener is only added later
        // in onAfterInitData.
        tabLayout.getTabAt(0)?.customView?.let { customView ->
            customView.findViewById<View>(ViewIds.tabIndicatorId).visibility = View.VISIBLE
            customView.findViewById<TextView>(ViewIds.tabTitleId).setTextColor(resources.getColor(ColorIds.colorSelected))
        }
        updateScrollState()
    }

    /**
     * 修改滑动状态
     */
    private fun updateScrollState() {
        // Swiping is allowed only outside mode 1002 with operationalType 30. For example,
        // operationalType 20 jumps back to tab 0 and locks the pager there.
        if (!AppGlobal.isMode1002() && AppGlobal.operationalType == 30) {
            viewPager.setNoScroll(false)
        } else {
            switchToFirstTab()
            viewPager.setNoScroll(true)
        }
    }


    /**
     * 刷新页面
     */
    override fun refresh() {
        showLoadingDialog()
    }

    override fun getLayoutId(): Int = LayoutIds.layout_fee_total_home

    override fun loadData() {
        dismissLoading()
    }


    override fun initViews() {
        isPageTrackEnabled = false
        setupTabs()
    }

    override fun initData() {
        // The first switch after init uses code 1000.
        switchPark(AppGlobal.parkGuid, true)
    }

    @RxBusReact(clazz = String::class, tag = "singlePark")
    @Synchronized
    fun onSinglePark(data: String) {
        // data decides only the empty view; the stored park still comes from AppGlobal.
        switchPark(data, true)
    }

    /**
     * Park-list results are ignored here.
     */
    override fun onParkListResult(response: ParkListEntity.response?, ex: ApiException?) {}
    /**
     * 页面返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log(AppGlobal.parkGuid + "FeeTotalHomeFragment onActivityResult=" + requestCode)
        // The first matching branch wins. A resultCode of 999 switches with code 999 whatever the
        // request code and visibility are.
        when {
            // Request 1000 with RESULT_OK while visible re-applies the global park with code 1000.
            requestCode == 1000 && resultCode == Activity.RESULT_OK && userVisible -> switchPark(AppGlobal.parkGuid, true)
            resultCode == 999 -> switchPark(AppGlobal.parkGuid, false)
            // A new repair (the problem-type screen opened with ArouterNavigator's request code)
            // reloads the repair list.
            requestCode == ArouterNavigator.requestCode && resultCode == Activity.RESULT_OK && userVisible -> RxBus.getDefault().post(1111, "changeFixCode")
        }
    }

    override fun onAfterInitData() {
        // RxBus starts delivering "singlePark" and "toSwitchFix" only from here.
        RxBus.getDefault().register(this)
        ActivityNavigator.findView<View>(rootView, ViewIds.switchParkId).setOnClickListener(this)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.let { cv ->
                    cv.findViewById<TextView>(ViewIds.tabTitleId).setTextColor(resources.getColor(ColorIds.colorSelected))
                    cv.findViewById<View>(ViewIds.tabIndicatorId).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.let { cv ->
                    cv.findViewById<TextView>(ViewIds.tabTitleId).setTextColor(resources.getColor(ColorIds.colorUnselected))
                    cv.findViewById<View>(ViewIds.tabIndicatorId).visibility = View.INVISIBLE
                    // Clears focus on the tab being left after it is restyled as unselected.
                    cv.clearFocus()
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // Catches a park change made while this page was hidden, because parkGuid still holds the
        // older park.
        if (isVisibleToUser && parkGuid != AppGlobal.parkGuid)
            switchPark(AppGlobal.parkGuid, true)
    }

    /**
     * 切换到首页
     */
    @RxBusReact(tag = "toSwitchFix")
    @Synchronized
    public fun switchToFirstTab() {
        // Only moves from tab 1 to tab 0. It is reached from updateScrollState and from the RxBus
        // tag "toSwitchFix".
        if(viewPager.currentItem == 1){
            viewPager.currentItem = 0
        }
    }
    override fun onClick(v: View) {
        if (v.id == ViewIds.switchParkId) {
            val bundle = Bundle()
            bundle.putBoolean("isAll", false)
            // Request code 1000 matches the first branch of onActivityResult; isAll false is
            // passed to the park list in the bundle.
            ArouterNavigator.openParkList(activity, 1000, bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onAfterInitData.
        RxBus.getDefault().unregister(this)
    }

}
