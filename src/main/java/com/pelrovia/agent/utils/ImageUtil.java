/*
 * Reads image files and re-encodes them as Base64 text or byte arrays. Files at or over a size
 * limit are decoded with a sample size derived from how far over the limit they are and saved as
 * JPEG; smaller files are decoded in full and saved as PNG. loadScaledBytes instead samples
 * against a 480 by 800 display and then lowers JPEG quality until the result is near 100 KB.
 */
package com.pelrovia.agent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片相关处理
 */
public class ImageUtil {
    /**
     * 生成Base64image
     *
     * @param imgpath 图片路径
     * @return 成功后返回可用Base64字符串，失败是返回""
     */

    public static String toBase64Compressed(String imgpath) {
        String resultstr = "";

        File imgfile = new File(imgpath);
        // File.length gives 0 for a missing file, which sends it to the small-file branch, where
        // decoding fails and "" is returned.
        long size = imgfile.length();

        long maxsize = 200 * 1024;
        byte[] imgbt = null;

        if (size >= maxsize) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are decoded and null is returned; the call
            // only fills outWidth and outHeight.
            Bitmap bitmap = BitmapFactory.decodeFile(imgpath, newOpts);

            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;

            // Dividing each side by the square root of the size ratio divides the pixel count by
            // that ratio: 800 KB against the 200 KB limit gives ratio 2, and (int)(2 + 0.5) makes
            // inSampleSize 2. BitmapFactory rounds sample sizes down to a power of two.
            double ratio = Math.sqrt(size / (float) maxsize);

            newOpts.outHeight = (int) (h / ratio);
            newOpts.outWidth = (int) (w / ratio);
            newOpts.inSampleSize = (int) (ratio + 0.5);

            newOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgpath, newOpts);
            if (bitmap == null) {
                return resultstr;
            }

            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Fixed JPEG quality 50 with no size check afterwards; Base64.DEFAULT output
                // contains line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                imgbt = os.toByteArray();
                os.close();
                resultstr = Base64.encodeToString(imgbt, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
            if (bitmap == null) {
                return resultstr;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG ignores the quality argument, so the re-encoded bytes can differ in size from
            // the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            imgbt = os.toByteArray();
            resultstr = Base64.encodeToString(imgbt, Base64.DEFAULT);
        }

        return resultstr;
    }

    /**
     * 将传入的Path的图片压缩为字节数组：图片不小于DEFAULT_MAX_SIZE时，
     * 先按比例缩放，再逐步降低JPEG质量直到不超过DEFAULT_MAX_SIZE；
     * 否则直接以PNG编码
     *
     * @param path 待压缩转换的图片路径地址
     * @return 返回压缩大小为限定的大小的字节数组，压缩失败时，返回null
     */
    public static byte[] compressToBytes(String path) {
        //如果路径为空，则返回null

        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                long size = file.length();
                long DEFAULT_MAX_SIZE = 300 * 1024; // 图片最大为300k

                // Same sampling as toBase64Compressed but with a 300 KB limit: a 1200 KB file
                // gives ratio 2 and inSampleSize 2.
                if (size >= DEFAULT_MAX_SIZE) {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
                    newOpts.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

                    newOpts.inJustDecodeBounds = false;
                    int w = newOpts.outWidth;
                    int h = newOpts.outHeight;

                    double ratio = Math.sqrt(size / (float) DEFAULT_MAX_SIZE);

                    newOpts.outHeight = (int) (h / ratio);
                    newOpts.outWidth = (int) (w / ratio);
                    newOpts.inSampleSize = (int) (ratio + 0.5);

                    newOpts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, newOpts);
                    if (bitmap == null) {
                        return null;
                    }

                    byte[] byteArray;
                    int quantity = 100;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Tries qualities 100, 90 and so on down to 0, at most eleven encodings,
                    // keeping the first result of at most 300 KB; at quality 0 the last output is
                    // returned whatever its size. reset empties the stream before each new
                    // attempt.
                    while (true) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, os);
                        if (os.toByteArray().length <= DEFAULT_MAX_SIZE || quantity <= 0) {
                            break;
                        }
                        quantity -= 10;
                        os.reset();
                    }
                    byteArray = os.toByteArray();
                    os.close();
                    return byteArray;
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        byte[] bitmapBytes = os.toByteArray();
                        os.close();
                        return bitmapBytes;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached for an empty path, a small file that fails to decode, or an IOException.
        return null;
    }

    /**
     * 加载指定的图片，按480x800的显示尺寸计算采样率缩放后再压缩
     *
     * @param path 压缩图片的路径，请区别于[compressToBytes(String)]
     * @return 已调整缩放比例后的字节数组
     */
    public static byte[] loadScaledBytes(String path) {
        // 显示区域的宽高，用于计算采样率
        int DISPLAY_WIDTH = 480;
        int DISPLAY_HEIGHT = 800;

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = 1;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // Only the longer side is compared: a 1920 by 1080 landscape image gives 1920 / 480 = 4, a
        // 1080 by 1920 portrait one gives (int) 2.4 = 2; a square image counts as landscape.
        if (w >= h && w > DISPLAY_WIDTH) {
            newOpts.inSampleSize = (int) ((float) newOpts.outWidth / DISPLAY_WIDTH);
        } else if (w < h && h > DISPLAY_HEIGHT) {
            newOpts.inSampleSize = (int) ((float) newOpts.outHeight / DISPLAY_HEIGHT);
        }

        if (newOpts.inSampleSize <= 0) {
            newOpts.inSampleSize = 1; // 防止其值小于或等于0
        }
        // 按inSampleSize缩放解码图片
        bitmap = BitmapFactory.decodeFile(path, newOpts);
        if (bitmap == null) {
            return null;
        }

        return compressBitmap(bitmap);
    }

    /**
     * 逐步降低JPEG质量，直到图片不超过100KB
     *
     * @param bitmap 待压缩的图片的Bitmap对象
     * @return 返回byte[]对象
     */
    private static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);//将bitmap放入字节数组中

        int option = 100;
        // Sizes are compared in whole kilobytes after integer division, so anything under 103,424
        // bytes ends the loop; quality drops by 10 per pass and stops at 0 even if the result is
        // still larger.
        while (os.toByteArray().length / 1024 > 100 && option > 0) {
            option -= 10;
            os.reset();//会清空字节数据组
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, os);
        }

        return os.toByteArray();
    }
}
