/*
 * Collects a repair report (problem type, remark, photos) and submits it in two stages. Photos
 * come from the camera or the gallery, are copied into the cache directory and sit in dataList as
 * MediaEntity items with only a local path. On submit, onClick starts uploading the first item not
 * yet uploaded. Each upload result in showUploadResult stores the returned url on that item and
 * starts the next, and doSubmit sends the report with all the urls once none is left. Deleting an
 * uploaded photo uses the same presenter call with isUp false, and the item leaves the list only
 * when that response arrives.
 */
package com.lanvalor.fee.parkdata.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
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
import com.lanvalor.busineeslib.views.FaultTypeDialog
import com.lanvalor.fee.parkdata.R
import com.lanvalor.lib.views.NavigationBar
import app.fee.config.UserSession
import app.fee.presenter.repair.RepairContract
import app.fee.presenter.repair.RepairPresenter
import app.fee.presenter.repair.RepairRepository
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util.ActivityNavigator as ViewUtils
import com.gyf.immersionbar.ImmersionBar
import lib.business.base.net.exception.ApiException
import java.io.File

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus

/** The repair form: the problem type, a remark and up to three photos; opened by FixPreAddActivity with extras id, name. */
class FixAddActivity : BaseActivity<RepairPresenter, RepairRepository>(), View.OnClickListener, RepairContract.View {
    private val etFeedBack by lazy { ViewUtils.findView<EditText>(this, R.id.et_feed_back) }
    private val tvCurSum by lazy { ViewUtils.findView<TextView>(this, R.id.tv_cur_sum) }
    private val tvSubmit by lazy { ViewUtils.findView<Button>(this, R.id.tv_submit) }
    private val etCity: TextView by lazy { ViewUtils.findView<TextView>(this, R.id.et_city) }
    /**
     * Number of photos already uploaded in the current submit run; it is both the progress
     * numerator and the index passed to uploadPicture.
     */
    private var curIndex = 0;
    /**
     * Photo count at the time of the last submit tap; it is the progress denominator.
     */
    private var total = 0;
    /**
     * The item whose upload is in flight; showUploadResult writes the returned url into it, so
     * only one upload may run at a time.
     */
    private var uploadEntity: MediaEntity? = null
    private var addFixPhotoAdapter: AddFixPhotoAdapter? = null;
    private val dataList: MutableList<MediaEntity> = mutableListOf();
    /**
     * Position of the photo whose server delete is pending; it keeps its last value after that
     * delete completes.
     */
    private var delPosition = -1;
    /**
     * Taken from the extras, then replaced by the type chosen in typeDialog.
     */
    private var problemId = -1L;
    /**
     * Shown in etCity as the preset problem type; a non-empty name lets submit pass the type check
     * without opening the dialog.
     */
    private var name = "";
    /**
     * Result code whose data uri onActivityResult copies into a cache file; it equals the gallery
     * type 1 used by requestPhoto.
     */
    val pickImageRequestCode = 1
    /**
     * Result code whose thumbnail Bitmap onActivityResult saves as a JPEG.
     */
    private val takePhotoRequestCode = 2

    /**
     * initData must run before initView, which shows name in etCity.
     */
    override fun initViewsAndData() {
        initData()
        initView()
        initListener()
    }

