/*
 * Searches a user list by keyword and shows the results in a paged list that can be refreshed.
 * Each text change stores the keyword and asks the presenter for a fresh first request.
 * showUserList then puts the response, an empty state or an error into the list through the
 * recycler helper. Tapping a row opens the edit screen for that user. An RxBus event tagged
 * "setUserEditEntity" patches the tapped row in place, and an OK result from that screen reloads
 * the search. The RxBus registration made in initViewsAndData is undone in onDestroy.
 */
package com.lanvalor.fee.setting.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.user.UserListEntity.ItemBean
import com.lanvalor.busineeslib.network.bean.user.UserListEntity.response
import app.util.ActivityNavigator
import app.util.ToastUtils
import com.lanvalor.fee.setting.R
import app.user.list.UserListContract
import app.user.list.UserListModelImpl
import app.user.list.UserListPresenterImpl
import app.core.RecyclerViewHelper
import com.jcodecraeer.xrecyclerview.XRecyclerView
import lib.business.base.net.exception.ApiException
import widget.input.keyboard.helper.utils.KeyboardUtils
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact

class SearchUserActivity : BaseActivity<UserListPresenterImpl, UserListModelImpl>(), UserListContract.UserListView, RecyclerViewHelper.LoadingListener {
    /**
     * Adapter position of the last tapped row, used by onUserEditEntity to redraw only that row.
     */
    private var curPosition: Int = 0
    /**
     * Last tapped item; an edit event changes it only when the event's accountId matches this
     * item's accountId.
     */
    private var curItem: ItemBean? = null
    private val parkListAdapter: ParkListAdapter by lazy {
        ParkListAdapter(this, mXRecyclerView).apply {
            setOnItemClickListener { item, i ->
                curItem = item as ItemBean
                // the list has a header row, so the adapter position is one further
                curPosition = i + 1
                val bundle = Bundle().apply {
                    putInt("type", 2)
                    putSerializable("entity", item)
                }
                // Request code 1000 is checked again in onActivityResult to decide whether to
                // reload.
                ActivityNavigator.startActivityForResult(this@SearchUserActivity, UserAddEditActivity::class.java, 1000, bundle)
            }
        }
    }
    /**
     * Built on first use, which also builds the adapter and looks up the list view, so errorLayout
     * must already be set up by the time this is first read.
     */
    private val mXRecyclerViewHelper by lazy {
        RecyclerViewHelper<Any>(mXRecyclerView).setupWithRefreshLoad(parkListAdapter, errorLayout, false, true, this).addDivider(17, 1, R.color.color_divider)
    }
    /**
     * Each successful response replaces this list instead of appending to it.
     */
    private var allList = mutableListOf<ItemBean>()

