/*
 * Removes files, keeps the Android media index up to date, and formats byte counts for display.
 * deleteFile tells its caller whether it succeeded by returning the path or an empty string, and
 * after a successful delete it asks scanMediaFile to rescan that path.
 */
package com.dravavel.booster.vip.similarphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.dravavel.booster.StringDecoder;

import java.io.File;

public final class FileUtils {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Returns the path if the file was removed, otherwise an empty string; any exception is
     * swallowed and also yields an empty string.
     */
    public static String deleteFile(String path, Context context) {
        String delFile = "";
        try {
            File file = new File(path);
            if (file.delete()) {
                scanMediaFile(context, path);
            } else {
                path = "";
            }
            delFile = path;
        } catch (Exception e) {
        }
        return delFile;
    }


    /**
     * Sizes use 1024-based units. Below 1 KiB the raw count is shown, below 1 MiB whole KiB are
     * shown, and larger sizes get two decimals built from hundredths: 1,572,864 bytes gives kb =
     * 150, printed as 1 and 50 joined by the decoded strings.
     */
    public static String formatSize(long size) {
        final long K = 1024;
        final long M = K * K;
        final long G = M * K;
        long kb = 1;
        if (size < K) {
            return String.valueOf(size) + StringDecoder.decode("");
        }
        if (size < M) {
            kb = size / K;
            return String.valueOf(kb) + StringDecoder.decode("");
        }
        if (size < G) {
            kb = size * 100 / M;
            return String.valueOf((kb / 100)) + StringDecoder.decode("") + String.format("%02d", kb % 100) + StringDecoder.decode("");
        } else {
            // Dividing by M first keeps the product within a long; 1.5 GiB gives 1536 MiB, then
            // 153600 / 1024 = 150 hundredths.
            kb = size / M * 100 / K;
            return String.valueOf((kb / 100)) + StringDecoder.decode("") + String.format("%02d", kb % 100) + StringDecoder.decode("");
        }
    }

    /**
     * From KitKat on, the path is scanned through MediaScannerConnection. Older versions broadcast
     * an intent for the parent folder instead. Failures are only printed.
     */
    public static void scanMediaFile(Context context, String fileName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scanFiles(context, fileName);
            } else {
                File file = new File(fileName);
                Uri uri = Uri.fromFile(file.getParentFile());
                context.sendBroadcast(new Intent(StringDecoder.decode(""), uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan runs asynchronously. Its listener only logs the scanned path and the URI that comes
     * back.
     */
    public static void scanFiles(Context context, String... filePath) {
        MediaScannerConnection.scanFile(context, filePath, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i(TAG, StringDecoder.decode("") + path + StringDecoder.decode(""));
                Log.i(TAG, StringDecoder.decode("") + uri);
            }
        });
    }

}
