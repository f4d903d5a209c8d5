/*
 * Receives the outcome of a permission request made by FixAddActivity, and type chooses what
 * follows a grant. Type 1 opens the gallery picker, type 2 calls takePhoto, and any other value
 * calls handlePermissionGranted. On denial it shows the permission-disabled dialog with the denied
 * permission names. That dialog's click listener then shows a toast telling the user where to
 * enable the permission.
 */
package com.lanvalor.fee.parkdata.activity

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import app.util.PermissionHelper
import app.util.ToastUtils

/**
 * 权限回调
 * */
class PermissionCallback(private val type: Int, private val activity: FixAddActivity) : permission.callback.PermissionCallback {
    override fun onDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
        //权限被拒绝
        PermissionHelper.getInstance().showPermissionDisabledDialogWithListener(activity,
                PermissionHelper.getDeniedPermissionNames(deniedPermissions),
                DialogInterface.OnClickListener { dialog, which -> showDeniedTip(type, deniedPermissions, dialog, which) })
    }

    override fun onGranted() {
        when (type) {
            1 -> {
                //权限被允许
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                // The picked image comes back through the activity's onActivityResult under
                // pickImageRequestCode.
                activity.startActivityForResult(intent, activity.pickImageRequestCode)
            }
            2 ->
                //权限被允许
                activity.takePhoto()
            else ->
                //权限被允许
                activity.handlePermissionGranted()
        }
    }

    companion object {

        private fun showDeniedTip(type: Int, deniedPermissions: Array<String>, dialog: DialogInterface, which: Int) {
            // Type 1 names the album (相册) feature and every other type names the camera (拍照)
            // feature. The %s is filled with the names of the denied permissions.
            val deniedTip = "请到应用设置权限页面打开%s权限，继续使用" + (if (type == 1) "相册" else "拍照") + "功能"
            val tip = String.format(deniedTip, PermissionHelper.getDeniedPermissionNames(deniedPermissions))

            ToastUtils.show(tip)
        }
    }
}
