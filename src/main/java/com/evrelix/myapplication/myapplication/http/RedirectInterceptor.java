package com.evrelix.myapplication.myapplication.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only 302, 307 and 308 are re-sent. newBuilder keeps the method, headers and body, so a
        // POST stays a POST.
        switch (response.code()) {
            case 307:
            case 308:
            case 302:
                String redirectUrl = response.header("Location");
                // A relative Location is resolved against the request's URL. Without a usable one
                // the redirect can't be followed, and the response is handed back as it is.
                HttpUrl url = redirectUrl == null ? null : request.url().resolve(redirectUrl);
                if (url == null) {
                    break;
                }
                // Closed before the second proceed so the first connection is released.
                response.close();
                // 创建新的请求并手动设置新的 URL
                Request newRequest = request.newBuilder().url(url).build();
                return chain.proceed(newRequest);
            default:
                break;
        }
        return response;
    }
}
