/*
 * Shows a paged list of user accounts that the presenter loads and the nested adapter renders.
 * onReloadRequest and onLoadMore ask the presenter for a page, and the result comes back through
 * showUserList, which fills the list and shows or hides the empty view. The add button and row
 * taps open UserAddEditActivity with type 1 or 2 under request code 1000, and an OK result reloads
 * the list. Edits broadcast over RxBus with tag "setUserEditEntity" update the matching row in
 * place. The RxBus registration made in initViewsAndData is undone in onDestroy.
 */
package com.lanvalor.fee.setting.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityNavigator
import app.core.RecyclerViewHelper
import app.lib.setting.ui.R
import app.user.list.UserListContract
import app.user.list.UserListModelImpl
import app.user.list.UserListPresenterImpl
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.user.UserListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact
import java.io.Serializable

class UserListActivity : BaseActivity<UserListPresenterImpl, UserListModelImpl>(), UserListContract.UserListView, RecyclerViewHelper.LoadingListener {
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
        
    }

    /**
     * Tapping the empty view calls onLoadMore, so it asks for the helper's current page instead of
     * resetting to the first one.
     */
    override fun onPostInit() {
        findViewById<View>(R.id.tv_add_user).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            ActivityNavigator.startActivityForResult(this, UserAddEditActivity::class.java, 1000,
                    bundle)
        }
        noneDataV.setOnClickListener {
            showLoading()
            onLoadMore()
        }
    }

    /**
     * Registration here comes before the first load, so onUserEntityUpdated can receive events for
     * as long as the screen is alive.
     */
    override fun initViewsAndData() {
        RxBus.getDefault().register(this)
        navigationBar.setTitle("用户管理")
        navigationBar.setRightImgViewRes(R.drawable.ic_search)
        navigationBar.getmRlRightRoot().setOnClickListener {
            ActivityNavigator.startActivity(this,
                    SearchUserActivity::class.java)

        }
        setEmptyImage(R.drawable.ic_empty_user)
        showLoading()
        onReloadRequest()
    }

    /**
     * These views are built on first use. The first use is in onReloadRequest, which also builds
     * mXRecyclerViewHelper and, through it, parkListAdapter.
     */
    private val mXRecyclerView: XRecyclerView by lazy {
        ActivityNavigator.findView(this, R.id.recycler_view) as XRecyclerView
    }

    private val noneDataV: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.rl_none_data)
    }

    private val tvTip: TextView by lazy {
        findViewById<TextView>(R.id.tv_tip)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_list
    }


    override fun onEmptyClick() {
        super.onEmptyClick()
        showLoading()
        onReloadRequest()
    }

    /**
     * The page comes from resetPage(), while onLoadMore uses the helper's page as it stands. Both
     * calls pass an empty string as the first argument and hide the empty view before the request.
     */
    override fun onReloadRequest() {
        noneDataV.visibility = View.GONE
        presenter.loadUserList("", mXRecyclerViewHelper.resetPage());
    }

    override fun onLoadMore() {
        noneDataV.visibility = View.GONE
        presenter.loadUserList("", mXRecyclerViewHelper.page);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 1000 reloads. Both the add and edit launches use that
        // code, and finishLoadingState runs before the new request starts.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mXRecyclerViewHelper.finishLoadingState()
            onReloadRequest()
        }
    }

    /**
     * The click stores curItem and curPosition before the editor opens. A later RxBus update for
     * the same account can then reach that row without a search.
     */
    private val parkListAdapter: ParkListAdapter by lazy {
        ParkListAdapter(this, mXRecyclerView).apply {
            setOnItemClickListener { o, position ->
                curItem = o as UserListEntity.ItemBean
                // +1 skips the XRecyclerView header row
                curPosition = position + 1
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putSerializable("entity", o as Serializable)
                ActivityNavigator.startActivityForResult(this@UserListActivity, UserAddEditActivity::class.java, 1000, bundle)
            }
        }
    }

    /**
     * Building the helper also builds parkListAdapter, and through it mXRecyclerView. The activity
     * is passed as the helper's LoadingListener.
     */
    private val mXRecyclerViewHelper: RecyclerViewHelper<*> by lazy {
        RecyclerViewHelper<Any>(mXRecyclerView)
                .setupWithRefreshLoad(parkListAdapter, null, true, true, this@UserListActivity)
                .addDivider(
                        17,
                        1,
                        R.color.color_divider)
    }

    /**
     * The adapter keeps the activity so it can read the item margin and the colour resources while
     * binding.
     */
    class ParkListAdapter(private val activity: UserListActivity, recyclerView: XRecyclerView?) : BaseRecyclerAdapter<UserListEntity.ItemBean>(recyclerView, activity) {
        override fun getLayoutId(): Int {
            return R.layout.item_search_user
        }

        override fun bindItem(holder: CommonViewHolder, entity: UserListEntity.ItemBean) {
            val layoutParam = holder.findView<View>(R.id.item_root).getLayoutParams() as RecyclerView.LayoutParams
            // Left and right margins are always top. The top margin is top only when
            // getLastPosition() is 0, and the bottom margin is always 0. With an item_margin of 12
            // px, the first row gets 12 px above it and later rows get none.
            layoutParam.setMargins(activity.top, if (holder.getLastPosition() == 0) activity.top else 0, activity.top, 0)
            // Status 1 uses the enabled colour and every other status the disabled one; only status 0 also shows the
            // unavailable label.
            val color = activity.resources.getColor(if (entity.status == 1) R.color.color_text_enabled else R.color.color_text_disabled)
            holder.setTextAndColor(R.id.tv_real_name, entity.realName, color)
            holder.setTextAndColor(R.id.tv_login_name, entity.loginName, color)
            holder.setTextAndColor(R.id.tv_role_name, entity.roleName, color)
            holder.setTextString(R.id.tv_status, if (entity.status == 0) "不可用" else "")
        }



        override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: List<Any>) {
            // An empty payload list means a full bind through bindItem; a non-empty one only acts
            // on "onChange" entries, and other payloads leave the row untouched.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                for (v in payloads) {
                    if (v.toString() == "onChange") {
                        val item = items.get(position)
                        val color = activity.resources.getColor(if (item.status == 1) R.color.color_text_enabled else R.color.color_text_disabled)
                        holder.setTextAndColor(R.id.tv_real_name, item.realName, color)
                        holder.setTextAndColor(R.id.tv_login_name, item.loginName, color)
                        holder.setTextAndColor(R.id.tv_role_name, item.roleName, color)
                        holder.setTextString(R.id.tv_status, if (item.status == 0) "不可用" else "")
                    }
                }

            }
        }

    }

    private var allList = ArrayList<UserListEntity.ItemBean>()
    private val top by lazy { resources.getDimensionPixelSize(R.dimen.item_margin) }
    /**
     * On success the list is emptied first and then replaced by response.Datalist when that is
     * non-null. A null response or a null Datalist therefore hands an empty list to setDataList.
     * Whether the empty view shows depends on the adapter's item count after setDataList, not on
     * allList.
     */
    override fun showUserList(response: UserListEntity.response?, exception: ApiException?) {
        if (exception == null) {
            allList.clear()

            response?.Datalist?.let {
                allList = it
            }
            mXRecyclerViewHelper.setDataList(allList)
            tvTip.text = "暂无数据"
            if ((mXRecyclerView.adapter as BaseRecyclerAdapter<*>).items.size == 0) {
                noneDataV.visibility = View.VISIBLE
            } else {
                noneDataV.visibility = View.GONE
            }
        } else {
            // Code "1002" shows a fixed tip and skips restoreAndFinish. Every other error calls
            // restoreAndFinish and shows the exception's message. Both paths leave the empty view
            // visible.
            if ("1002" == exception.code) {
                tvTip.text = "没有网络连接，请稍后重试"
                noneDataV.visibility = View.VISIBLE
            } else {
                mXRecyclerViewHelper.restoreAndFinish()
                tvTip.text = exception.message
                noneDataV.visibility = View.VISIBLE
            }
        }
    }

    /**
     * These are set by a row tap. curPosition already includes the header offset, so it can go
     * straight to notifyItemChanged.
     */
    private var curItem: UserListEntity.ItemBean? = null
    private var curPosition = 0

    /**
     * Unregistering before super.onDestroy stops RxBus from delivering to an activity being torn
     * down.
     */
    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * The method is synchronized on the activity. Only roleName, realName, roleId and status are
     * copied, and loginName is left as it was. The tapped item is checked first, then the
     * adapter's items in order. An accountId with no match changes nothing.
     */
    @Synchronized
    @RxBusReact(clazz = UserListEntity.ItemBean::class, tag = "setUserEditEntity")
    fun onUserEntityUpdated(entity: UserListEntity.ItemBean) {
        if (curItem != null && curItem!!.accountId == entity.accountId) {
            curItem!!.roleName = entity.roleName
            curItem!!.realName = entity.realName
            curItem!!.roleId = entity.roleId
            curItem!!.status = entity.status
            // The "onChange" payload makes onBindViewHolder refresh only the texts and colour and
            // skip bindItem, so the margins stay as they were.
            parkListAdapter.notifyItemChanged(curPosition, "onChange")
            return
        }
        // The adapter's items are cast unchecked to ItemBean. The rows are edited in place, so the
        // adapter sees the new values without a new list.
        val mList = (mXRecyclerView.adapter as BaseRecyclerAdapter<*>).items as List<UserListEntity.ItemBean>
        for (i in mList.indices) {
            val item = mList[i]
            if (item.accountId == entity.accountId) {
                item.roleName = entity.roleName
                item.realName = entity.realName
                item.roleId = entity.roleId
                item.status = entity.status
                // Index i becomes i + 1 to skip the header row. For example, the third user (i =
                // 2) is notified at position 3.
                parkListAdapter.notifyItemChanged(i + 1, "onChange")
                return
            }
        }
    }


}
