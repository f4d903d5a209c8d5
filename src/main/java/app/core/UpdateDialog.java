/*
 * Update dialog that, on confirm, downloads right away over Wi-Fi. Over mobile data it first shows
 * a MobileDataDialog, stored in UpdateManager.confirmDialog. With neither connection, confirm does
 * nothing. It keeps the UpdateManager and the update entry so the follow-up dialog can reach them.
 */
package app.core;

import android.content.Context;

import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.busineeslib.views.VersionUpdateDialog;

import com.blankj.utilcode.util.NetworkUtils;

class UpdateDialog extends VersionUpdateDialog {
    final UpdateInfo.response entity;
    final UpdateManager manager;

    UpdateDialog(UpdateManager manager, Context mContext, String version, String updateContent, boolean status, UpdateInfo.response entity) {
        super(mContext, version, updateContent, status);
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        if (NetworkUtils.isWifiConnected()) {
            manager.requestPermissionAndDownload(entity);
        } else if (NetworkUtils.isMobileData()) {
            // The confirmation attaches to ActivityTracker's current activity, so one must be set.
            manager.confirmDialog = new MobileDataDialog(this, ActivityTracker.getInstance().getCurrentActivity(), "下载提示", "您正在使用流量下载，确定继续吗？");
            manager.confirmDialog.show();
        }
    }
}
