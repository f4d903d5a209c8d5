/*
 * Shows a live camera preview for licence-plate recognition and returns to the calling screen the
 * first plate that reads the same on two recognitions in a row. initView reads the park name,
 * free-space count and direction from the launching intent, then asks for camera permission. Only
 * a full grant creates the CameraPreviews view, and its callback feeds onPlatesRecognized. Once a
 * plate is confirmed, a pool thread watermarks, compresses and Base64-encodes the preview bitmap
 * into a CarNoInfo, and the UI thread returns it through setResult and finish. The torch button
 * and the permission dialog both depend on the current preview and on inType.
 */
package com.lanvalor.fee.parkdata.activity.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.util.Base64
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.BaseView
import com.lanvalor.busineeslib.utils.PermissionUtil
import com.lanvalor.busineeslib.views.CommonDialog
import com.lanvalor.fee.parkdata.R
import com.lanvalor.fee.parkdata.bean.CarNoInfo
import com.lanvalor.lib.utils.BitmapUtil
import com.lanvalor.lib.utils.ThreadPoolManager
import com.lanvalor.lib.utils.TimeUtil
import com.lanvalor.lib.utils.ToastUtil
import com.lanvalor.lib.utils.ViewUtil
import com.gyf.immersionbar.ImmersionBar
import com.hyperai.hyperlpr3.HyperLPR3
import com.hyperai.hyperlpr3.bean.Plate
import java.io.Serializable

/**
 * 车牌识别页面
 */
class CameraActivity : BaseActivity<BasePresenter<BaseView, Any>, BaseModel>() {
    //点击闪光灯防抖
    private var lastClickTime = 0L

    //闪光灯是否打开
    private var isFlashOn = false
    /**
     * Created once by showTipDialog and reused for every later permission prompt, so only inType
     * changes between showings.
     */
    private var commonDialog: CommonDialog? = null

    //相机预览view
    private var cameraPreview: CameraPreviews? = null

    //余位
    private var remainCarNum = 0

    //当前车牌识别数
    private var curCount = 0

    //识别次数
    private val sureCount = 2

    //是否获取了当前权限
    private var isGrantedAll = false

    //权限类型 1：未同意的权限  2：拒绝 不在提示的权限
    private var inType = 1

    private var parkName = ""

    //车辆类型，默认 in
    private var type = "in"

    //上一次识别出来的车牌号
    private var oldCarNo = ""

    /**
     * Each view is looked up on first access and then cached by lazy.
     */
    private val previewFl by lazy { ViewUtil.findView<FrameLayout>(this, R.id.fl_preview) }
    private val tvOpen by lazy { ViewUtil.findView<TextView>(this, R.id.tv_open) }
    private val tvNavTitle by lazy { ViewUtil.findView<TextView>(this, R.id.tv_nav_title) }
    private val tvParkName by lazy { ViewUtil.findView<TextView>(this, R.id.tv_park_name) }
    private val tvCurSum by lazy { ViewUtil.findView<TextView>(this, R.id.tv_cur_sum) }
    private val ivNavBack by lazy { ViewUtil.findView<ImageView>(this, R.id.iv_nav_back) }

    override fun setTopColor() {
        ImmersionBar.with(this).navigationBarColor(R.color.navigation_bar).fitsSystemWindows(true)
            .statusBarColor(R.color.status_bar).init()
    }

    /**
     * 打开摄像头
     */
    private fun openCamera() {
        cameraPreview = CameraPreviews(this).apply {
            setCarInfoBack { plates -> onPlatesRecognized(plates) }
        }
        previewFl.addView(cameraPreview)
    }

    override fun onResume() {
        super.onResume()
        // The null check stops a second preview being added when the permission callback has
        // already opened the camera, and lets a preview dropped in onPause be rebuilt here.
        if (isGrantedAll && cameraPreview == null) {
            openCamera()
        }
    }

    /**
     * 判断是否支持闪光灯
     */
    private fun supportFlash(): Boolean {
        if (null == cameraPreview) {
            return false
        }
        val camera = cameraPreview!!.cameraInstance
        val parameters: Camera.Parameters = camera.parameters
        val flashModes = parameters.supportedFlashModes
        if (flashModes == null) {
            return false
        }
        // Only torch mode counts, so a camera that lists other flash modes but no torch mode is
        // reported as unsupported.
        for (mode in flashModes) {
            if (Camera.Parameters.FLASH_MODE_TORCH == mode) {
                return true
            }
        }
        return false
    }

