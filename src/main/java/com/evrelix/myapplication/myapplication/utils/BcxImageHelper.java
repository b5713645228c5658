/*
 * Image and code helpers for the scanning flow. They crop and shrink bitmaps, choose a
 * CameraXImageAnalyzer mode for each code type, check scanned code strings and shop links, and
 * store the code to match in BcxApplication.matchCode.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;

public abstract class BcxImageHelper {

    /**
     * 裁剪一个图形的中心区域。
     * @param source 要裁剪的源图。
     * @param ratio 要裁剪的比例，0至1之间的值。
     * @return 输出的图像，如果 source 为 null 则返回 null。
     */
    public static Bitmap cropCenterSquare(Bitmap source, float ratio) {
        if (source == null) {
            return null;
        }

        int sourceWidth = source.getWidth(), sourceHeight = source.getHeight();
        int sideLength = Math.min(sourceWidth, sourceHeight);
        // Example: a 1000x600 image with ratio 0.5 gives side 300 and start 350,150, so the square
        // is centered; a ratio above 1 makes the side longer than the short edge, the start goes
        // negative and createBitmap throws.
        sideLength = (int)(sideLength * ratio);

        int startX = (sourceWidth - sideLength) / 2, startY = (sourceHeight - sideLength) / 2;
        return Bitmap.createBitmap(source, startX, startY, sideLength, sideLength);
    }

    public enum CodeImageType {
        /**
         * 单码，外圈
         */
        Old15,
        /**
         * 双码。外圈
         */
        OutCircle16,
        /**
         * 双码，内圈
         */
        InnerCircle16,
        /**
         * 3mm/7mm 分离式包装
         */
        SPLIT_3_7_MM
    }

    /**
     * 根据码类型得到相应的解析模式
     */
    public static CameraXImageAnalyzer.AnalyzerMode analyzerModeFor(CodeImageType imageType) {
        // Old15 and SPLIT_3_7_MM use QR plus bitmap analysis; OutCircle16 and InnerCircle16 fall
        // to the default circle mode. A null type throws in the switch.
        switch (imageType) {
            case Old15:
            case SPLIT_3_7_MM:
                return CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap;
            default:
                return CameraXImageAnalyzer.AnalyzerMode.CircleBitmap;
        }
    }

    /**
     * 判断一个字符串是否为有效的码字符串。
     */
    public static boolean isValidCode(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        if (s.length() == 15) {
            // 老码
            return false;
        }

        // Only 16-character codes can pass: "1234567890123452" is valid, the same code ending in 4
        // is not, and every other length returns false.
        if (s.length() == 16) {
            if (s.endsWith("2")||s.endsWith("3")||s.endsWith("5")) {
                return true;
            } else {
                return false;
            }

        }

        return false;
    }

    /**
     * 3mm/7mm 分离式包装的码（16位，末位为5）用另一段提示音。
     */
    public static boolean isAltCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() == 16 && code.endsWith("5");
    }

    public static boolean isShopUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Matches when the url starts with the base url below or contains either of the two
        // literal fragments anywhere.
        return url.startsWith(SHOP_BASE_URL_THAT_MATCH_VALID_CODE) || url.contains("bcx99") || url.contains("b286");
    }

    private static final String SHOP_BASE_URL_THAT_MATCH_VALID_CODE = "http://qr.example";

    /**
     * 记录相机识别到的二维码：网址最后一段即防伪区二维码必须包含的码
     */
    public static void recordCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Keeps the text after the last slash, so "a/b/XYZ" stores "XYZ"; with no slash
        // lastIndexOf is -1 and the whole string is stored.
        BcxApplication.matchCode = code.substring(code.lastIndexOf("/") + 1);
    }

    /**
     * 缩小图像，使最长边为 720 像素；最长边小于 720 的图像原样返回。
     */
    public static Bitmap shrinkBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }

        int bigSize = Math.max(image.getHeight(), image.getWidth());
        final int smallSize = 720;
        // Example: 1440x1080 gives scale 2.0 and a 720x540 result; an image whose long side is
        // exactly 720 gets scale 1.0 and is redrawn at the same size instead of being returned.
        float scale = (float)bigSize / smallSize;
        if (scale < 1.0f) {
            // 不用缩小
            return image;
        }

        int newWidth = (int)(image.getWidth() / scale);
        int newHeight = (int)(image.getHeight() / scale);
        // RGB_565 has no alpha channel, so transparent pixels come out opaque in the copy.
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565 );

        Canvas canvas = new Canvas(result);

        Rect src = null;
        Rect dets = new Rect(0, 0, newWidth, newHeight);

        Paint paint = null;
        // A null source rect draws the whole image, scaled into the destination rect.
        canvas.drawBitmap(image, src, dets, paint);

        return result;
    }
}