    private fun initView() {
        navigationBar.setTitle("报修单")
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.page_bg)))
        etCity.setText(name)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        layoutManager.setAutoMeasureEnabled(true);
        rcyProcessPhotos.layoutManager = layoutManager
        //设置固定大小
        rcyProcessPhotos.setHasFixedSize(true)
        rcyProcessPhotos.itemAnimator = DefaultItemAnimator()
        // Built on dataList; every change to that list below is followed by notifyDataSetChanged.
        addFixPhotoAdapter = AddFixPhotoAdapter(this, dataList);
        // The adapter allows at most three photos.
        addFixPhotoAdapter?.setMaxCount(3)
        addFixPhotoAdapter?.setOnItemDeleteListener(object : OnItemDeleteListener {
            override fun onItemDelete(position: Int) {
                // A photo without a url exists only locally and is removed at once; one with a url
                // is first deleted through the presenter (isUp = false), and showUploadResult removes it
                // afterwards.
                if (dataList[position].getUrl().isNullOrEmpty()) {
                    dataList.removeAt(position)
                    addFixPhotoAdapter?.notifyDataSetChanged();
                } else {
                    showLoadingWithText("删除中")
                    delPosition = position
                    // Passes the stored url as the picture and the position as the index, with
                    // isUp false marking a delete.
                    presenter.uploadPicture(dataList[position].getUrl(), null, position, false);
                }
            }

            override fun onItemAdd() {
                // Type 2 takes a photo, type 1 picks one from the gallery (PermissionCallback).
                AlertDialog.Builder(this@FixAddActivity)
                    .setItems(arrayOf("拍照", "从相册选择")) { _, which -> requestPhoto(if (which == 0) 2 else 1) }
                    .show()
            }

        })
        //设置adapter
        rcyProcessPhotos.adapter = addFixPhotoAdapter
    }

    private fun initData() {
        // Falls back to "1" when extras exist without "id", and to 0 when there are no extras; a
        // non-numeric id makes toLong throw.
        problemId = intent?.extras?.getString("id", "1")?.toLong() ?: 0
        name = intent?.extras?.getString("name", "") ?: ""
    }

    private fun initListener() {
        navigationBar.setClickCallback(object : NavigationBar.ClickCallback {
            override fun onRightClick() {
            }

            override fun onBackClick() {
                onBackPressed()
            }
        })
        tvSubmit.setOnClickListener(this)
        etCity.setOnClickListener(this)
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

    override fun getContentLayoutId(): Int {
        return R.layout.activity_fix_add_photo
    }

    /**
     * type doubles as the permission request code: 2 asks for CAMERA, and any other value asks for
     * READ_EXTERNAL_STORAGE.
     */
    private fun requestPhoto(type: Int) {
        val permission = if (type == 2) Manifest.permission.CAMERA else Manifest.permission.READ_EXTERNAL_STORAGE
        PermissionHelper.getInstance().requestPermissions(this, type, arrayOf(permission), PermissionCallback(type, this))
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app returns only a small Bitmap in the result's
     * "data" extra, which onActivityResult saves.
     */
    fun takePhoto() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), takePhotoRequestCode)
    }

    /** Only the gallery (1) and the camera (2) are asked for here. */
    fun handlePermissionGranted() {
    }

    /** The picked or taken photo is copied to a file of its own, shown and uploaded from there. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // A name built from nanoTime keeps each photo's copy apart from earlier ones.
        val file = File(cacheDir, "fix_${System.nanoTime()}.jpg")
        when (requestCode) {
            // Gallery result: the content at the returned uri is streamed into the file, and a
            // null uri or stream throws on the !! operator.
            pickImageRequestCode -> contentResolver.openInputStream(data.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // Camera result: the thumbnail is written as a JPEG at quality 90.
            takePhotoRequestCode -> file.outputStream().use { (data.extras!!.get("data") as Bitmap).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            else -> return
        }
        // The new item has a local path and no url, so deleting it removes it locally.
        dataList.add(MediaEntity(file.path))
        addFixPhotoAdapter?.notifyDataSetChanged()
    }

    /**
     * @isUp 上传/删除
     */
    override fun showUploadResult(resLogin: UploadEntity.response?, ex: ApiException?, picture: String, index: Int, isUp: Boolean) {
        if (ex != null) {
            // A failed upload or delete leaves the list as it is; a later submit starts again from
            // the first item not uploaded.
            ToastUtils.show(ex.message)
        } else {
            if (isUp) {
                val  url = resLogin?.url
                // Stops the chain; the item stays not uploaded, so the next submit retries it.
                if (url == null) {
                    ToastUtils.show("地址获取异常")
                    hideLoading()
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
                // Reached only when every item in dataList is marked uploaded.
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

    /**
     * Shows progress such as "添加进度1/3", remembers the item for showUploadResult and uploads from
     * its local path with curIndex as the index.
     */
    private fun uploadPic(picEntity: MediaEntity) {
        showLoadingWithText("添加进度" + curIndex + "/" + total)
        uploadEntity = picEntity;
        presenter.uploadPicture(picEntity.path, null, curIndex, true);
    }

    /**
     * On success it posts "addFixResult" on RxBus, returns RESULT_OK to the caller and closes; on
     * failure the form stays open with its photos.
     */
    override fun showSubmitResult(ex: ApiException?) {
        if (ex != null) {
            ToastUtils.show(ex.message)
        } else {
            ToastUtils.show(this, "操作成功", true);
            RxBus.getDefault().post("addFixResult")
            setResult(Activity.RESULT_OK)
            finish();
        }
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun onClick(v: View) {
        if (v.id == tvSubmit.id) {
            // The type text, from name or from the dialog, must be non-empty before anything is
            // uploaded.
            if (etCity.text.toString().isNullOrEmpty()) {
                ToastUtils.show("请选择问题类型")
                return;
            }
            // Restart the progress count each time: curIndex starts at the number of photos
            // already uploaded before the first pending one, e.g. three photos with the first
            // already uploaded gives "添加进度1/3". Only the first pending photo is started here;
            // showUploadResult chains the rest.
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
            // With no photos, or with all of them already uploaded, the report goes out at once.
            doSubmit();
        } else if (etCity.id == v.id) {
            showTypeDialog();
        }
    }

    private fun showTypeDialog() {
        typeDialog.showWithNaviHeight(ImmersionBar.getNavigationBarHeight(this))
    }

    /** Chips of UserSession's problem tree; with no tree yet it asks for it (id 0). */
    private val typeDialog by lazy {
        FaultTypeDialog(this, ImmersionBar.getNavigationBarHeight(this)).apply {
            setListener { typeName, id ->
                if (id == 0L) {
                    presenter.loadProblemList("problem")
                } else {
                    // Choosing a type sets both the shown name and the problemId that doSubmit
                    // sends.
                    etCity.text = typeName
                    problemId = id
                }
            }
        }
    }

    private val leaveDialog by lazy { LeaveConfirmDialog(this) }

    private val rcyProcessPhotos by lazy { ViewUtils.findView<RecyclerView>(this, R.id.rcy_process_photos) }


    private fun showTipDialog() {
        leaveDialog.show()
        leaveDialog.setRightTextWithColor("确定", "#5374EC")
    }

    /**
     * Builds one image entry per photo, in list order, from its url, then shows loading and
     * submits the remark text and problemId; showSubmitResult receives the outcome.
     */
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
        // problemId.toInt() keeps only the low 32 bits, so an id above Int.MAX_VALUE arrives
        // changed.
        presenter.submitFix("", 6, problemId.toInt(), "", etFeedBack.text.toString(), "", list);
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

    /**
     * Presenter messages are shown as a toast.
     */
    override fun onMessage(s: String?) {
        ToastUtils.show(s)
    }

    /**
     * Example: a single emoji such as U+1F600 arrives as two surrogate chars and is dropped;
     * pasting "ok" followed by an emoji drops the whole paste, "ok" included.
     */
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

    override fun showProblemList(response: FixAddProblemListEntity.response?, ex: ApiException?) {
        // Only a non-null response is cached in UserSession, but the dialog receives the response
        // even when it is null after an error.
        response?.let { UserSession.getInstance().problemInfo = it }
        typeDialog.setData(response)
    }

}
