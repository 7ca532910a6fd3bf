package com.valnonix.followme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes files in the application's own folders.
 */
public class FilesUtil {

    private static final String SHARED_IMAGE_NAME = "shared_image.png";

    /**
     * Saves the bitmap as a PNG in the external cache folder, or in the internal one when there
     * is no external storage. Each call replaces the previous image.
     *
     * @return the file's Uri, or null when writing failed.
     */
    public static Uri saveImage(Bitmap bitmap, Context context) {
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
        }
        File file = new File(folder, SHARED_IMAGE_NAME);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
