/*
 * Asks the user to confirm an update download over mobile data. Left reopens the update dialog;
 * right requests permission and downloads.
 */
package app.core;

import android.content.Context;

import com.lanvalor.busineeslib.views.BaseMessageDialog;

class MobileDataDialog extends BaseMessageDialog {
    final UpdateDialog updateDialog;

    MobileDataDialog(UpdateDialog updateDialog, Context mContext, String tipTitle, String tip) {
        super(mContext, tipTitle, tip);
        this.updateDialog = updateDialog;
    }

    @Override
    public void onLeftClick() {
        updateDialog.manager.showDialog(false);
    }

    @Override
    public void onRightClick() {
        updateDialog.manager.requestPermissionAndDownload(updateDialog.entity);
    }


}
