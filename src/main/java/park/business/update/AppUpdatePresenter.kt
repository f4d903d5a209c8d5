/*
 * Starts the download of an update APK through AppUpdateService, using the application context.
 * When the URL has a path, older app_boss APKs are first removed from the public Downloads folder,
 * and the new file is saved there under the URL's last segment.
 */
package park.business.update

import android.os.Environment
import app.fee.config.AppGlobal
import app.log.Logger
import com.lanvalor.busineeslib.service.AppUpdateService
import java.io.File

class AppUpdatePresenter: UpdateContract.UpdatePresenter() {

    override fun startDownload(listener: AppUpdateService.Listener?, url: String, fileSize: Long) {
        // A URL with no "/" is used unchanged as the file name, and no cleanup runs.
        var fileName = url
        if (url.contains("/")){
            // The name passed in has no leading slash, so the APK about to be downloaded is
            // spared.
            ApkCleaner.clearOldApks(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),url.substring(url.lastIndexOf("/")+1))
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
            fileName =  path+url.substring(url.lastIndexOf("/"))
        }
        AppUpdateService.startDownload(AppGlobal.application, url, fileName, fileSize, listener)
    }

    companion object ApkCleaner{
        // Deletes app_boss apk files in the directory whose path does not contain the given name
        fun clearOldApks(path: File, name: String) {
            // Any failure is printed and swallowed, so the download still starts.
            try {
                val listFiles = path.listFiles()
                if (listFiles == null) {
                    Logger.log("apk", "空目录")
                    return
                }
                for (file in listFiles) {
                    val f = file.absoluteFile
                    if (f.absolutePath.endsWith(".apk")){
                        // Both checks run on the whole absolute path, so a file is kept if the
                        // name appears anywhere in it.
                        if (f.absolutePath.contains("app_boss") && !f.absolutePath.contains(name)) {
                            Logger.log("apk", "删除${f.absolutePath}")
                            f.delete()
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
