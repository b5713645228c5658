/*
 * Declares static JNI entry points whose bodies all live in the native library loaded once by the
 * static initializer. Callers pass Android Bitmaps, or flat pixel arrays with their width and
 * height, and get back primitives, Bitmaps or result beans. initDetector takes four file paths, a
 * prototxt and Caffe model pair for detection and another pair for super-resolution.
 */
package JNI;

import android.graphics.Bitmap;

import com.evrelix.open.beans.CheckBlurResultBean;
import com.evrelix.open.beans.CodeTrackResult;
import com.evrelix.open.beans.CutBitmapResultBean;
import com.evrelix.open.beans.PointCheckResult;
import com.evrelix.open.beans.WxQrResultBean;

import java.util.List;

public class NativeCodeDetector {
    // 加载so文件
    static {
        // This runs the first time the class is used, so any native call loads the library first;
        // if the library is missing, UnsatisfiedLinkError is thrown from class initialisation.
        System.loadLibrary("hh");
    }

    public static native double blurDetect(int[] point, int w, int h);

    public static native CheckBlurResultBean checkBlurPro(Bitmap bitmap, int threshold);

    public static native boolean checkHasCirclePoint(int[] pixels, int width, int height);

    // 检测圆点
    public static native PointCheckResult checkHasCirclePointTwo(Bitmap bitmap, int codeType);

    public static native Bitmap correctBitmap(Bitmap bitmap);

    public static native Bitmap cutBitmapAfterCutGrey(Bitmap bitmap, int roughDetect);

    public static native Bitmap cutBitmapForBlurDetect(Bitmap bitmap, int w);

    public static native CutBitmapResultBean cutGreyBitmapCommon(Bitmap bitmap, boolean rotate, String identifyCode);

    // 检测二维码
    public static native List<WxQrResultBean> detectQrCodeByCvWx(Bitmap image);

    // 初始化检测器
    public static native void initDetector(String detectPrototxtPath, String detectCaffeModelPath, String srPrototxtPath, String srCaffeModelPath);

    public static native Bitmap rotateBitmap90(Bitmap bitmap);

    public static native CodeTrackResult trackCode(Bitmap previous, Bitmap current, boolean isPdfDetect, int codeType);
}
