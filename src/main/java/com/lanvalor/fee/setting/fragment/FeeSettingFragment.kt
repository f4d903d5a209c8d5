/*
 * A tab of four rows that only navigate. Two open screens directly, one goes through the router to
 * the messages, and one starts an update check. It declares the base presenter and model types and
 * makes no requests of its own.
 */
package com.lanvalor.fee.setting.fragment

import android.widget.TextView
import app.R
import app.core.UpdateManager
import app.util.ActivityNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.fee.setting.activity.MeCenterActivity
import com.lanvalor.fee.setting.activity.UserListActivity
import router.ArouterNavigator

/**
 * The main screen's "我的" tab: the me centre, the message centre, the sub-accounts and the update check.
 */
@Route(path = "/feeuisetting/feesettingfragment")
class FeeSettingFragment : BaseFragment<BasePresenter<ViewContract, Any>, BaseModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_fee_setting

    override fun initViews() {
        findView<TextView>(R.id.tv_me_center).setOnClickListener { ActivityNavigator.startActivity(activity, MeCenterActivity::class.java, null) }
        findView<TextView>(R.id.tv_message_centre).setOnClickListener { ArouterNavigator.openMessage(activity) }
        findView<TextView>(R.id.tv_user_manage).setOnClickListener { ActivityNavigator.startActivity(activity, UserListActivity::class.java, null) }
        // The only row that stays on this screen; the check is left entirely to the UpdateManager
        // singleton.
        findView<TextView>(R.id.tv_check_update).setOnClickListener { UpdateManager.getInstance().checkUpgrade(true) }
    }
}
