/*
 * Fetches an APK over HTTP on an RxJava io thread and streams it into a fixed file under the app's
 * files directory. It then hands that file to the system installer on the main thread through a
 * FileProvider content URI. Only download is public. It chains the two steps, so install runs only
 * after the whole body has been written and the streams are closed.
 */
package com.gallebex.myzx.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the new version's APK into the app's files (AppConstants.APK_PATH) and asks the system
 * to install it.
 */
public class AppUpdater {

    public static void download(final Activity activity, final String apkUrl) {
        // The path is plain string concatenation, so APK_PATH supplies its own separator; a
        // previous download at this path is overwritten, since FileOutputStream truncates the
        // file.
        final File apk = new File(activity.getFilesDir() + AppConstants.APK_PATH);
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                // An HTTP error status makes getInputStream throw IOException, which skips the
                // copy and reaches the error consumer below; try-with-resources closes both
                // streams before the finally runs.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Runs whether or not the copy succeeded, so the connection is released on
                    // failures too.
                    connection.disconnect();
                }
                return apk;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) {
                install(activity, file);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Any failure in opening, reading or writing ends here with a short toast and no
                // retry.
                ToastUtils.show("下载失败");
            }
        });
    }

    private static void install(Activity activity, File apk) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without this grant the installer could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
