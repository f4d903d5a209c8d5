/*
 * MVP contract for one paged news list, whose model is the concrete NewsListModel.
 */
package app.news

import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import lib.business.base.net.exception.ApiException

/**
 * The list of one news type (最新动态 / 产品亮点), paged.
 */
interface NewsListContract {
    abstract class NewsListPresenter : BasePresenter<NewsListView, NewsListModel>() {
        /**
         * newType and pageNum are the same values that NewsListModel.fetchNewsList takes.
         */
        abstract fun loadPage(newType: Int, pageNum: Int)
    }

    interface NewsListView : ViewContract {
        fun onNewsListResult(data: NewListEntity.response?, ex: ApiException?)
    }
}
