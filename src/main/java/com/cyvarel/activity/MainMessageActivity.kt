/*
 * Message centre screen. It fills a list from AppGlobal.msgTypes, reloads the summary and last
 * messages on every resume, and redraws the same items when answers arrive. A tap goes to the
 * type's list through the router. A long press asks the presenter to mark the type read, after
 * which the summary is loaded again.
 */
package com.cyvarel.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.fee.config.AppGlobal
import app.message.summary.SummaryContract
import app.message.summary.SummaryPresenter
import app.message.summary.SummaryRepository
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.bean.MsgTypeList
import com.lanvalor.busineeslib.network.bean.SummaryMsgEntity
import com.lanvalor.busineeslib.network.bean.SummarylEntity
import lib.business.base.net.exception.ApiException
import router.ArouterNavigator
import app.util.ActivityNavigator as ViewUtils

/**
 * 消息中心: each message type (AppGlobal.msgTypes) with its unread count and last message. A tap
 * opens the type's messages; a long press marks the whole type read.
 */
@Route(path = "/message/msgactivity")
class MainMessageActivity : BaseActivity<SummaryPresenter, SummaryRepository>(), SummaryContract.View {

    private lateinit var adapter: BaseRecyclerAdapter<MsgTypeList>

    override fun getContentLayoutId(): Int = R.layout.activity_main_message

    override fun initViewsAndData() {
        navigationBar.setTitle(getString(R.string.msg_center_title))
        // Titles are indexed by type minus one: type 1 uses the first title, so every type must
        // lie between 1 and the array's length.
        val titles = resources.getStringArray(R.array.msg_type_titles)
        adapter = object : BaseRecyclerAdapter<MsgTypeList>(null, this) {
            override fun getLayoutId(): Int = R.layout.item_msg_type

            override fun bindItem(holder: CommonViewHolder, item: MsgTypeList) {
                holder.setTextString(R.id.tv_type_name, titles[item.type - 1])
                holder.setTextString(R.id.tv_last_msg, item.msg)
                holder.setTextString(R.id.tv_unread_count, item.count.toString())
                // A zero count hides the badge instead of showing 0.
                holder.setViewVisible(R.id.tv_unread_count, item.count > 0)
                holder.itemView.setOnLongClickListener {
                    presenter.updateReadStatus(item.type, item.count)
                    // Returning true consumes the long press, so the item's click does not also
                    // fire.
                    true
                }
            }
        }
        adapter.setOnItemClickListener { item, _ ->
            val type = (item as MsgTypeList).type
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("title", titles[type - 1])
            // The bundle carries the type and its title, and the router's shared request code is
            // used for the result.
            ArouterNavigator.openServiceList(this, ArouterNavigator.requestCode, bundle)
        }
        val list = ViewUtils.findView(this, R.id.rv_msg_types) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The adapter shows the AppGlobal.msgTypes items themselves; the result callbacks below
        // only redraw them.
        adapter.resetItems(AppGlobal.msgTypes)
    }

    /** Counts and last messages are reloaded whenever the centre is shown, e.g. back from a list. */
    override fun onResume() {
        super.onResume()
        presenter.loadSummary()
        presenter.loadSummaryMsg()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun showSummary(response: SummarylEntity.response?, ex: ApiException?) {
        // The response is not read here; on success the list is redrawn from the items it already
        // holds.
        if (ex != null) ToastUtils.show(ex.message) else adapter.notifyDataSetChanged()
    }

    override fun showSummaryMsg(response: SummaryMsgEntity.response?, ex: ApiException?) {
        if (ex != null) ToastUtils.show(ex.message) else adapter.notifyDataSetChanged()
    }

    override fun onReadStatusResult(response: DataResponse<*>?, type: Int, count: Int, ex: ApiException?) {
        // A successful mark-read reloads the summary only, not the last messages.
        if (ex != null) ToastUtils.show(ex.message) else presenter.loadSummary()
    }
}
