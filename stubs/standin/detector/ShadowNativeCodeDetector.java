package standin.detector;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.evrelix.open.beans.CheckBlurResultBean;
import com.evrelix.open.beans.CutBitmapResultBean;
import com.evrelix.open.beans.PointCheckResult;
import com.evrelix.open.beans.WxQrResultBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.detector.FinderPattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native detector library libhh under Robolectric: a shadow of
 * JNI.NativeCodeDetector (which stays as written), registered in src/test/resources/
 * robolectric.properties. Its __staticInitializer__ replaces the static block that loads libhh.
 * Only the natives the app calls: QR decoding hands on to ZXing; rotation and cutting are plain
 * bitmap work; the circle-point and blur checks compute the simplest sound answer from the pixels.
 */
@Implements(className = "JNI.NativeCodeDetector", isInAndroidSdk = false)
public class ShadowNativeCodeDetector {

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("hh") is not run: this shadow is the library.
    }

    /** The library's model files are not needed by this stand-in. */
    @Implementation
    protected static void initDetector(String detectPrototxtPath, String detectCaffeModelPath, String srPrototxtPath, String srCaffeModelPath) {
    }

    /** Rotates 90 degrees clockwise (the sensor's landscape frame to portrait). */
    @Implementation
    protected static Bitmap rotateBitmap90(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = pixels(bitmap);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                dst[x * h + (h - 1 - y)] = src[y * w + x];
            }
        }
        return create(dst, h, w);
    }

    /** Every QR code ZXing finds, with its corner points, bounds and distance from the image centre. */
    @Implementation
    protected static List<WxQrResultBean> detectQrCodeByCvWx(Bitmap image) {
        List<WxQrResultBean> list = new ArrayList<>();
        if (image == null) {
            return list;
        }
        int w = image.getWidth(), h = image.getHeight();
        for (Result result : decode(image)) {
            ArrayList<Point> points = new ArrayList<>();
            Rect bound = null;
            for (ResultPoint p : result.getResultPoints()) {
                int x = (int) p.getX(), y = (int) p.getY();
                points.add(new Point(x, y));
                // a finder pattern's centre lies 3.5 modules inside the code's corner
                int pad = p instanceof FinderPattern ? (int) (((FinderPattern) p).getEstimatedModuleSize() * 4) : 0;
                Rect r = new Rect(x - pad, y - pad, x + pad, y + pad);
                if (bound == null) {
                    bound = r;
                } else {
                    bound.union(r);
                }
            }
            Bitmap qrBitmap = null;
            int distance = 0;
            if (bound != null && bound.intersect(0, 0, w, h) && !bound.isEmpty()) {
                qrBitmap = Bitmap.createBitmap(image, bound.left, bound.top, bound.width(), bound.height());
                distance = (int) Math.hypot(bound.centerX() - w / 2.0, bound.centerY() - h / 2.0);
            }
            list.add(new WxQrResultBean(result.getText(), qrBitmap, points, bound, distance));
        }
        return list;
    }

    /**
     * Cuts the code out of the frame: the bounds of the dark pixels, in grey. Null when the frame
     * holds no contrast to cut. qrResults holds the QR texts in the frame.
     */
    @Implementation
    protected static CutBitmapResultBean cutGreyBitmapCommon(Bitmap bitmap, boolean rotate, String identifyCode) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] gray = gray(pixels(bitmap));
        Rect bound = darkBounds(gray, w, h);
        if (bound == null) {
            return null;
        }
        Bitmap cut = greyBitmap(gray, w, bound);
        CutBitmapResultBean bean = new CutBitmapResultBean();
        bean.resultBitmap = rotate ? rotateBitmap90(cut) : cut;
        bean.codeTypeCode = identifyCode;
        bean.polySize = "4";
        bean.polyAngles = "90,90,90,90";
        bean.cutWeidth = String.valueOf(bound.width());
        bean.cutHeight = String.valueOf(bound.height());
        bean.aeraRatio = String.valueOf(bound.width() * (double) bound.height() / (w * (double) h));
        bean.qrResults = new ArrayList<>();
        for (Result result : decode(bitmap)) {
            bean.qrResults.add(result.getText());
        }
        bean.locatPointsSize = String.valueOf(bean.qrResults.size() * 3);
        return bean;
    }

    /** Second cut of an already cut code: trims it to its dark pixels again (unchanged if it can't). */
    @Implementation
    protected static Bitmap cutBitmapAfterCutGrey(Bitmap bitmap, int roughDetect) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] gray = gray(pixels(bitmap));
        Rect bound = darkBounds(gray, w, h);
        return bound == null ? bitmap : greyBitmap(gray, w, bound);
    }

    /**
     * Looks for the mark's circle points: dark blobs as round as a disc (bounds near square, filling
     * about pi/4 of them). Found when there are at least three; the three largest give the points.
     */
    @Implementation
    protected static PointCheckResult checkHasCirclePointTwo(Bitmap bitmap, int codeType) {
        PointCheckResult result = new PointCheckResult();
        long start = System.currentTimeMillis();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] gray = gray(pixels(bitmap));
        int threshold = threshold(gray);
        List<int[]> discs = new ArrayList<>(); // {area, centreX, centreY}
        if (threshold >= 0) {
            boolean[] seen = new boolean[gray.length];
            int[] stack = new int[gray.length];
            for (int i = 0; i < gray.length; i++) {
                if (seen[i] || gray[i] >= threshold) {
                    continue;
                }
                int top = 0, area = 0, minX = width, minY = height, maxX = 0, maxY = 0;
                long sumX = 0, sumY = 0;
                stack[top++] = i;
                seen[i] = true;
                while (top > 0) {
                    int p = stack[--top], x = p % width, y = p / width;
                    area++;
                    sumX += x;
                    sumY += y;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                    int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                    for (int n : next) {
                        if (n >= 0 && !seen[n] && gray[n] < threshold) {
                            seen[n] = true;
                            stack[top++] = n;
                        }
                    }
                }
                int bw = maxX - minX + 1, bh = maxY - minY + 1;
                double fill = area / (double) (bw * bh), aspect = bw / (double) bh;
                if (area >= 12 && aspect > 0.75 && aspect < 1.33 && fill > 0.65 && fill < 0.88) {
                    discs.add(new int[]{area, (int) (sumX / area), (int) (sumY / area)});
                }
            }
        }
        discs.sort((a, b) -> b[0] - a[0]);
        result.smallPointsNum = discs.size();
        result.findPoints = discs.size() >= 3;
        if (result.findPoints) {
            Point[] p = new Point[3];
            for (int i = 0; i < 3; i++) {
                p[i] = new Point(discs.get(i)[1], discs.get(i)[2]);
            }
            result.point0 = p[0];
            result.point1 = p[1];
            result.point2 = p[2];
            result.centerPoint = new Point((p[0].x + p[1].x + p[2].x) / 3, (p[0].y + p[1].y + p[2].y) / 3);
            double[] d = {dist(p[0], p[1]), dist(p[1], p[2]), dist(p[2], p[0])};
            int longest = d[0] >= d[1] && d[0] >= d[2] ? 0 : d[1] >= d[2] ? 1 : 2;
            result.maxLength = (int) Math.max(d[0], Math.max(d[1], d[2]));
            result.minLength = (int) Math.min(d[0], Math.min(d[1], d[2]));
            result.lengthDistance = result.maxLength - result.minLength;
            Point a = p[longest], b = p[(longest + 1) % 3];
            result.angle = (int) Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
        }
        result.imageWidth = width;
        result.mills = System.currentTimeMillis() - start;
        return result;
    }

    /**
     * Sharpness and reflection of the cut code. eavBlur is the edge acutance value (mean grey step
     * to the 8 neighbours, weighted by distance); blurRatio is 2000 times the share of edge pixels
     * whose step is weak; circleBlur is eavBlur / 10; whiteReflectNum is the percentage of
     * blown-out pixels (30% or more is a reflection).
     */
    @Implementation
    protected static CheckBlurResultBean checkBlurPro(Bitmap bitmap, int threshold) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] g = gray(pixels(bitmap));
        int dark = threshold(g);
        double sum = 0, sumSq = 0, eav = 0, gradient = 0, sumGx = 0, sumGy = 0, darkSum = 0;
        int darkCount = 0, saturated = 0, mid = 0, edges = 0, weak = 0;
        double diag = Math.sqrt(2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = g[y * w + x];
                sum += v;
                sumSq += v * (double) v;
                if (v >= 250) saturated++;
                if (v >= 64 && v <= 192) mid++;
                if (dark >= 0 && v < dark) {
                    darkSum += v;
                    darkCount++;
                }
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    continue;
                }
                int gx = Math.abs(g[y * w + x + 1] - g[y * w + x - 1]);
                int gy = Math.abs(g[(y + 1) * w + x] - g[(y - 1) * w + x]);
                sumGx += gx;
                sumGy += gy;
                int grad = gx + gy;
                gradient += grad;
                if (grad > 20) {
                    edges++;
                    if (grad <= 60) weak++;
                }
                eav += (Math.abs(v - g[y * w + x - 1]) + Math.abs(v - g[y * w + x + 1])
                        + Math.abs(v - g[(y - 1) * w + x]) + Math.abs(v - g[(y + 1) * w + x]))
                        + (Math.abs(v - g[(y - 1) * w + x - 1]) + Math.abs(v - g[(y - 1) * w + x + 1])
                        + Math.abs(v - g[(y + 1) * w + x - 1]) + Math.abs(v - g[(y + 1) * w + x + 1])) / diag;
            }
        }
        int n = w * h, inner = Math.max(1, (w - 2) * (h - 2));
        double mean = sum / n;
        double eavBlur = eav / inner;
        double weakShare = edges == 0 ? 1 : weak / (double) edges;
        double blurRatio = 2000 * weakShare;
        double whiteReflectNum = 100.0 * saturated / n;
        double ratioXY = sumGy == 0 ? 0 : sumGx / sumGy;
        boolean reflect = whiteReflectNum >= 30;
        CheckBlurResultBean bean = new CheckBlurResultBean();
        bean.setDoubleResult(blurRatio, mean, darkCount == 0 ? 0 : darkSum / darkCount,
                Math.sqrt(Math.max(0, sumSq / n - mean * mean)), 0, ratioXY, weakShare, 0,
                gradient / inner, 0, 100.0 * mid / n, eavBlur / 10);
        bean.setUsefulDoubleResult(eavBlur, weakShare, whiteReflectNum);
        bean.setBoolResult(ratioXY > 3 || (ratioXY > 0 && ratioXY < 1 / 3.0), reflect, reflect);
        bean.setIntResult(0);
        return bean;
    }

    private static Result[] decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels(bitmap))));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeMultiReader().decodeMultiple(binary, hints);
        } catch (NotFoundException e) {
            return new Result[0];
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    private static int[] gray(int[] argb) {
        int[] g = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            g[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        return g;
    }

    /** Midway between the darkest and lightest grey; -1 when the image has too little contrast. */
    private static int threshold(int[] gray) {
        int min = 255, max = 0;
        for (int v : gray) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return max - min < 48 ? -1 : (min + max) / 2;
    }

    private static Rect darkBounds(int[] gray, int w, int h) {
        int threshold = threshold(gray);
        if (threshold < 0) {
            return null;
        }
        Rect r = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (gray[y * w + x] < threshold) {
                    if (r == null) {
                        r = new Rect(x, y, x + 1, y + 1);
                    } else {
                        r.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return r == null || r.width() < 8 || r.height() < 8 ? null : r;
    }

    private static Bitmap greyBitmap(int[] gray, int w, Rect r) {
        int[] out = new int[r.width() * r.height()];
        for (int y = 0; y < r.height(); y++) {
            for (int x = 0; x < r.width(); x++) {
                int v = gray[(r.top + y) * w + r.left + x];
                out[y * r.width() + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        return create(out, r.width(), r.height());
    }

    private static Bitmap create(int[] px, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
