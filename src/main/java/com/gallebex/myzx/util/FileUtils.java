/*
 * Streams one bundled asset into a file path through an 8 KB buffer.
 */
package com.gallebex.myzx.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the bundled file at assetPath ("/assets/name") to destPath.
     */
    public static void copyAssetFile(Context context, String assetPath, String destPath) {
        // AssetManager paths are relative, so a leading "/assets/" is stripped; paths without it
        // are used as given.
        try (InputStream in = context.getAssets().open(assetPath.replaceFirst("^/assets/", ""));
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Failures are only printed, and the method returns normally, possibly leaving a
            // partial file.
            e.printStackTrace();
        }
    }
}
