/*
 * Bitmap helpers. bitmapToString decodes a file at reduced size, compresses it to JPEG at quality
 * 40 and Base64-encodes the result. calculateInSampleSize works out the sample size from decoded
 * bounds. getSettingFileUri picks a settings folder from a file-name prefix.
 */
package com.dratavo.cdp.hair.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PictureUtil {

    /**
     * If the file can't be decoded, getSmallBitmap returns null and compress throws
     * NullPointerException.
     */
    public static String bitmapToString(String filePath) {
        Bitmap bm = getSmallBitmap(filePath, 480, 640);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Rounds each side's ratio and takes the smaller one. For example, a 1000x1000 image against
     * 480x640 gives round(1.5625) = 2 and round(2.083) = 2, so 2. Because of the rounding, a side
     * can end up below the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Prefixes are checked in order, DVA and DVB before the F prefixes. An unmatched prefix falls
     * back to the DVA folder. A null argument throws.
     */
    public static String getSettingFileUri(String fileUri) {
        String settingFileUri = "http://203.0.113.10:2508/vendor/SettingFiles/";
        if (fileUri.startsWith("DVA")) {
            settingFileUri = settingFileUri + "DVA/";
        } else if (fileUri.startsWith("DVB")) {
            settingFileUri = settingFileUri + "DVB/";
        } else if (fileUri.startsWith("FA")) {
            settingFileUri = settingFileUri + "FA/";
        } else if (fileUri.startsWith("FB")) {
            settingFileUri = settingFileUri + "FB/";
        } else if (fileUri.startsWith("FC")) {
            settingFileUri = settingFileUri + "FC/";
        } else if (fileUri.startsWith("FD")) {
            settingFileUri = settingFileUri + "FD/";
        } else {
            settingFileUri = settingFileUri + "DVA/";
        }
        return settingFileUri;

    }

    /**
     * The first decode reads only bounds to choose the sample size. The second decode reads the
     * pixels.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
