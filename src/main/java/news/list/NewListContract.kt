/*
 * Ties the news tab's screen, presenter and model together. The model returns one observable for
 * the banners and one for a page of news of a given type. The view receives each as a nullable
 * response with a nullable ApiException.
 */
package news.list

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import lib.business.base.net.exception.ApiException
import rx.Observable

/**
 * The news tab: its banners and one type of news, paged.
 */
interface NewListContract {
    abstract class NewListModel : BaseModel() {
        abstract fun fetchBanner(): Observable<NewBannerListEntity.response>
        abstract fun fetchNewList(goodNewsType: Int, pageNum: Int): Observable<NewListEntity.response>
    }

    abstract class NewListPresenter : BasePresenter<NewListView, NewListModel>() {
        abstract fun loadBanner()
        abstract fun loadNewList(goodNewsType: Int, pageNum: Int)
    }

    interface NewListView : ViewContract {
        fun showBanner(response: NewBannerListEntity.response?, ex: ApiException?)
        /**
         * Called for each page load, with either argument possibly null.
         */
        fun showNewList(response: NewListEntity.response?, ex: ApiException?)
    }
}
