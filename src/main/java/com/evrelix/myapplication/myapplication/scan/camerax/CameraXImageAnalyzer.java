/*
 * Turns each camera frame into a bitmap, rotates it 90 degrees, and runs native QR and circle-mark
 * detection chosen by the analyzer mode, reporting to a capture activity callback. analyze
 * converts JPEG, RGBA or YUV frames and stores the first and the latest rotated frame in fields.
 * It then either picks one QR result and maps its box into preview coordinates, or hands off to
 * analyzeCircle. analyzeCircle finds the circle points, cuts a grey code image, checks any decoded
 * text against the expected match code, measures blur and asks the callback to accept. Most paths
 * close the image proxy before returning, and the closed flag drops frames right after conversion.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import JNI.NativeCodeDetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.CaptureActivity;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.CheckBlurResultBean;
import com.evrelix.open.beans.CutBitmapResultBean;
import com.evrelix.open.beans.PointCheckResult;
import com.evrelix.open.beans.WxQrResultBean;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class CameraXImageAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Receives every detection outcome: QR sightings or their absence, mismatch warnings, the
     * accept check and the final capture.
     */
    public CaptureActivity callback;
    public Handler handler;
    /**
     * Holds the first rotated frame that analyze produced; once it is set, analyze never replaces
     * it.
     */
    public Bitmap firstBitmap;
    /**
     * Selects the detection path; it must be non-null whenever a frame with an image arrives,
     * because a switch on a null enum throws.
     */
    public AnalyzerMode mode;
    /**
     * When true, frames are still converted and stored but are then closed without any detection.
     */
    public boolean closed;
    public Bitmap rotatedBitmap;
    /**
     * Its width and height are the target space for mapping QR bounds.
     */
    public PreviewView previewView;
    public ExecutorService executor;

    public final void analyze(ImageProxy imageProxy) {
        Thread.currentThread().getName();


        Bitmap imBitmap = null;

        switch (imageProxy.getFormat()) {
            case ImageFormat.JPEG:
            case ImageFormat.JPEG_R: {
                int format = imageProxy.getFormat();

                boolean isSupportedFormat = format == ImageFormat.JPEG || format == ImageFormat.JPEG_R;
                if (!isSupportedFormat) {
                    throw new IllegalArgumentException("Incorrect image format of the input image proxy: "
                            + imageProxy.getFormat());
                }
                ByteBuffer planeBuffer = imageProxy.getPlanes()[0].getBuffer();

                // The whole buffer capacity is copied, and the rewind makes the read start at
                // position zero whatever earlier reads left behind.
                byte[] bytes = new byte[planeBuffer.capacity()];
                ((Buffer) planeBuffer).rewind();
                planeBuffer.get(bytes);

                // A JPEG that cannot be decoded aborts the frame with an exception rather than
                // passing on a null bitmap.
                Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
                if (image != null) {
                    imBitmap = image;
                } else {
                    throw new UnsupportedOperationException(
                            "Decode jpeg byte array failed");
                }

                break;
            }
            case PixelFormat.RGBA_8888: {
                Bitmap bitmap = Bitmap.createBitmap(imageProxy.getWidth(), imageProxy.getHeight(), Bitmap.Config.ARGB_8888);
                ((Buffer) imageProxy.getPlanes()[0].getBuffer()).rewind();
                // The row stride is passed so that padded rows in the plane are copied correctly
                // into the bitmap, which has exactly the frame's width.
                ImageProcessingUtil.copyByteBufferToBitmap(bitmap, imageProxy.getPlanes()[0].getBuffer(),
                        imageProxy.getPlanes()[0].getRowStride());
                imBitmap = bitmap;
                break;
            }
            case ImageFormat.YUV_420_888:
                imBitmap = ImageProcessingUtil.convertYUVToBitmap(imageProxy);
                break;
            default:
                throw new IllegalArgumentException("Incorrect image format of the input image proxy: "
                        + imageProxy.getFormat() + ", only ImageFormat.YUV_420_888 and"
                        + " PixelFormat.RGBA_8888 are supported");
        }

        // Everything below uses the rotated image, so its width and height are swapped relative to
        // imageProxy.getCropRect().
        Bitmap bitmapW = NativeCodeDetector.rotateBitmap90(imBitmap);
        rotatedBitmap = bitmapW;

        // Only the first frame is kept here; later frames update rotatedBitmap alone.
        firstBitmap = firstBitmap == null ? bitmapW : firstBitmap;

        // The closed check comes after conversion, so rotatedBitmap and firstBitmap still track
        // frames that arrive after closing.
        if (closed) {
            imageProxy.close();
            return;
        }

        imageProxy.getCropRect().toString();

        // Detection runs only when the proxy wraps an underlying Image.
        if (imageProxy.getImage() != null) {
            Bitmap rotatedBitmap = this.rotatedBitmap;

            Objects.toString(mode);
            switch (mode) {
                case QrCode:
                case QrAndCircle:
                case QrCodeAndBitmap: {
                    List<WxQrResultBean> qrResults = NativeCodeDetector.detectQrCodeByCvWx(rotatedBitmap);
                    if (qrResults != null && !qrResults.isEmpty()) {
                        qrResults.toString();


                        WxQrResultBean result = null;

                        Rect imageRect = imageProxy.getCropRect();
                        // A single shop-URL result is taken as is. Otherwise shop URLs and nulls
                        // are skipped and the smallest centerDistance wins; for example, non-shop
                        // distances of 40 and 15 pick the 15 result. If every result is a shop
                        // URL, result stays null and the frame is closed.
                        if (qrResults.size() == 1 && BcxImageHelper.isShopUrl(
                                qrResults.get(0).qrResult)) {
                            result = qrResults.get(0);
                        } else {
                            int distance = Integer.MAX_VALUE;
                            for (WxQrResultBean r :
                                    qrResults) {
                                if (r == null) {
                                    continue;
                                }
                                if (BcxImageHelper.isShopUrl(r.qrResult)) {
                                    continue;
                                }
                                if (r.centerDistance < distance) {
                                    distance = r.centerDistance;
                                    result = r;
                                }
                            }

                        }

                        if (result != null && !TextUtils.isEmpty(result.qrResult)) {

                            String qrResult = result.qrResult;
                            Rect qrRect = result.boundRect;
                            Rect cutRect;
                            {
                                if (qrRect == null) {
                                    // A result without bounds is reported with an empty rect
                                    // rather than null.
                                    cutRect = new Rect(0, 0, 0, 0);
                                } else {
                                    // map the QR bounds from the rotated image onto the center-cropped preview
                                    Rect imageSize = new Rect(0, 0, imageRect.height(), imageRect.width());
                                    Rect previewRect = new Rect(0, 0, previewView.getWidth(),
                                            previewView.getHeight());
                                    // For example, a 640x480 crop gives a 480x640 image. On a
                                    // 1080x1920 preview the scales are 2.25 and 3.0, so the factor
                                    // is 3.0, padLeft is (1440-1080)/2=180 and padTop is 0. A QR
                                    // left edge at 100 then maps to 300-180=120.
                                    float widthScale = previewRect.width() * 1.0f / imageSize.width();
                                    float heightScale = previewRect.height() * 1.0f / imageSize.height();
                                    float scaleFactor = Math.max(widthScale, heightScale);
                                    cutRect = new Rect();
                                    int padTop = (int) ((imageSize.height() * scaleFactor - previewRect.height()) / 2);
                                    int padLeft = (int) ((imageSize.width() * scaleFactor - previewRect.width()) / 2);

                                    cutRect.left = (int) (qrRect.left * scaleFactor) - padLeft;
                                    cutRect.top = (int) (qrRect.top * scaleFactor) - padTop;
                                    cutRect.right = (int) (qrRect.right * scaleFactor) - padLeft;
                                    cutRect.bottom = (int) (qrRect.bottom * scaleFactor) - padTop;
                                }
                            }
                            // The callback hears about each chosen QR before any mode-specific
                            // handling runs.
                            callback.onQrDetected(rotatedBitmap, cutRect, qrResult);

                            // In config mode the flow stops after the QR report.
                            boolean configMode = ConfigUtil.configMode;
                            if (configMode) {
                                imageProxy.close();
                                return;
                            }

                            // analyzeCircle closes the proxy itself, so no close is needed here.
                            if (mode == AnalyzerMode.QrAndCircle) {

                                analyzeCircle(rotatedBitmap, imageProxy);

                                return;
                            }


                            // This scans all results, not just the chosen one. The chosen one is a
                            // shop URL only when it was the sole result, so a shop URL containing
                            // matchCode must be found among the results.
                            if (mode == AnalyzerMode.QrCodeAndBitmap) {
                                Thread.currentThread().getName();
                                boolean qrMatchCircle = false;
                                for (WxQrResultBean res :
                                        qrResults) {
                                    if (res == null) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(res.qrResult)) {
                                        continue;
                                    }
                                    if (!BcxImageHelper.isShopUrl(res.qrResult)) {
                                        continue;
                                    }
                                    if (res.qrResult.contains(BcxApplication.matchCode)) {
                                        qrMatchCircle = true;
                                        break;
                                    }

                                }


                                if (!qrMatchCircle) {
                                    callback.showMismatchWarning("防伪区和二维码不匹配");
                                    imageProxy.close();
                                    return;
                                }
                                // Cuts the grey code from the central 90% square of the frame,
                                // passing the code type as a string.
                                CutBitmapResultBean cutResult = NativeCodeDetector.cutGreyBitmapCommon(
                                        BcxImageHelper.cropCenterSquare(rotatedBitmap, 0.9F),
                                        false,
                                        String.valueOf(BcxApplication.codeType));
                                if (cutResult != null) {
                                    Bitmap resultBitmap = cutResult.resultBitmap;
                                    if (resultBitmap != null) {
                                        // For Old15, a cut narrower than 500 px is dropped without
                                        // a callback, and the next frame tries again.
                                        if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.Old15
                                                && resultBitmap.getWidth() < 500) {
                                            imageProxy.close();
                                            return;
                                        }
                                        // The proxy is closed before the two bitmaps are handed to
                                        // the callback.
                                        imageProxy.close();
                                        callback.onImageCaptured(rotatedBitmap, resultBitmap);
                                        return;
                                    }
                                }
                                imageProxy.close();
                                return;
                            }
                            else {

                                // In plain QrCode mode the frame ends after the QR report.
                                imageProxy.close();
                                return;
                            }
                        }
                        else {

                            imageProxy.close();
                            return;
                        }
                    }
                    else {

                        // When no QR decodes, the callback still gets the frame, with a null rect
                        // and null text.
                        callback.onQrDetected(rotatedBitmap, null, null);
                        imageProxy.close();
                        return;
                    }
                }
                case CircleBitmap: {

                    analyzeCircle(rotatedBitmap, imageProxy);

                    break;
                }
                default:
                    break;
            }

        }
    }

    public enum TakePhotoMode implements Serializable {
        AppAutoVideo,
        AppManuVideo,
        AppAuto,
        AppManu,
        AppManuWxCut,
        AppAutoVideoPro,
        AppManuVideoPro,
    }

    /**
     * The detection paths for analyze: QR only, QR then a cut image, circle only, and QR then
     * circle.
     */
    public enum AnalyzerMode implements Serializable {

        QrCode,
        QrCodeAndBitmap,
        CircleBitmap,
        QrAndCircle,
    }

    /**
     * Runs on the full rotated frame. It finds circle points in the central 80% square, cuts the
     * grey code, checks any decoded text, measures blur and lets the callback decide. Every return
     * path closes the proxy.
     */
    public final void analyzeCircle(Bitmap rotatedBitmap, ImageProxy imageProxy) {
        if (ConfigUtil.configMode) {
            imageProxy.close();
            return;
        }

        Bitmap bitmap2 = BcxImageHelper.cropCenterSquare(rotatedBitmap, 0.8F);

        PointCheckResult checkResult = NativeCodeDetector.checkHasCirclePointTwo(bitmap2,
                BcxApplication.codeType);

        if (!checkResult.findPoints) {
            callback.onCodeNotFound();
            imageProxy.close();
            return;
        }

        // The y coordinate of the center found in the square crop gets (l - s) / 2 added, and x is
        // unchanged; for example, a 480x640 frame adds 80.
        int l = Math.max(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
        int s = Math.min(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
        Point point = checkResult.centerPoint;
        point.y = point.y + (l - s) / 2;

        String save = "" + (BcxApplication.codeType);
        CutBitmapResultBean cutResult = NativeCodeDetector.cutGreyBitmapCommon(rotatedBitmap,
                false,
                save);
        if (cutResult == null || cutResult.resultBitmap == null) {
            callback.onCodeNotFound();
            imageProxy.close();
            return;
        }
        ArrayList<String> translateResults = cutResult.qrResults;
        // a cut without QR results is not checked against the expected code
        boolean qrMatchCircle = true;
        // When results exist, at least one non-empty entry must contain matchCode for the cut to
        // be accepted.
        if (translateResults != null && !translateResults.isEmpty()) {
            qrMatchCircle = false;
            for (String str :
                    translateResults) {

                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                if (!str.contains(BcxApplication.matchCode)) {
                    continue;
                }
                qrMatchCircle = true;
                break;
            }
        }

        if (!qrMatchCircle) {
            callback.showMismatchWarning("防伪区和二维码不匹配");
            imageProxy.close();
            return;
        }

        Bitmap bitmap1 = cutResult.resultBitmap;

        Bitmap img = NativeCodeDetector.cutBitmapAfterCutGrey(
                bitmap1,
                BcxApplication.codeType);
        bitmap1.getWidth();
        img.getWidth();

        // The blur check uses type 1 for code type 4 and type 3 for all other code types.
        int type = 3;

        if (BcxApplication.codeType == 4) {
            type = 1;
        }

        CheckBlurResultBean blurResultBean = NativeCodeDetector.checkBlurPro(img, type);

        // The cut width and the square-crop width are recorded on the check result, which
        // acceptResult then receives.
        checkResult.setCutAfterWidth(img.getWidth());
        checkResult.imageWidth = bitmap2.getWidth();
        checkResult.toString();

        imageProxy.close();

        // A null blur result ends the frame with no callback at all.
        if (blurResultBean == null) {

            return;
        }
        checkResult.blurResultBean = blurResultBean;
        boolean acceptRes = callback.acceptResult(checkResult);
        if (acceptRes) {
            // Code type 2 receives the second-stage cut; every other type receives the first grey
            // cut.
            callback.onImageCaptured(rotatedBitmap, BcxApplication.codeType == 2 ? img : bitmap1);
        } else {
            callback.onCodeNotFound();
        }
    }


}
