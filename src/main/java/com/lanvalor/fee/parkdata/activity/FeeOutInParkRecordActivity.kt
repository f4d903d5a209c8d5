/*
 * Shows a searchable list of park in/out records fetched through the presenter, and opens a
 * record's detail page in a web view when one is tapped. initViewsAndData sets up the
 * RecyclerViewHelper and sends the first request. onFreeOutRecordsResult stores the returned list
 * in allList, and the text watcher filters that list locally by plate number on each keystroke.
 * Pressing search or done on the keyboard instead asks the server again, using keyStr as the key.
 * A soft-keyboard listener toggles the vSearch overlay, the cursor and focus, and animates the
 * input field's width.
 */
package com.lanvalor.fee.parkdata.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity.ItemBean
import com.jcodecraeer.xrecyclerview.XRecyclerView

import app.core.RecyclerViewHelper
import app.text.SoftKeyBoardListener
import app.fee.config.AppGlobal
import app.fee.config.UrlConfig
import router.ArouterNavigator
import app.core.fee.totaldata.R
import app.core.fee.totaldata.adapter.OutInParkRecordAdapter
import app.fee.freeoutpark.FreeOutParkContract
import app.fee.freeoutpark.FreeOutParkModel
import app.fee.freeoutpark.FreeOutParkPresenterImpl
import app.util.CollectionUtils
import app.util.ToastUtils
import lib.business.base.net.exception.ApiException
import android.animation.ValueAnimator
import ext.ui.widget.core.util.DensityUtil
import widget.input.keyboard.helper.utils.KeyboardUtils

