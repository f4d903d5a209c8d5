/*
 * Drives the news list screen's two independent requests, banners and one page of news. Each
 * subscribes with a ResponseSubscriber whose success and both error callbacks forward to a view
 * method and then hide loading, and each subscription is added to rxManager.
 */
package news.list

import app.fee.config.AppGlobal
import lib.business.base.net.exception.ApiException
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.news.NewBannerListEntity
import com.lanvalor.busineeslib.network.bean.news.NewListEntity

class NewListPresenterImpl : NewListContract.NewListPresenter() {

    override fun loadBanner() {
        val subscription = model.fetchBanner()
                .subscribe(object : ResponseSubscriber<NewBannerListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: NewBannerListEntity.response) {
                        // Unlike the list, the banner view gets the whole response object rather
                        // than its data field.
                        view.showBanner(response, null)
                        view.hideLoading()
                    }

                    // Both error kinds produce the same call: a null banner plus the exception.
                    override fun handleRequestError(ex: ApiException) {
                        view.showBanner(null, ex)
                        view.hideLoading()
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.showBanner(null, ex)
                        view.hideLoading()
                    }
                })
        rxManager.add(subscription)
    }

    override fun loadNewList(goodNewsType: Int, pageNum: Int) {
        // pageNum and goodNewsType pass through unchanged; the presenter keeps no paging state of
        // its own.
        val subscription = model.fetchNewList(goodNewsType, pageNum)
                .subscribe(object : ResponseSubscriber<NewListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: NewListEntity.response) {
                        view.showNewList(response.data, null)
                        view.hideLoading()
                    }

                    override fun handleRequestError(ex: ApiException) {
                        // A failed page reaches the view as null data with the exception, same as
                        // a network error.
                        view.showNewList(null, ex)
                        view.hideLoading()

                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.showNewList(null, ex)
                        view.hideLoading()
                    }

                })
        rxManager.add(subscription)
    }


}
