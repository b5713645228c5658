/*
 * Adds an Accept-Language header to every request passing through the OkHttp chain. It reads
 * BcxApplication.language at call time, so a language change applies from the next request.
 */
package com.evrelix.myapplication.myapplication.http;

import com.evrelix.myapplication.myapplication.BcxApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server the language chosen in the app ("zh-CN" or "en-US"), so its messages come back
 * in that language.
 */
public class LanguageInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Accept-Language value already on the request instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Accept-Language", BcxApplication.language)
                .build();
        return chain.proceed(request);
    }
}
