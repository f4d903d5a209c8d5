/*
 * Hosts five tab fragments in a pager that does not swipe, and listens on RxBus for app-wide
 * events. initViewsAndData starts two loads: the park list through its own ParkListPresenterImpl
 * and the role type through the base presenter. The role result builds the pager once. The park
 * list result is stored in UserSession, and the "parkSumShow" event then checks the current park
 * against it. onDestroy undoes the RxBus registration and the park presenter's attach.
 */
package com.lanvalor.fee.main.activity

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.R
import app.core.ActivityTracker
import app.fee.config.AppConstants
import app.fee.config.AppGlobal
import app.fee.config.UserSession
import app.fee.parklist.FeeContract
import app.fee.parklist.ParkListModelImpl
import app.fee.parklist.ParkListPresenterImpl
import app.util.ActivityNavigator
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import com.lanvalor.busineeslib.views.HFixViewPager
import lib.business.base.net.exception.ApiException
import park.business.api.BusinessContract
import park.business.api.BusinessPresenter
import park.business.api.BusinessRepository
import router.ArouterNavigator
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

/**
 * The main screen: home, app, monitor, news and settings tabs (each got by its route), the user's
 * parks and role type, and the app-wide events (logout, the web page's "toAppMethod").
 */
@Route(path = "/feemain/mainactivity")
class FeeMainActivity : BaseActivity<BusinessPresenter, BusinessRepository>(), BusinessContract.View, FeeContract.FeeContractView {

    private val viewPager by lazy { ActivityNavigator.findView<HFixViewPager>(this, R.id.main_view_pager) }
    private val tabs by lazy {
        listOf(R.id.main_tab_home, R.id.main_tab_app, R.id.main_tab_monitor, R.id.main_tab_news, R.id.main_tab_mine)
                .map { ActivityNavigator.findView<TextView>(this, it) }
    }
    /**
     * Empty until onRoleTypeResult builds the tabs, so onActivityResult reaches no fragment before
     * then.
     */
    private var fragments = listOf<Fragment>()
    private val parkPresenter = ParkListPresenterImpl()

    override fun getContentLayoutId(): Int = R.layout.activity_fee_main

    override fun initViewsAndData() {
        setTitleBarVisible(false)
        // Registers the @RxBusReact methods below; onDestroy unregisters them.
        RxBus.getDefault().register(this)
        parkPresenter.attachView(this)
        parkPresenter.setModel(ParkListModelImpl())
        parkPresenter.loadParkList("", false, "")
        presenter.loadRoleType()
    }

    /** The tabs are built once the role is known: a trial user gets the trial monitor tab. */
    override fun onRoleTypeResult(roleType: Int, ex: ApiException?) {
        // Stored before the adapter check, so isTrialMode below and later readers see the latest
        // role.
        AppGlobal.userMode = roleType
        // A later role result only updates userMode; the pager and its fragments are built once.
        if (viewPager.adapter != null) return
        val monitor = if (AppGlobal.isTrialMode()) AppConstants.ROUTE_TRY_OPEN_GATE_FRAGMENT else AppConstants.ROUTE_OPEN_GATE_FRAGMENT
        // A tab whose screen is not routed (yet) stays empty
        fragments = listOf(AppConstants.ROUTE_BOSS_MAIN, AppConstants.ROUTE_APP_FRAGMENT, monitor, AppConstants.ROUTE_NEW_FRAGMENT, AppConstants.ROUTE_FEE_SETTING)
                .map { ARouter.getInstance().build(it).navigation() as? Fragment ?: Fragment() }
        viewPager.setNoScroll(true)
        // Keeps all five fragments alive, so switching tabs never recreates them.
        viewPager.offscreenPageLimit = fragments.size
        // Returns the prebuilt fragments by index, so fragments and tabs must stay in the same
        // order.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        viewPager.setCurrentItem(index, false)
        // Only the chosen tab is marked selected, which drives its selected-state look.
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    override fun onParkListResult(response: ParkListEntity.response?, ex: ApiException?) {
        if (ex != null) {
            ToastUtils.show(ex.message)
        } else {
            UserSession.getInstance().parkList = response
        }
    }

    /** The parks are in (posted after every park list load): keep the current park if listed, else the first. */
    @RxBusReact(tag = "parkSumShow")
    fun onParkSumShow() {
        val parks = UserSession.getInstance().parkList?.DataList
        if (parks.isNullOrEmpty()) return
        // E.g. a saved parkGuid missing from a new list [A, B] makes A the current park.
        if (parks.none { it.ParkGuid == AppGlobal.parkGuid }) AppGlobal.setCurrentPark(parks[0])
        // Posts the only park's guid under the "singlePark" tag.
        if (parks.size == 1) RxBus.getDefault().post(AppGlobal.parkGuid, "singlePark")
    }

    @RxBusReact(clazz = String::class, tag = "toAppMethod")
    fun onAppMethod(method: String) {
        when (method) {
            "toParkApp" -> selectTab(1)
            "toFixList" -> {
                selectTab(1)
                // After switching to the app tab, posts "toSwitchFix" for that tab to act on.
                RxBus.getDefault().post("toSwitchFix")
            }
            "toParkMonitor" -> selectTab(2)
            "toInOutParkRecord" -> ArouterNavigator.openOutInParkRecord(this)
        }
    }

    /** true: the user's own logout (the server is told first); false: the server refused the login. */
    @RxBusReact(clazz = Boolean::class, tag = "loginOut")
    fun onLoginOut(isOwn: Boolean) {
        // Ignored once the activity is finishing, so a repeated event does not log out twice.
        if (isFinishing) return
        // onLogoutResult is also the view callback for the presenter's logout reply, so both cases
        // end on the same path.
        if (isOwn) presenter.logout() else onLogoutResult()
    }

    override fun onLogoutResult() {
        if (isFinishing) return
        ActivityTracker.getInstance().logout()
        ArouterNavigator.openLogin(this)
        // toList() walks a snapshot, so the loop is unaffected if finishing changes the tracked
        // list.
        ActivityTracker.getInstance().activities.toList().forEach { it.finish() }
        finish()
    }

    @RxBusReact(clazz = String::class, tag = "loginOutTip")
    fun onLoginOutTip(tip: String) {
        ToastUtils.show(tip)
    }

    @RxBusReact(clazz = String::class, tag = "updateApkToast")
    fun onUpdateApkToast(info: String) {
        ToastUtils.show(info)
    }

    /** Screens opened by the tabs through ArouterNavigator report back here (the park picker's 1000). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to all tab fragments, and each checks its own request code, as the
        // monitor tab does for 1000.
        fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun onDestroy() {
        // Undoes the registration and attach made in initViewsAndData before the base teardown.
        RxBus.getDefault().unregister(this)
        parkPresenter.detachView()
        super.onDestroy()
    }
}
