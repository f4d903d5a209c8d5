/*
 * Loads one page of news of the given type through the model and reports either the data or the
 * failure to the view. Loading is hidden after each outcome, and the subscription is added to
 * rxManager.
 */
package app.news

import app.fee.config.AppGlobal
import com.lanvalor.busineeslib.base.ResponseSubscriber
import com.lanvalor.busineeslib.network.bean.news.NewListEntity
import lib.business.base.net.exception.ApiException

class NewsListPresenterImpl : NewsListContract.NewsListPresenter() {

    /**
     * newType:新闻的类型
     * pageNum:页码
     */
    override fun loadPage(newType: Int, pageNum: Int) {
        // In every branch here the view callback runs before hideLoading, so the view receives the
        // result while the loading indicator is still showing.
        val subscription = (model.fetchNewsList(newType, pageNum)
                .subscribe(object : ResponseSubscriber<NewListEntity.response>(AppGlobal.application, view) {
                    override fun onSuccess(response: NewListEntity.response) {
                        view.onNewsListResult(response.data, null)
                        view.hideLoading()
                    }

                    // Both error kinds reach the view in the same form, null data plus the
                    // ApiException, so any distinction between them must come from the exception
                    // itself.
                    override fun handleRequestError(ex: ApiException) {
                        view.onNewsListResult(null, ex)
                        view.hideLoading()
                    }

                    override fun handleNetworkError(ex: ApiException) {
                        view.onNewsListResult(null, ex)
                        view.hideLoading()
                    }
                }))
        rxManager.add(subscription)
    }
}
