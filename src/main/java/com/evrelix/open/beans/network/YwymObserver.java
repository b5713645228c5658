/*
 * RxJava observer that unwraps YwymBaseBean responses. onNext sends data to onSuccess only when
 * code is 200, and otherwise passes the code, Message and the whole bean to onFail. onError first
 * calls the empty dismissDialog hook, then turns the throwable into one of four fixed messages,
 * its toString text, or a generic text when it is null. Every path ends in the abstract
 * onError(String). Unlike BcxObserver, onNext here does not check isDisposed before dispatching.
 */
package com.evrelix.open.beans.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class YwymObserver<T> extends DisposableObserver<YwymBaseBean<T>> {

    public static final int PARSE_ERROR = 1001;//解析数据失败
    public static final int BAD_NETWORK = 1002;//网络问题
    public static final int CONNECT_ERROR = 1003;//连接错误
    public static final int CONNECT_TIMEOUT = 1004;//连接超时

    private boolean showLoading;


    public YwymObserver(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Calls with a String argument resolve to the abstract onError(String) overload, not back into
     * this method, so there is no recursion.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        dismissDialog();
        if (e instanceof HttpException) {
            onException(BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            // A socket timeout is an InterruptedIOException, so it is reported as a connection
            // timeout.
            onException(CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR);
        } else if (e != null){
            //未知错误
            onError(e.toString());
        }else {
            onError("未知错误");
        }
    }

    @Override
    public void onNext(@NonNull YwymBaseBean<T> baseBean) {
        // 200 表示请求成功
        if (baseBean.code == 200) {
            onSuccess(baseBean.data);
        } else {
            onFail(baseBean.code, baseBean.Message, baseBean);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Turns each error constant into fixed text for onError(String); any other value falls through
     * the switch, and no callback runs.
     */
    private void onException(int errorCode) {
        switch (errorCode) {
            case PARSE_ERROR:
                onError("解析数据失败");
                break;
            case BAD_NETWORK:
                onError("网络不稳定");
                break;
            case CONNECT_ERROR:
                onError("无网络连接");
                break;
            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;
        }
    }

    /**
     * Subclasses receive every error here as text, both the mapped messages and raw exception
     * strings.
     */
    public abstract void onError(String str);

    public abstract void onFail(int code, String message, YwymBaseBean<T> baseBean);

    public abstract void onSuccess(T baseBean);
    public void showLoading() {
        //显示进度条，根据自己实际的逻辑填写
    }

    /**
     * Called at the start of onError, before any error callback runs.
     */
    public void dismissDialog() {
        //隐藏进度条，这个根据自己实际的逻辑填写
    }

}