    /**
     * 打开和关闭闪光灯
     *
     * @param isClose true关闭闪光灯  false打开闪光灯
     */
    private fun switchLight(isClose: Boolean) {
        if (null == cameraPreview) {
            return
        }
        val camera = cameraPreview!!.cameraInstance
        val parameter = camera.parameters
        // Any mode other than off is treated as lit, and a request for the state the camera is
        // already in returns without touching the parameters.
        if (parameter.flashMode == Camera.Parameters.FLASH_MODE_OFF) {
            if (isClose) {
                return
            }
            parameter.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        } else {
            if (!isClose) {
                return
            }
            parameter.flashMode = Camera.Parameters.FLASH_MODE_OFF
        }
        // If applying the parameters throws, isFlashOn and the button label keep their old values,
        // so the UI still matches the last state that was applied.
        try {
            camera.parameters = parameter
            isFlashOn = !isClose
            tvOpen.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isFlashOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off,
                0,
                0
            )
            tvOpen.text = if (isFlashOn) "点击关闭" else "点击照亮"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the preview lets go of the camera, and dropping the reference makes onResume
        // build a new preview. Flash and save calls return early while it is null.
        stopPreview()
        cameraPreview = null
    }

    /**
     * 停止预览
     */
    private fun stopPreview() {
        previewFl.removeAllViews()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun initView() {
        showTitleBar(false)
        val bundle = intent.getBundleExtra("/feetotaldata/cameraactivity")
        bundle?.let {
            parkName = it.getString("parkName", "")
            remainCarNum = it.getInt("remainCarNum", 0)
            // When the bundle exists but has no type key, this overwrites the "in" default with an
            // empty string.
            type = it.getString("type", "")
            tvParkName.text = parkName
            tvCurSum.text = "余位：$remainCarNum"
        }
        tvOpen.setOnClickListener {
            // Taps within 500 ms of the last accepted tap are ignored, so a double tap cannot
            // toggle the torch on and straight back off.
            if (lastClickTime == 0L || System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis()
                if (supportFlash()) {
                    // Passing the current state toggles it: when the torch is on, isClose is true
                    // and the torch turns off, and when it is off the torch turns on.
                    switchLight(isFlashOn)
                } else {
                    ToastUtil.show("不支持闪光灯")
                }
            }
        }
        ivNavBack.setOnClickListener {
            onBackPressed()
        }
        if (!isGrantedAll) requestCameraPermission()
    }

    /**
     * 获取车牌颜色，和获取车牌类型一起使用
     */
    private fun getCarColor(type: Int): String {
        val carColor: String
        carColor = if (type != -1) {
            // The plate type indexes HyperLPR3's type names, and the first character becomes the
            // colour only if it is one of the five listed, e.g. a name starting with 蓝 gives "蓝色";
            // any other name gives "".
            val carType = HyperLPR3.PLATE_TYPE_MAPS[type]
            if ("黄白蓝黑绿".contains(carType.substring(0, 1))) {
                "${carType[0]}色"
            } else {
                ""
            }
        } else {
            ""
        }
        return carColor
    }

    /**
     * 识别成功回调，识别2次，确保准确
     * @param plates 结果集合
     */
    private fun onPlatesRecognized(plates: Array<Plate>) {
        // Once two matching reads have triggered a save, all later recognition callbacks are
        // ignored.
        if (curCount == sureCount) {
            return
        }
        for (plate in plates) {
            if (plate.type != -1) {
                //校验车牌
                val carNo = plate.code
                if (carNo == null || carNo.isEmpty()) continue
                val carColor = getCarColor(plate.type)
                if (carColor.isEmpty()) {
                    continue
                }
                // Tracks consecutive identical reads across callbacks. For example, reads A, B, B
                // set curCount to 1 for A, reset it to 1 for B, then raise it to 2 and save.
                // Plates of type -1, with no code or with no colour leave the count unchanged.
                if (oldCarNo.isEmpty()) {
                    oldCarNo = carNo
                    curCount = 1
                } else {
                    if (plate.code == oldCarNo) {
                        curCount++
                        if (curCount == sureCount) {
                            saveCarInfo()
                            return
                        }
                    } else {
                        curCount = 1
                        oldCarNo = carNo
                    }
                }
            }
        }
    }

    /**
     * 保存车辆信息
     */
    private fun saveCarInfo() {
        if (cameraPreview == null) {
            return
        }
        // The saved plate number, colour and image are taken from the preview's own properties,
        // not from the Plate that completed the match, and nothing is saved if any of them is
        // missing.
        val carNo = cameraPreview?.carNo
        val carColor = cameraPreview?.carColor
        if (carNo == null || carNo.isEmpty() || carColor.isNullOrEmpty()) return
        val bitmap = cameraPreview?.bitMap ?: return
        //开始保存图片
        showLoading("保存中...")
        // Watermarking, compressing and encoding run on a pool thread so the preview is not
        // blocked while the loading dialog is shown.
        ThreadPoolManager.getInstance().execute {
            saveCarImage(bitmap, carNo, carColor)
        }
    }

    /**
     * 保存车辆的图片
     * @param b 图片
     * @param carNo 车牌号码
     * @param carColor 车牌颜色
     */
    private fun saveCarImage(b: Bitmap, carNo: String, carColor: String) {
        var bitmap = b
        bitmap = BitmapUtil.addWatermark(
            bitmap,
            null,
            TimeUtil.formatNow("dd/MM/yyyy"),
            TimeUtil.formatNow("HH:mm:ss")
        )
        //压缩图片
        val bytes = BitmapUtil.compress(bitmap, 80, 200L)
        val carNoInfo = CarNoInfo()
        // NO_WRAP keeps the encoded image on a single line with no inserted line breaks.
        carNoInfo.picture = Base64.encodeToString(bytes, Base64.NO_WRAP)
        carNoInfo.carNo = carNo
        carNoInfo.type = type
        carNoInfo.parkName = parkName
        carNoInfo.remainCarNum = remainCarNum
        carNoInfo.carColor = carColor
        val intent = Intent()
        intent.putExtra("data", carNoInfo as Serializable)
        // The result is delivered on the UI thread because this method runs on a pool thread.
        runOnUiThread {
            finishWithResult(
                intent
            )
        }
    }

    private fun finishWithResult(intent: Intent) {
        // The preview is removed and the loading dialog hidden before the result is set and the
        // activity finishes.
        stopPreview()
        hideLoading()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_camera
    }

    override fun onBackPressed() {
        // The torch is switched off before leaving; switchLight does nothing if it is already off.
        if (supportFlash()) {
            switchLight(true)
        }
        super.onBackPressed()
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        // The library's callback order is granted, then denied forever, then denied, and this call
        // reorders the lists to match onPermissionResult's parameters.
        PermissionUtils.permission(Manifest.permission.CAMERA)
            .callback { allGranted, grantedList, deniedForeverList, deniedList ->
                onPermissionResult(allGranted, grantedList, deniedList, deniedForeverList)
            }.request()
    }

    /**
     * 权限回调结果
     *
     * @param deniedList        用户未同意的权限，拒绝
     * @param deniedForeverList 用户未同意的权限，并且不在询问
     */
    private fun onPermissionResult(
        allGranted: Boolean, grantedList: List<String>, deniedList: List<String>,
        deniedForeverList: List<String>
    ) {
        // Only an empty denied list and an empty denied-forever list open the camera. A plain
        // denial offers another request, and a permanent denial sends the user to the settings
        // screen.
        if (deniedList.isEmpty() && deniedForeverList.isEmpty()) {
            //同意了所有的权限
            isGrantedAll = true
            openCamera()
        } else if (deniedForeverList.isEmpty()) {
            //未同意的权限，但可以再次申请
            isGrantedAll = false
            showTipDialog(1)
        } else {
            //未同意的，并且点击了不在提示权限
            isGrantedAll = false
            showTipDialog(2)
        }
    }

    /**
     * 弹框提示权限
     *
     * @param type 1,未获取权限，再申请。2权限被彻底禁用，引导用户开启权限
     */
    private fun showTipDialog(type: Int) {
        // inType is stored so the dialog's left button knows whether to ask again (1) or open
        // settings (2), and its label is updated to match on every showing.
        inType = type
        if (commonDialog == null) {
            commonDialog = PermissionTipDialog()
        }
        commonDialog?.show()
        commonDialog?.setLeftBtnText(if (inType == 1) "确认" else "去设置")
    }

    /**
     * 权限提示弹框
     */
    inner class PermissionTipDialog() : CommonDialog(
        this@CameraActivity, "在使用相机时需要申请以下权限", "需要申请以下权限："
        + "\n" + "相机权限" + "，用于扫码功能"
    ) {
        /**
         * For type 1 this runs the permission request again, and its result comes back through
         * onPermissionResult.
         */
        override fun leftBtnClick() {
            if (inType == 1) {
                isGrantedAll = false
                requestCameraPermission()
            } else {
                val message = String.format("请到应用设置权限页面打开%s权限，继续使用", "相机权限")
                PermissionUtil.toSetting(this@CameraActivity, message)
            }
        }

        override fun rightBtnClick() {

        }
    }
}
