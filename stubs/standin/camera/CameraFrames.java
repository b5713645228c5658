package standin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Stand-in for the camera (a device; under Robolectric no frames arrive). feed(..) delivers an
 * image file or a Bitmap as one camera frame to an ImageAnalysis.Analyzer, the path CameraX uses:
 * analyzer.analyze(ImageProxy) on the caller's thread. The frame is a JPEG ImageProxy (one plane
 * holding the JPEG bytes; the only format whose decoding needs no CameraX native code), with an
 * android.media.Image behind it; the analyzer closes it.
 */
public final class CameraFrames {

    private CameraFrames() {
    }

    public static void feed(ImageAnalysis.Analyzer analyzer, File imageFile) throws IOException {
        byte[] bytes = Files.readAllBytes(imageFile.toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (!"image/jpeg".equals(bounds.outMimeType)) {
            feed(analyzer, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            return;
        }
        analyzer.analyze(new Frame(bytes, bounds.outWidth, bounds.outHeight));
    }

    public static void feed(ImageAnalysis.Analyzer analyzer, Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        analyzer.analyze(new Frame(jpeg.toByteArray(), bitmap.getWidth(), bitmap.getHeight()));
    }

    /** One JPEG frame, as ImageProxy and as the android.media.Image behind it. */
    static final class Frame implements ImageProxy, ImageInfo {
        private final byte[] jpeg;
        private final int width, height;
        private final long timestamp = System.nanoTime();
        private Rect cropRect;
        private boolean closed;

        Frame(byte[] jpeg, int width, int height) {
            this.jpeg = jpeg;
            this.width = width;
            this.height = height;
            this.cropRect = new Rect(0, 0, width, height);
        }

        private ByteBuffer buffer() {
            return ByteBuffer.wrap(jpeg).asReadOnlyBuffer();
        }

        public boolean isClosed() {
            return closed;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(cropRect);
        }

        @Override
        public void setCropRect(Rect rect) {
            cropRect = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            ByteBuffer buffer = buffer();
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public Image getImage() {
            return new Image() {
                @Override
                public int getFormat() {
                    return ImageFormat.JPEG;
                }

                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }

                @Override
                public long getTimestamp() {
                    return timestamp;
                }

                @Override
                public int getTransform() {
                    return 0;
                }

                @Override
                public int getScalingMode() {
                    return 0;
                }

                @Override
                public Plane[] getPlanes() {
                    ByteBuffer buffer = buffer();
                    return new Plane[]{new Plane() {
                        @Override
                        public int getRowStride() {
                            return 0;
                        }

                        @Override
                        public int getPixelStride() {
                            return 0;
                        }

                        @Override
                        public ByteBuffer getBuffer() {
                            return buffer;
                        }
                    }};
                }

                @Override
                public void close() {
                    Frame.this.close();
                }
            };
        }

        @Override
        public TagBundle getTagBundle() {
            return TagBundle.emptyBundle();
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /** The back camera's sensor is mounted landscape: its frames need a quarter turn. */
        @Override
        public int getRotationDegrees() {
            return 90;
        }

        @Override
        public Matrix getSensorToBufferTransformMatrix() {
            return new Matrix();
        }

        @Override
        public void populateExifData(ExifData.Builder builder) {
            builder.setOrientationDegrees(90);
        }
    }
}
