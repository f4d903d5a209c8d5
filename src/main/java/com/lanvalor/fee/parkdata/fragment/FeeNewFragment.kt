/*
 * Shows a news banner above a paged list of the latest news. initData asks for the banner and the
 * first page. RecyclerViewHelper keeps the page number and calls back onReloadRequest for a
 * refresh and onLoadMore for the next page. The presenter answers through showBanner and
 * showNewList. Taps on a banner or a list item open that item in the common web page through
 * openDetail.
 */
package com.lanvalor.fee.parkdata.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.core.RecyclerViewHelper
import app.fee.config.UrlConfig
import app.fee.contract.ItemView
import app.fee.contract.ViewHolderHost
import com.alibaba.android.arouter.facade.annotation.Route
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lanvalor.busineeslib.base.BaseFragment
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import com.lanvalor.fee.parkdata.views.BannerPager
import fee.ui.totaldata.DataCompareAdapter
import image.loader.ImageLoader
import lib.business.base.net.exception.ApiException
import news.list.NewListContract
import news.list.NewListModelImpl
import news.list.NewListPresenterImpl
import router.ArouterNavigator
import java.io.Serializable

/**
 * 资讯：轮播图 + 最新动态列表（分页），"更多" 打开该类型的资讯列表
 */
@Route(path = "/feetotaldata/newfragment")
class FeeNewFragment : BaseFragment<NewListPresenterImpl, NewListModelImpl>(),
        NewListContract.NewListView, RecyclerViewHelper.LoadingListener {

    companion object {
        //最新动态
        const val NEWS_TYPE = 1
    }

    private val bannerPager by lazy { findView<BannerPager<NewBannerListEntity.ItemBean>>(R.id.banner_pager) }
    private val xRecyclerView by lazy { findView<XRecyclerView>(R.id.rv_news) }
    private val newsAdapter by lazy { DataCompareAdapter(xRecyclerView, requireActivity(), NEWS_TYPE) }
    private val xRecyclerViewHelper by lazy { RecyclerViewHelper<Any>(xRecyclerView) }

    private val bannerHost = object : ViewHolderHost<ItemView<NewBannerListEntity.ItemBean>> {
        override fun getViewHolder() = object : ItemView<NewBannerListEntity.ItemBean> {
            // Inflated without a parent, so the layout params of the item's root view are not
            // applied.
            override fun createView(): View = LayoutInflater.from(requireActivity()).inflate(R.layout.item_news_banner, null)

            override fun bindView(view: View, data: NewBannerListEntity.ItemBean, position: Int) {
                view.findViewById<TextView>(R.id.tv_banner_title).text = data.title
                ImageLoader.loadRoundedImage(view.findViewById<ImageView>(R.id.iv_banner_image), data.homeImage, 8)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_news

    override fun initViews() {
        findView<View>(R.id.tv_news_more).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", NEWS_TYPE)
            ArouterNavigator.openNewMakeList(requireActivity(), bundle)
        }
        newsAdapter.setOnItemClickListener { bean, _ ->
            bean as NewListEntity.ItemBean
            openDetail(bean.newsId, bean)
        }
        xRecyclerViewHelper.setupWithRefreshLoad(newsAdapter, null, true, true, this)
    }

    override fun initData() {
        presenter.loadBanner()
        onReloadRequest()
    }

    override fun onReloadRequest() {
        // resetPage hands over the first page number for a refresh.
        presenter.loadNewList(NEWS_TYPE, xRecyclerViewHelper.resetPage())
    }

    override fun onLoadMore() {
        presenter.loadNewList(NEWS_TYPE, xRecyclerViewHelper.page)
    }

    override fun showBanner(response: NewBannerListEntity.response?, ex: ApiException?) {
        // A null response or list, e.g. after an error, leaves the banner as it was.
        val banners = response?.Datalist ?: return
        // it is the data index from BannerViewPager, already reduced from the looping page number.
        bannerPager.setOnItemClickListener { openDetail(banners[it].newsId, banners[it]) }
        bannerPager.setData(banners, bannerHost)
        bannerPager.startAutoPlay()
    }

    override fun showNewList(response: NewListEntity.response?, ex: ApiException?) {
        if (ex == null) {
            // A successful answer goes to setDataList even when its list is null.
            xRecyclerViewHelper.setDataList(response?.Datalist)
        } else {
            // On error nothing is added; restoreAndFinish is called instead.
            xRecyclerViewHelper.restoreAndFinish()
        }
    }

    //资讯详情
    private fun openDetail(newsId: String, item: Serializable) {
        // url, title and extra are the keys WebActivity reads from its route bundle; the tapped
        // item travels as extra.
        val bundle = Bundle()
        bundle.putString("url", UrlConfig.getNewsDetailUrl(newsId))
        bundle.putString("title", "New资讯详情")
        bundle.putSerializable("extra", item)
        ArouterNavigator.openCommonWeb(requireActivity(), bundle)
    }
}
