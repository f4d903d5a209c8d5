/*
 * Each startDownload call starts one named thread that runs an HTTP GET and streams the body into
 * the file in 8 KB chunks. After each chunk it posts a progress value, and at the end one result,
 * to a main-looper handler. A non-2xx response, a missing body or any exception ends with
 * onFinished(false). The listener may be null.
 */
package com.lanvalor.busineeslib.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's file to fileName on a worker thread; the listener hears the
 * progress (percent of fileSize) and the end on the main thread.
 */
public class AppUpdateService {
    public interface Listener {
        void onFinished(boolean isSuccess);

        void onProgress(int progress);
    }

    public static void startDownload(Context context, String url, String fileName, long fileSize, Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            File file = new File(fileName);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // Creates missing parent folders, which FileOutputStream needs to open the
                    // file.
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // E.g. fileSize 2,000,000 with 500,000 bytes done gives 25; long math
                            // keeps done * 100 from overflowing, and a fileSize of 0 or less
                            // reports 0 throughout.
                            int progress = fileSize > 0 ? (int) (done * 100 / fileSize) : 0;
                            if (listener != null) main.post(() -> listener.onProgress(progress));
                        }
                    }
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because the lambda cannot capture ok, which is reassigned.
            boolean success = ok;
            if (listener != null) main.post(() -> listener.onFinished(success));
        }, "app-update").start();
    }
}
