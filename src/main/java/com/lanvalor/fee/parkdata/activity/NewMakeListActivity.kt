package com.lanvalor.fee.parkdata.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.core.RecyclerViewHelper
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import app.news.NewsListContract
import app.news.NewsListModel
import app.news.NewsListPresenterImpl
import app.R.layout as LayoutIds
import app.R.id as ViewIds
import lib.business.base.net.exception.ApiException
import app.util.ActivityNavigator as ViewFinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import com.lanvalor.lib.views.XXRecyclerView
import fee.ui.totaldata.DataCompareAdapter
import router.ArouterNavigator
import java.io.Serializable

/**
 * 资讯列表  最新动态（1）/产品亮点（其他）
 */
@Route(path = "/feetotaldata/newmakelist")
class NewMakeListActivity :
        BaseActivity<NewsListPresenterImpl, NewsListModel>(),
        NewsListContract.NewsListView, RecyclerViewHelper.LoadingListener {

    //资讯列表类型（最新动态（1）/产品亮点（其他））
    private var type = 0
    /**
     * Looked up lazily, so the first access must come after the content layout from
     * getContentLayoutId is in place.
     */
    private val xRecyclerView by lazy {
        ViewFinder.findView<XXRecyclerView>(this, ViewIds.recyclerView)
    }


    /**
     * The adapter reads type only once, on first access, so initEvents must already have read type
     * from the intent or the adapter keeps the default 0.
     */
    private val dataCompareAdapter by lazy {
        //数据对比
        DataCompareAdapter(xRecyclerView, this, type)
    }

    private val xRecyclerViewHelper by lazy {
        RecyclerViewHelper<Any>(xRecyclerView)
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.activity_new_make_list
    }

    override fun initEvents() {
        // The arguments arrive in a bundle keyed by the route path; getInt gives 0 when "type" is
        // absent, which then selects the product highlights list.
        type = intent.getBundleExtra("/feetotaldata/newmakelist").getInt("type")
    }

    override fun onPostInit() {
        //资讯详情
        dataCompareAdapter.setOnItemClickListener { bean, _ ->
            bean as NewListEntity.ItemBean
            // The clicked item is cast to NewListEntity.ItemBean, and its newsId builds the detail
            // page URL.
            val bundle = Bundle()
            bundle.putString("url", UrlConfig.getNewsDetailUrl(bean.newsId))
            bundle.putString("title", "New资讯详情")
            // The whole item is also passed to the web page as a Serializable extra.
            bundle.putSerializable("extra", bean as Serializable)
            ArouterNavigator.openCommonWeb(this, bundle)
        }

    }

    override fun initViewsAndData() {
        setTitleBarVisible(true)
        // Only type 1 shows the latest news title; every other value, including the default 0,
        // shows product highlights.
        if (type == 1) {
            navigationBar.title = "最新动态"
        } else {
            navigationBar.title = "产品亮点"
        }
        // The consultation button is added only when checkOperation(true, true, false) returns
        // false.
        if (!AppGlobal.checkOperation(true, true, false)) {
            navigationBar.rightTvStr = "合作咨询"
            navigationBar.rightTvView.setTextColor(Color.parseColor("#386DF2"))
            navigationBar.rightTvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            navigationBar.rightTvView.setOnClickListener {
                //合作咨询
                ArouterNavigator.openCoop(this)
            }
        }

        // This activity is the loading listener, so pull-to-refresh calls onReloadRequest and
        // scrolling to the end calls onLoadMore.
        xRecyclerViewHelper.setupWithRefreshLoad(dataCompareAdapter, errorLayout,
                true, true, this)
        // The first load goes through the same path as the empty-state tap, so the loading dialog
        // appears before the request.
        onEmptyClick()
    }

    override fun onEmptyClick() {
        showLoading()
        onReloadRequest()
    }

    /**
     * resetPage() returns the page number for a fresh load.
     */
    override fun onReloadRequest() {
        //资讯列表
        presenter.loadPage(type,
            xRecyclerViewHelper.resetPage()
        )
    }

    /**
     * Uses the helper's current page, which the helper keeps between loads.
     */
    override fun onLoadMore() {
        //资讯列表
        presenter.loadPage(type,
            xRecyclerViewHelper.page
        )
    }

    override fun onNewsListResult(data: NewListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            // A null response gives the helper a null list.
            xRecyclerViewHelper.setDataList(data?.Datalist)
        } else if ("1002" == ex.code) {
            showEmptyState(xRecyclerViewHelper, true)
        } else {
            // For any other error the helper ends its refresh state, and the list stays visible.
            xRecyclerViewHelper.restoreAndFinish()
            xRecyclerView.visibility = View.VISIBLE
        }
    }
}