    private val top: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.item_margin)
    }
    private val mXRecyclerView by lazy {
        ActivityNavigator.findView(this, R.id.recycler_view) as XRecyclerView
    }

    private val etInputContent by lazy {
        ActivityNavigator.findView(this, R.id.et_input_content) as EditText
    }

    private val tvSearch by lazy {
        findViewById<TextView>(R.id.tv_search)
    }


    private var keyStr: String = ""

    /**
     * Called by RxBus and synchronized on the activity. The matching item is changed in place.
     * notifyItemChanged then sends the "onChange" payload, which makes the adapter's partial bind
     * redraw only that row's texts and colour and leave its margins alone.
     */
    @RxBusReact(clazz = ItemBean::class, tag = "setUserEditEntity")
    @Synchronized
    fun onUserEditEntity(entity: ItemBean) {
        if (curItem != null && curItem?.accountId == entity.accountId) {
            curItem?.roleName = entity.roleName
            curItem?.realName = entity.realName
            curItem?.roleId = entity.roleId
            curItem?.status = entity.status
            parkListAdapter.notifyItemChanged(curPosition, "onChange")
        }
    }


    override fun showLoading() {
        showLoadingDialog()
    }


    override fun onPostInit() {
        tvSearch.setOnClickListener { finish() }
        findViewById<View>(R.id.iv_clear).setOnClickListener {
            etInputContent.setText("")
        }
        // Search and Done both reload for the current keyword and hide the keyboard. The listener
        // returns true for every action, so the editor's own handling never runs.
        etInputContent.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                onReloadRequest()
                KeyboardUtils.hideKeyboard(this@SearchUserActivity)
            }
            true
        }
        etInputContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // onReloadRequest and onLoadMore both send keyStr, so it has to be updated before
                // either of them runs.
                keyStr = editable.toString()
                if (keyStr.isNotEmpty()) {
                    onReloadRequest()
                } else {
                    // With an empty keyword the list is cleared on screen and the error and empty
                    // layouts are hidden. The user sees a blank list, not a "no data" state.
                    presenter.loadUserList("", -99)
                    mXRecyclerViewHelper.clearData()
                    mXRecyclerViewHelper.finishLoadingState()
                    mXRecyclerView.visibility = View.VISIBLE
                    errorLayout.visibility = View.GONE
                    if (emptyLayout != null) {
                        emptyLayout.visibility = View.GONE
                    }
                }
                // The clear button shows only while the input has text.
                findViewById<View>(R.id.iv_clear).visibility = if (keyStr.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

    }

    override fun showUserList(data: response?, error: ApiException?) {
        // Puts back the no-data text, replacing the loading text that onReloadRequest set.
        setEmptyText(R.string.empty_no_data)
        if (error == null) {
            // The old list is cleared before the swap. A success whose Datalist is null therefore
            // shows an empty list, not the previous results.
            allList.clear()
            if (data?.Datalist != null) {
                allList = data.Datalist!!
            }
            mXRecyclerViewHelper.setDataList(allList)
        } else {
            // Error code "1002" is shown as the empty state. Any other error shows its message as
            // a toast and keeps the list visible.
            if ("1002" == error.code) {
                showEmptyState(mXRecyclerViewHelper, true)
            } else {
                ToastUtils.show(error.message)
                mXRecyclerViewHelper.restoreAndFinish()
                mXRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun initViewsAndData() {
        // Must happen before an edit event can arrive; onDestroy removes it.
        RxBus.getDefault().register(this)
        setTitleBarVisible(false)
        setEmptyImage(R.drawable.ic_empty_user)
        setEmptyText(R.string.empty_no_data)
        val layoutParams = findViewById<View>(R.id.empty_content).layoutParams as android.widget.RelativeLayout.LayoutParams
        // addRule with 0 removes the full centring. The empty view is then centred only
        // horizontally, and the top padding pushes it down.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE)
        findViewById<View>(R.id.empty_content).setPadding(0, resources.getDimensionPixelSize(R.dimen.empty_padding_top), 0, 0)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_user
    }

    override fun onEmptyClick() {
        super.onEmptyClick()
        onReloadRequest()
    }

    /**
     * Resets the helper's page and sends the value it returns together with keyStr, so every
     * reload starts over instead of continuing from the last page.
     */
    override fun onReloadRequest() {
        setEmptyText(R.string.loading_data)
        presenter.loadUserList(keyStr, mXRecyclerViewHelper.resetPage())

    }

    override fun onLoadMore() {
        // Asks for the helper's current page with the current keyStr.
        presenter.loadUserList(keyStr, mXRecyclerViewHelper.page)
    }

    override fun finish() {
        // Hides the keyboard before closing, which also covers the close triggered by tapping the
        // search text.
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ends the helper's loading state before the reload, so the edited user's new data appears
        // in a fresh first request.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            mXRecyclerViewHelper.finishLoadingState()
            onReloadRequest()
        }
    }

    class ParkListAdapter constructor(private val host: SearchUserActivity, recyclerView: XRecyclerView) : BaseRecyclerAdapter<ItemBean>(recyclerView, host) {
        override fun getLayoutId(): Int {
            return R.layout.item_search_user
        }

        override fun bindItem(holder: CommonViewHolder, entity: ItemBean) {
            val layoutParams = holder.findView<View>(R.id.item_root).layoutParams as RecyclerView.LayoutParams
            // Left and right margins are always item_margin. The top margin is item_margin only
            // when the holder reports position 0, otherwise 0. Only the first row gets a gap above
            // it.
            layoutParams.setMargins(host.top, if (holder.getLastPosition() == 0) host.top else 0, host.top, 0)
            // Status 1 uses the enabled colour and any other status uses the disabled colour. The
            // status label is filled only for status 0, so status 2, for example, shows
            // disabled-colour text with an empty label.
            val color = host.resources.getColor(if (entity.status == 1) R.color.color_text_enabled else R.color.color_text_disabled)
            holder.setTextAndColor(R.id.tv_real_name, entity.realName, color)
            holder.setTextAndColor(R.id.tv_login_name, entity.loginName, color)
            holder.setTextAndColor(R.id.tv_role_name, entity.roleName, color)
            holder.setTextString(R.id.tv_status, if (entity.status == 0) "不可用" else "")
        }

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: List<Any>) {
            // An empty payload list means a full bind through bindItem. Any other payload goes
            // through the partial path below.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                payloads.forEach {
                    if (it.toString() == "onChange") {
                        // Follows the same text and colour rules as bindItem but does not touch
                        // the margins.
                        val entity = items[position]
                        val color = host.resources.getColor(if (entity.status == 1) R.color.color_text_enabled else R.color.color_text_disabled)
                        holder.setTextAndColor(R.id.tv_real_name, entity.realName, color)
                        holder.setTextAndColor(R.id.tv_login_name, entity.loginName, color)
                        holder.setTextAndColor(R.id.tv_role_name, entity.roleName, color)
                        holder.setTextString(R.id.tv_status, if (entity.status == 0) "不可用" else "")
                    }
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard from the input whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboardFrom(etInputContent, this)
    }

    override fun onDestroy() {
        // Unregisters before super, so RxBus stops delivering edit events to an activity that is
        // being destroyed.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
