/*
 * RxJava observer that unwraps BcxBaseBean responses. onNext sends data to onSuccess when
 * isSuccess is true, and otherwise passes the code, the error and the whole bean to onFail.
 * onError calls the empty dismissDialog hook, then sorts known exception types into four fixed
 * messages and sends any other throwable as its toString text. Both error paths end in the
 * abstract onError(String). Subclasses supply the three abstract callbacks and may override
 * showLoading and dismissDialog.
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

public abstract class BcxObserver<T> extends DisposableObserver<BcxBaseBean<T>> {
  public static final int PARSE_ERROR = 1001;//解析数据失败
  public static final int BAD_NETWORK = 1002;//网络问题
  public static final int CONNECT_ERROR = 1003;//连接错误
  public static final int CONNECT_TIMEOUT = 1004;//连接超时

  public abstract void onError(String e);

  public abstract void onFail(int code, String message, BcxBaseBean<T> data);

  public abstract void onSuccess(T data);

  private boolean showLoading;


  public BcxObserver(boolean showLoading) {
    this.showLoading = showLoading;
  }

  @Override
  public void onNext(@NonNull BcxBaseBean<T> baseBean) {
    // After dispose(), late items are dropped, so no callback runs.
    if (isDisposed()) {
      return;
    }
    if (baseBean != null) {
      baseBean.toString();
    }
    // Only isSuccess picks the branch; code is not checked, so a bean with isSuccess true goes to
    // onSuccess whatever its code.
    if (baseBean.isSuccess) {
      onSuccess(baseBean.data);
    } else {
      onFail(baseBean.code, baseBean.error, baseBean);
    }
  }

  @Override
  public void onError(@NonNull Throwable e) {
    e.printStackTrace();
    e.getMessage();
    dismissDialog();
    // SocketTimeoutException is a subclass of InterruptedIOException, so socket timeouts reach the
    // CONNECT_TIMEOUT branch below, not the unknown-error branch.
    if (e instanceof HttpException) {
      onException(BAD_NETWORK);
    } else if (e instanceof ConnectException
            || e instanceof UnknownHostException) {
      onException(CONNECT_ERROR);
    } else if (e instanceof InterruptedIOException) {
      onException(CONNECT_TIMEOUT);
    } else if (e instanceof JsonParseException
            || e instanceof JSONException
            || e instanceof ParseException) {
      onException(PARSE_ERROR);
    } else {
      //未知错误
      onError(e.toString());
    }
  }

  @Override
  public void onComplete() {
  }

  /**
   * Maps each of the four error constants to fixed text for onError(String); a code outside these
   * four would produce no callback, and only these four are passed in.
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

  public void showLoading() {
    //显示进度条，根据自己实际的逻辑填写
  }

  public void dismissDialog() {
    //隐藏进度条，这个根据自己实际的逻辑填写
  }
}
