/*
 * Runs in-app updates. Bugly's upgrade answer becomes an UpdateInfo.response shown in an
 * UpdateDialog. Confirming leads, after a storage-permission request, to a download through
 * AppUpdatePresenter. Status text is stored in AppGlobal.lastInfo and posted on RxBus with the
 * "updateApkToast" tag. The downloading flag keeps new update dialogs away while a download runs.
 * showDialog brings the update dialog back after the mobile-data or permission dialogs close.
 * Every dialog attaches to ActivityTracker's current activity.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdateInfo;
import com.lanvalor.busineeslib.service.AppUpdateService;
import com.lanvalor.busineeslib.views.BaseMessageDialog;
import com.lanvalor.busineeslib.views.VersionUpdateDialog;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.RomUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import app.R;
import app.fee.config.AppGlobal;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import park.business.update.AppUpdatePresenter;
import park.business.update.UpdateContract;
import permission.callback.PermissionCallback;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class UpdateManager implements UpdateContract.UpdateView {
    private static UpdateManager instance;
    /**
     * Performs the actual download and reports back through AppUpdateService.Listener.
     */
    private UpdateContract.UpdatePresenter downloader = new AppUpdatePresenter();
    private VersionUpdateDialog updateDialog;
    /**
     * Holds the mobile-data confirmation created by UpdateDialog.onConfirm.
     */
    BaseMessageDialog confirmDialog;
    /**
     * True from startDownload until the listener's onFinished. onUpdateInfo checks it.
     */
    boolean downloading = false;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    final void showDialog(boolean resetConfirmed) {
        // If the dialog is hidden, it is shown and its confirm button reset. If it is visible, the
        // button is reset only when resetConfirmed is true. With no dialog, nothing happens.
        if (updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
            updateDialog.resetConfirmButton();
        } else if (updateDialog != null && resetConfirmed) {
            updateDialog.resetConfirmButton();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public static UpdateInfo.response updateInfo;

    @Override
    public void onMessage(String info) {

    }

    @Override
    public void onErrorMessage(Context source, String msg) {

    }

    private void showUpdateDialog(final UpdateInfo.response entity) {
        // Each call builds a new dialog and replaces the earlier reference. isFore is passed as
        // the dialog's status flag.
        updateDialog = new UpdateDialog(this, ActivityTracker.getInstance().getCurrentActivity(),
                entity.versionName,
                entity.reMark,
                entity.isFore, entity);
        updateDialog.show();
    }

    private void startDownload(UpdateInfo.response entity) {
        // The flag is set before anything else, so an update offer arriving mid-download gets the
        // in-progress toast instead of a dialog.
        downloading = true;
        AppGlobal.lastInfo = "新版本正在下载中...";
        RxBus.getDefault().post(AppGlobal.lastInfo, "updateApkToast");
        AppUpdateService.Listener callback = new AppUpdateService.Listener() {
            @Override
            public void onFinished(boolean isSuccess) {
                downloading = false;
                if (!isSuccess) {
                    AppGlobal.lastInfo = "更新不成功";
                    RxBus.getDefault().post(AppGlobal.lastInfo, "updateApkToast");
                } else {
                    AppGlobal.lastInfo = "下载成功";
                    RxBus.getDefault().post(AppGlobal.lastInfo, "updateApkToast");
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // Either outcome clears downloading and posts a success or failure text.
        downloader.startDownload(callback, entity.getPath(), entity.fileSize);
    }

    @Override
    public void onUpdateInfo(final UpdateInfo.response entity) {
        if (downloading) {
            ToastUtils.show(AppGlobal.application.getString(R.string.download_in_progress));
            return;
        }
        // A new dialog is built only when none exists or the current one is hidden, so an offer
        // arriving while one is visible is dropped.
        if (updateDialog == null) {
            showUpdateDialog(entity);
        } else if (!updateDialog.isShowing()) {
            showUpdateDialog(entity);
        }
    }

    public void checkUpgrade(boolean check) {
        // check is passed as Bugly's first flag; the second is fixed to false.
        Beta.checkUpgrade(check, false);
    }

    /** Bugly's answer to an upgrade check (Beta.upgradeListener): an upgrade goes to the app's own dialog. */
    public static class BuglyUpgradeListener implements UpgradeListener {
        @Override
        public void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence) {
            // A null info carries no upgrade, so nothing is shown.
            if (info == null) {
                return;
            }
            UpdateInfo.response update = new UpdateInfo.response();
            update.versionName = info.versionName;
            update.reMark = info.newFeature;
            update.path = info.apkUrl;
            update.fileSize = info.fileSize;
            // isFore is true only when upgradeType equals 2.
            update.isFore = info.upgradeType == 2;
            // The dialog work is posted to the main looper, where Android views must be created.
            new Handler(Looper.getMainLooper()).post(() -> getInstance().onUpdateInfo(update));
        }
    }

    public void requestPermissionAndDownload(UpdateInfo.response entity) {
        // Both storage permissions are requested with request code 20.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionHelper.getInstance().requestPermissions(ActivityTracker.getInstance().getCurrentActivity(), 20, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                startDownload(entity);
            }

            @Override
            public void onDenied(String[] denied, boolean alwaysDenied) {
                // The explanation dialog has two handlers. The first shows a toast and reopens the
                // update dialog with its button reset. The second reopens the update dialog and
                // opens the app's details settings page.
                PermissionHelper.getInstance().showPermissionDialog(ActivityTracker.getInstance().getCurrentActivity(), PermissionHelper.getDeniedPermissionNames(denied),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.show(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getDeniedPermissionNames(denied)));
                                showDialog(true);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    showDialog(false);
                                    //获取到授权页面
                                    if (!ActivityTracker.getInstance().getCurrentActivity().isFinishing()) {
                                        ActivityTracker.getInstance().getCurrentActivity().startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(AppGlobal.application.getPackageName()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If opening settings throws, Oppo devices try the three
                                    // package names in turn, each failure falling to the next;
                                    // after the last one fails, a toast is shown. Other devices
                                    // get the toast directly.
                                    if (RomUtils.isOppo() && !ActivityTracker.getInstance().getCurrentActivity().isFinishing()) {
                                        try {
                                            PermissionHelper.getInstance().openApp("com.coloros.phonemanager", ActivityTracker.getInstance().getCurrentActivity());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            try {
                                                PermissionHelper.getInstance().openApp("com.oppo.safe", ActivityTracker.getInstance().getCurrentActivity());
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                                try {
                                                    PermissionHelper.getInstance().openApp("com.coloros.oppoguardelf", ActivityTracker.getInstance().getCurrentActivity());
                                                } catch (Exception e3) {
                                                    e3.printStackTrace();
                                                    ToastUtils.show(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getDeniedPermissionNames(denied)));
                                                }
                                            }
                                        }
                                    } else {
                                        ToastUtils.show(String.format("请到应用设置权限页面打开%s权限，继续使用更新下载功能", PermissionHelper.getDeniedPermissionNames(denied)));
                                    }
                                }
                            }
                        }
                );
            }
        });
    }


}
