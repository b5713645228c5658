/*
 * Declares two more static native methods; unlike NativeCodeDetector, this class loads no library
 * itself.
 */
package JNI;

import android.graphics.Bitmap;

import com.evrelix.open.beans.CheckQualityResult;

import java.util.Map;

public class pda {
    public static native CheckQualityResult checkCodeQuality(Bitmap image, Map<String, String> config);

    public static native double qrG(Bitmap original, Bitmap reconstructed, String method, int type);
}