@Route(path = "/feetotaldata/outinparkrecordactivity")
class FeeOutInParkRecordActivity : BaseActivity<FreeOutParkPresenterImpl, FreeOutParkModel>(), FreeOutParkContract.FreeOutParkView, RecyclerViewHelper.LoadingListener {
    private val etInputContent by lazy { findViewById<EditText>(R.id.et_input_content) }
    private val tvSearch by lazy { findViewById<TextView>(R.id.tv_search) }
    /**
     * keyStr holds the current input text and serves two roles: it is the local filter key and the
     * keyword sent with every request.
     */
    private var keyStr = ""
    private val mXRecyclerView by lazy { findViewById<XRecyclerView>(R.id.mXRecyclerView) }
    private val mAdapter by lazy { OutInParkRecordAdapter(mXRecyclerView, this, true) }
    private val mXRecyclerViewHelper by lazy { RecyclerViewHelper<Any>(mXRecyclerView) }
    /**
     * Each successful response's Datalist replaces allList, and filterList always works from it.
     */
    private var allList: MutableList<ItemBean> = ArrayList()
    /**
     * keyStrList is created on the first non-empty filter and is cleared and reused after that, so
     * the helper receives the same list instance each time.
     */
    private var keyStrList: MutableList<ItemBean>? = null
    private val vSearch by lazy { findViewById<View>(R.id.v_search) }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.act_fee_out_park_data
    }

    override fun initViewsAndData() {
        navigationBar.setTitle(getString(R.string.fee_out_in_park_record))
        navigationBar.show()
        // The cursor stays hidden until onKeyboardShown turns it back on.
        etInputContent.setCursorVisible(false)
        mXRecyclerViewHelper.setup(mAdapter, errorLayout, this)
        showLoading()
        onReloadRequest()
    }

    override fun onEmptyClick() {
        super.onEmptyClick()
        showLoading()
        onReloadRequest()
    }

    override fun onPostInit() {
        super.onPostInit()
        tvSearch.setOnClickListener() {
            // 显示软键盘
            KeyboardUtils.showKeyboard(this)
        }

        // The listener returns true for every action id, so the editor's default handling is
        // consumed even for actions other than search and done.
        etInputContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                // 隐藏软键盘
                KeyboardUtils.hideKeyboardFrom(etInputContent, this@FeeOutInParkRecordActivity)
                showLoading()
                onReloadRequest()
            }
            true
        }
        etInputContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Filtering runs on each keystroke against allList only, with no network call; an
            // empty string hands back allList itself.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                keyStr = s.toString()
                mXRecyclerViewHelper.setDataList(filterList(keyStr))
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        SoftKeyBoardListener.attach(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun onKeyboardHidden(height: Int) {
                vSearch.visibility = View.GONE
                animateSearchBar(false)
                etInputContent.setCursorVisible(false)
                etInputContent.clearFocus()
            }

            override fun onKeyboardShown(height: Int) {
                vSearch.visibility = View.VISIBLE
                animateSearchBar(true)
                etInputContent.setCursorVisible(true)
                etInputContent.setFocusable(true)
                etInputContent.setFocusableInTouchMode(true)
                etInputContent.requestFocus()
            }
        })

        // The clicked item's inSerial builds the detail URL that is passed to the common web page
        // together with a fixed title.
        mAdapter.setOnItemClickListener { o, position->
            val parentItem = o as ItemBean
            val bundle = Bundle()
            bundle.putString("url", UrlConfig.getRecordDetailUrl(parentItem.inSerial))
            bundle.putString("title", "停车记录")
            ArouterNavigator.openCommonWeb(this, bundle)
        }

        // vSearch is made visible only while the keyboard is up, so taps on the list beneath it
        // are swallowed during typing.
        vSearch.setOnTouchListener { v, event ->//实现事件全部拦截消费，使上层View感受不到触摸事件
            true
        }
    }

    override fun onReloadRequest() {
        // The page argument is whatever resetPage() returns, and the three trailing arguments are
        // always "", "" and null here, as in onLoadMore.
        presenter.requestFreeOutRecords(keyStr, AppGlobal.parkGuid, mXRecyclerViewHelper.resetPage(),
                "", "", null)
    }

    override fun onLoadMore() {
        // If no items are loaded yet, load-more falls back to a full reload instead of requesting
        // the helper's current page.
        if (!CollectionUtils.isEmpty(mAdapter.items)) {
            presenter.requestFreeOutRecords(keyStr, AppGlobal.parkGuid, mXRecyclerViewHelper.page,
                    "", "", null)
        } else {
            onReloadRequest()
        }
    }

    /**
     * A null msg means success, and a null response or Datalist leaves the current list untouched.
     * Error code "1002" shows the empty state. Any other error toasts the message, restores the
     * helper and keeps the list visible.
     */
    override fun onFreeOutRecordsResult(response: FreeOutInParkRecordEntity.response?, msg: ApiException?) {
        if (null == msg) {
            if (response != null && response.Datalist != null) {
                allList = response.Datalist
                mXRecyclerViewHelper.setDataList(allList)
            }
        } else {
            if ("1002" == msg.code){
                showEmptyState(mXRecyclerViewHelper, false)
            }else{
                ToastUtils.show(msg.message)
                mXRecyclerViewHelper.restoreAndFinish()
                mXRecyclerView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboardFrom(etInputContent,this)
    }

    /**
     * 展开/还原 输入框动画
     */
    private fun animateSearchBar(isExpand: Boolean) {
        // The width is read once when the animation starts, so every frame offsets from that
        // starting width instead of compounding its changes.
        val with = etInputContent.getWidth().toFloat()
        val value = ValueAnimator.ofFloat(0.0f, 1.0f)
        if (isExpand) {
            tvSearch.visibility = View.VISIBLE
        }
        // f runs over the 0 to 1 range given to ofFloat. Expanding fades tvSearch in and slides it
        // from p to 0, and collapsing reverses both.
        value.addUpdateListener { animation: ValueAnimator ->
            val f = animation.animatedValue as Float
            val p = DensityUtil.dpToPx(this, 64f)
            val offsetX = (f * p)
            // Example at f = 0.5 while expanding: the field's width becomes the start width minus
            // 23dp in pixels, tvSearch is at half opacity, and tvSearch sits 32dp right of its
            // resting position.
            val delta = (DensityUtil.dpToPx(this, 46f) * f)
            var targetW: Double
            if (isExpand) {
                targetW = with.toDouble() - delta
                tvSearch.alpha = f
                tvSearch.translationX = p - offsetX
            } else {
                targetW = with.toDouble() + delta
                tvSearch.alpha = 1 - f
                tvSearch.translationX = offsetX
            }
            etInputContent.layoutParams.width = targetW.toInt()
            etInputContent.requestLayout()
        }

        value.duration = 300
        value.start()

    }

    /**
     * Matching ignores case and compares inCarNo when isOut is 0, otherwise outCarNo. Items with
     * an empty inCarNo are skipped even when isOut is nonzero. Example: key "a1" matches an entry
     * record whose inCarNo is "XA12".
     */
    private fun filterList(key: String): List<ItemBean>? {
        val size = key.length
        if (size == 0) {
            return allList
        }
        if (keyStrList == null) {
            keyStrList = ArrayList()
        } else {
            keyStrList!!.clear()
        }
        allList.forEach {
            if ("" == it.inCarNo) {
                return@forEach
            }
            //0进 1出
            if (it.isOut == 0 && it.inCarNo.lowercase().contains(key.lowercase())) {
                keyStrList?.add(it)
            }
            if (it.isOut != 0 && it.outCarNo.lowercase().contains(key.lowercase())) {
                keyStrList?.add(it)
            }
        }
        // On at least one match vSearch is hidden so the list takes touches again; with no matches
        // the overlay is left as it is and an empty list is returned.
        if ((keyStrList?.size ?: 0) > 0) {
            vSearch.visibility = View.GONE
        }
        return keyStrList

    }
}
