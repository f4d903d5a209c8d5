package com.lanvalor.fee.parkdata.activity

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvalor.busineeslib.adapter.AddFixPhotoAdapter
import com.lanvalor.busineeslib.adapter.OnItemDeleteListener
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.MediaEntity
import com.lanvalor.busineeslib.network.bean.UploadEntity
import com.lanvalor.busineeslib.network.bean.fix.AppFixBack
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import com.lanvalor.busineeslib.views.CommonDialog
import com.lanvalor.fee.parkdata.R
import com.lanvalor.fee.parkdata.mvp.fixadd.FixAddContact
import com.lanvalor.fee.parkdata.mvp.fixadd.FixAddModel
import com.lanvalor.fee.parkdata.mvp.fixadd.FixAddPresenter
import com.lanvalor.lib.utils.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import com.ecar.ecarnetwork.http.exception.CommonException
import com.gyf.immersionbar.ImmersionBar

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

class FixAddPhotoActivity : BaseActivity<FixAddPresenter, FixAddModel>(), View.OnClickListener, FixAddContact.View {
    private val etFeedBack by lazy { ViewUtils.findView<EditText>(this, R.id.et_feed_back) }
    private val tvCurSum by lazy { ViewUtils.findView<TextView>(this, R.id.tv_cur_sum) }
    private val tvSubmit by lazy { ViewUtils.findView<Button>(this, R.id.tv_submit) }
    private val etCity: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.et_city) }
    private var curIndex = 0;
    private var total = 0;
    private var uploadEntity: MediaEntity? = null
    private var addFixPhotoAdapter: AddFixPhotoAdapter? = null;
    private val dataList: MutableList<MediaEntity> = mutableListOf();
    private var delPosition = -1;
    private var problemId = -1L;
    private var name = "";
    override fun initView() {
        titleBar.setTitle("报修单")
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.page_bg)))
        etCity.setText(name)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        layoutManager.setAutoMeasureEnabled(true);
        rcyProcessPhotos.layoutManager = layoutManager
        //设置固定大小
        rcyProcessPhotos.setHasFixedSize(true)
        rcyProcessPhotos.itemAnimator = DefaultItemAnimator()
        addFixPhotoAdapter = AddFixPhotoAdapter(this, dataList);
        // The adapter allows at most three photos.
        addFixPhotoAdapter?.setMaxCount(3)
        addFixPhotoAdapter?.setOnItemDeleteListener(object : OnItemDeleteListener {
            override fun onItemDelete(position: Int) {
                // A photo without a url exists only locally and is removed at once; one with a url
                // is first deleted through the presenter (isUp = false), and upLoadOk removes it
                // afterwards.
                if (dataList[position].getUrl().isNullOrEmpty()) {
                    dataList.removeAt(position)
                    addFixPhotoAdapter?.notifyDataSetChanged();
                } else {
                    showLoadingMessage("删除中")
                    delPosition = position
                    (presenter as FixAddPresenter).upLoad(dataList[position].getUrl(), false);
                }
            }

            override fun onItemAdd() {
            }

        })
        //设置adapter
        rcyProcessPhotos.adapter = addFixPhotoAdapter
    }

    override fun initData() {
        super.initData()
        // Falls back to "1" when extras exist without "id", and to 0 when there are no extras; a
        // non-numeric id makes toLong throw.
        problemId = intent?.extras?.getString("id", "1")?.toLong() ?: 0
        name = intent?.extras?.getString("name", "") ?: ""
    }

    override fun initListener() {
        super.initListener()
        titleBar.getmRlBack().setOnClickListener {
            onBackPressed()
        }
        tvSubmit.setOnClickListener(this)
        // Assigning filters replaces any filters already on the field, so only the emoji filter
        // applies here.
        etFeedBack.filters = arrayOf(EmojiExcludeFilter())
        etFeedBack.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the UTF-16 char count against 200, e.g. "12 / 200".
                tvCurSum.text = "${s.toString().length} / 200"
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_fix_add_photo
    }

    override fun showLoading() {
        showProgress()
    }

    /**
     * @isUp 上传/删除
     */
    override fun upLoadOk(resLogin: UploadEntity.response?, ex: CommonException?, isUp: Boolean) {
        if (ex != null) {
            ToastUtils.show(ex.getMsg())
        } else {
            if (isUp) {
                val  url = resLogin?.url
                // Stops the chain; the item stays not uploaded, so the next submit retries it.
                if (url == null) {
                    ToastUtils.show("地址获取异常")
                    dismissLoading()
                    return;
                }
                // Each successful upload marks the in-flight item (uploadEntity) uploaded, then
                // starts the next pending one. doSubmit runs only once no item is left unuploaded.
                curIndex++;
                uploadEntity?.setUrl(url)
                uploadEntity?.setPath(url)
                uploadEntity?.setUpload(true)

                for (item in dataList) {
                    if (!item.isUpload()) {
                        uploadPic(item);
                        return;
                    }
                }
                doSubmit();
            } else {
                // delPosition is read back when the delete response arrives, so its range is
                // checked against the list as it is then.
                if (delPosition >= 0 && delPosition < dataList.size) {
                    dataList.removeAt(delPosition);
                    addFixPhotoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun uploadPic(picEntity: MediaEntity) {
        showLoadingMessage("添加进度" + curIndex + "/" + total)
        uploadEntity = picEntity;
        presenter.upLoad(picEntity.getUploadPath(this), true);
    }

    override fun toFeedBackOk(ex: CommonException?) {
        if (ex != null) {
            ToastUtils.show(ex.getMsg())
        } else {
            ToastUtils.showToast(this, "操作成功", true);
            RxBus.getDefault().post("addFixResult")
            setResult(Activity.RESULT_OK)
            finish();
        }
    }

    override fun dismissLoading() {
        dismissProgress()
    }

    override fun onClick(v: View) {
        if (v.id == tvSubmit.id) {
            if (etCity.text.toString().isNullOrEmpty()) {
                ToastUtils.show("请选择问题类型")
                return;
            }
            // Restart the progress count each time: curIndex starts at the number of photos
            // already uploaded before the first pending one, e.g. three photos with the first
            // already uploaded gives "添加进度1/3". Only the first pending photo is started here;
            // upLoadOk chains the rest.
            curIndex = 0;
            total = 0;
            total = dataList.size;
            for (item in dataList) {
                if (!item.isUpload()) {
                    uploadPic(item)
                    return;
                }
                curIndex++
            }
            doSubmit();
        } else if (etCity.id == v.id) {
            showTypeDialog();
        }
    }

    private fun showTypeDialog() {

    }

    private val logoutDialog by lazy {
        object : CommonDialog(
            this,
            "确定离开当前报修页？",
            "离开后编辑内容无法保存"
        ) {
            override fun rightBtnClick() {
                finish()
            }
        }
    }

    private val rcyProcessPhotos by lazy { ViewUtils.findView<RecyclerView>(this, R.id.rcy_process_photos) }


    private fun showTipDialog() {
        logoutDialog.show()
        logoutDialog.setRightBtn("确定", "#5374EC")
    }

    @Synchronized
    private fun doSubmit() {
        val list = mutableListOf<AppFixBack.ProblemImageDTOS>();
        for ((index, item) in dataList.withIndex()) {
            val problemImageDTOS = AppFixBack.ProblemImageDTOS();
            problemImageDTOS.url = item.getUrl()
            // Image names follow list order: "name0", "name1", and so on.
            problemImageDTOS.name = "name" + index;
            list.add(problemImageDTOS);
        }
        showLoading()
        (presenter as FixAddPresenter).addFix("", 6, problemId.toInt(), "", etFeedBack.text.toString(), "", list);
    }

    override fun setTopColor() {
        super.setTopColor()
        ImmersionBar.with(this)
            .titleBar(ViewUtils.findView<View>(this, R.id.title_bar))
            .keyboardEnable(true)
            .init();

    }

    override fun onBackPressed() {
        // Asks before leaving only when photos were added; typed text alone does not trigger the
        // dialog.
        if (dataList.isEmpty()) {
            super.onBackPressed()
        } else {
            showTipDialog()
        }
    }

    override fun showMsg(s: String?) {
        ToastUtils.show(s)
    }

    class EmojiExcludeFilter : InputFilter {
        /*
     * 参数说明
     * @param source 新输入的字符串
     * @param start 新输入的字符串起始下标
     * @param end 新输入的字符串终点下标
     * @param dest 输入之前文本框内容
     * @param dstart 原内容起始坐标
     * @param dend 原内容终点坐标
     */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Rejects the whole inserted chunk by returning "" if any of its chars is a surrogate
            // (so every char outside the Basic Multilingual Plane) or an OTHER_SYMBOL; returning
            // null keeps the input unchanged.
            if (!start.until(end).none {
                    val type = Character.getType(source[it])
                    type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()
                }
            ) {
                return ""
            }
            return null
        }
    }

    override fun typeListSuccess(response: FixAddProblemListEntity.response?, ex: CommonException?) {

    }

}
