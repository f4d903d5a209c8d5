/*
 * Paged list of notices. RecyclerViewHelper drives refresh and load-more and calls back
 * onReloadRequest and onLoadMore. Each of these asks the presenter for a page of type 4, and the
 * presenter's answer comes to onMessageListResult. A tap marks the notice read and opens its page
 * in the common web screen.
 */
package com.cyvarel.fragment

import android.os.Bundle
import app.R
import app.core.RecyclerViewHelper
import app.fee.config.UrlConfig
import app.message.MessageListContract
import app.message.MessageListModelImpl
import app.message.MessageListPresenterImpl
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.base.DataResponse
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import lib.business.base.net.exception.ApiException
import router.ArouterNavigator

/**
 * The notice messages (type 4), paged, in the message list's rows; a tap opens the notice page
 * and marks it read.
 */
@Route(path = "/message/bannerfragment")
class MsgBannerFragment : BaseFragment<MessageListPresenterImpl, MessageListModelImpl>(),
    MessageListContract.MessageListView, RecyclerViewHelper.LoadingListener {

    private lateinit var helper: RecyclerViewHelper<*>

    override fun getLayoutId(): Int = R.layout.fragment_msg_banner

    override fun initViews() {
        val list = findView<XRecyclerView>(R.id.xRecyclerView)
        val adapter = object : BaseRecyclerAdapter<MsgListEntity.ItemBean>(list, context) {
            override fun getLayoutId(): Int = R.layout.item_message

            override fun bindItem(holder: CommonViewHolder, item: MsgListEntity.ItemBean) {
                holder.setTextString(R.id.tv_time, item.createTime)
                holder.setTextString(R.id.tv_title, item.msgTitle)
                holder.setTextString(R.id.tv_msg, item.msgContent)
            }
        }
        adapter.setOnItemClickListener { item, _ ->
            val bean = item as MsgListEntity.ItemBean
            // The read mark is sent before the page opens, and its result is ignored below.
            presenter.updateReadStatus(bean.msgUserId.toLong())
            val params = Bundle()
            params.putString("title", bean.msgTitle)
            // The web page url is built from the message id, while the read mark uses the separate
            // msgUserId.
            params.putString("url", UrlConfig.getNoticeUrl(bean.msgId))
            ArouterNavigator.openCommonWeb(context, params)
        }
        // This fragment is passed as the LoadingListener that receives refresh and load-more.
        helper = RecyclerViewHelper<Any>(list).setupWithRefreshLoad(adapter, null, true, true, this)
    }

    override fun initData() {
        // The first load starts from resetPage, just as onReloadRequest does.
        presenter.loadPage(TYPE_NOTICE, helper.resetPage())
    }

    public override fun onReloadRequest() {
        presenter.loadPage(TYPE_NOTICE, helper.resetPage())
    }

    override fun onLoadMore() {
        // Load-more asks for helper.page without resetting it.
        presenter.loadPage(TYPE_NOTICE, helper.page)
    }

    override fun onMessageListResult(response: MsgListEntity.response?, ex: ApiException?) {
        if (ex != null) {
            ToastUtils.show(ex.message)
            // restoreAndFinish runs only on failure; on success, a null response hands null to
            // setDataList.
            helper.restoreAndFinish()
        } else {
            helper.setDataList(response?.Datalist)
        }
    }

    override fun onReadStatusResult(response: DataResponse<*>?, msgUserId: Long, ex: ApiException?) {
    }

    companion object {
        private const val TYPE_NOTICE = 4
    }
}
