/*
 * Screen that lists repair problem categories as an accordion-style ExpandableListView and opens
 * FixAddActivity when a problem is chosen. The presenter's loadProblemList reply arrives in
 * showProblemList, which keeps the response in UserSession.problemInfo and builds the adapter.
 * onChildClick later reads ids and names back from that stored response. When the child screen
 * reports RESULT_OK, this screen passes RESULT_OK back to its own caller and finishes.
 */
package com.lanvalor.fee.parkdata.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import com.lanvalor.fee.parkdata.views.FixProblemAdapter
import app.fee.config.UserSession
import app.core.fee.totaldata.R
import app.fee.presenter.repair.RepairContract
import app.fee.presenter.repair.RepairPresenter
import app.fee.presenter.repair.RepairRepository
import app.util.ActivityNavigator
import app.util.ToastUtils
import lib.business.base.net.exception.ApiException

@Route(path = "/feetotaldata/preaddactivity")
class FixPreAddActivity : BaseActivity<RepairPresenter, RepairRepository>(), RepairContract.View, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private val mExlistview by lazy { ActivityNavigator.findView<ExpandableListView>(this, R.id.ex_listview) }
    private val tvTop by lazy { ActivityNavigator.findView<TextView>(this, R.id.tv_top) }

    private var problemId: Long = -1
    /**
     * Holds the index of the one expanded group, or -1 when every group is collapsed.
     */
    private var mCurrentGroupPosition = -1

    /**
     * Called from showProblemList only after problemInfo has been stored, so the adapter is
     * created after the data is in the session.
     */
    private fun initAdapter() {
        val fixProblemAdapter = FixProblemAdapter()
        mExlistview.setAdapter(fixProblemAdapter)
    }

    /**
     * Only shows the loading dialog. Each caller follows it with presenter.loadProblemList, and
     * hideLoading dismisses the dialog.
     */
    private fun loadProblems() {
        showLoadingDialog()
    }

    /**
     * Registers this activity as the listener for both click types, so onGroupClick and
     * onChildClick receive every tap on the list.
     */
    override fun onPostInit() {
        super.onPostInit()
        mExlistview.setOnChildClickListener(this)
        mExlistview.setOnGroupClickListener(this)
    }


    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun initViewsAndData() {
        navigationBar.setTitle("报修单")
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.page_background)))
        loadProblems()
        presenter.loadProblemList("problem")
    }

    override fun getContentLayoutId() = R.layout.activity_fix_pre_add

    /**
     * A tap on the empty state repeats the initial load.
     */
    override fun onEmptyClick() {
        super.onEmptyClick()
        loadProblems()
        presenter.loadProblemList("problem")
    }

    /**
     * A null exception means success, so RESULT_OK is returned to the caller and the screen
     * closes. Otherwise the error message is shown and the screen stays open.
     */
    override fun showSubmitResult(ex: ApiException?) {
        if (ex == null) {
            ToastUtils.show(this, "操作成功", true)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.show(ex.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1111 is the request code passed in onChildClick. The zero transition animations make
        // this screen close together with the child screen without a visible extra step.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // Handed on so the app tab reloads its list.
            setResult(Activity.RESULT_OK)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun showUploadResult(resLogin: UploadEntity.response?, ex: ApiException?, key: String, index: Int, isUp: Boolean) {

    }

    /**
     * Returning true marks the click as handled.
     */
    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // 正常的数据列表跳转数据填写页面
        val bundle = Bundle()
        // The ids are read back from the problemInfo stored in showProblemList, indexed first
        // by group and then by child position.
        bundle.putString("id", UserSession.getInstance().problemInfo.Datalist.get(groupPosition).children.get(childPosition).id)
        bundle.putString("name", UserSession.getInstance().problemInfo.Datalist.get(groupPosition).children.get(childPosition).name)
        ActivityNavigator.startActivityForResult(this, FixAddActivity::class.java, 1111, bundle)
        return true
    }

    /**
     * Keeps at most one group open. For example, with group 0 open, tapping group 2 collapses 0,
     * expands and selects 2, and stores 2. Tapping 2 again collapses it and resets the index to
     * -1. Returning true stops ExpandableListView from toggling the group itself, so this method
     * alone controls expansion.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        if (mCurrentGroupPosition == -1) {
            mExlistview.expandGroup(groupPosition)
            mExlistview.setSelectedGroup(groupPosition)
            mCurrentGroupPosition = groupPosition
        } else {
            if (groupPosition == mCurrentGroupPosition) {
                mExlistview.collapseGroup(groupPosition)
                mCurrentGroupPosition = -1
            } else {
                mExlistview.collapseGroup(mCurrentGroupPosition)
                mExlistview.expandGroup(groupPosition)
                mExlistview.setSelectedGroup(groupPosition)
                mCurrentGroupPosition = groupPosition
            }
        }
        return true
    }

    /**
     * On success the header is shown, the response is cached for onChildClick, and the adapter is
     * built. Error code "1002" switches to the empty state, and any other error is shown as a
     * message.
     */
    override fun showProblemList(response: FixAddProblemListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            tvTop.visibility = View.VISIBLE
            UserSession.getInstance().problemInfo = response
            initAdapter()
        } else {
            if ("1002" == (ex.code)) {
                showEmptyState(null, true)
            } else {
                showError(ex.message)
            }
        }
    }

    override fun onMessage(s: String?) {
        ToastUtils.show(s)
    }
}
