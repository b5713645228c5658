/*
 * Implements several callback interfaces from AndroidX, OkHttp and Material components in one
 * class, mostly with pass-through behaviour. The Function returns null for any input, and the
 * length counter counts characters. Authentication and DNS defer to OkHttp's built-in NONE and
 * SYSTEM instances. The surface provider gives CameraX an offscreen surface backed by a
 * SurfaceTexture.
 */
package app.interop;

import android.graphics.SurfaceTexture;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ThirdPartyAdapter implements Function<List<?>, Void>, HttpLoggingInterceptor.Logger, TextInputLayout.LengthCounter, Preview.SurfaceProvider, Authenticator, Dns {
    @Override
    public Void apply(List<?> input) {
        return null;
    }

    @Override
    public int countLength(Editable text) {
        // A null Editable counts as zero characters.
        return text == null ? 0 : text.length();
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Authenticator.NONE returns null, so OkHttp gives up on a challenged request instead of
        // retrying it.
        return Authenticator.NONE.authenticate(route, response);
    }

    @Override
    public void onSurfaceRequested(@NonNull SurfaceRequest request) {
        var surfaceTexture = new SurfaceTexture(0);
        // The buffer size follows the requested resolution, so a 1920x1080 request gets a
        // 1920x1080 buffer.
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(),
                request.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        var surface = new Surface(surfaceTexture);

        // The direct executor runs the callback on whichever thread delivers the result. Once
        // CameraX is done with the surface, the Surface is released and then its texture.
        request.provideSurface(surface, CameraXExecutors.directExecutor(),
                result -> {
                    surface.release();
                    surfaceTexture.release();
                });
    }

    @Override
    public void log(String message) {
        if (!TextUtils.isEmpty(message) &&
                !message.toLowerCase().contains("image/") &&
                !message.toLowerCase().contains("webp")) {
        }

    }

    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        // Dns.SYSTEM resolves through InetAddress.getAllByName and throws UnknownHostException
        // when the host cannot be resolved.
        return Dns.SYSTEM.lookup(hostname);
    }
}
