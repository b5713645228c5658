/*
 * Single-method callback that receives a request's parsed result of type T.
 */
package com.evrelix.myapplication.myapplication.http;

public interface HttpCallBack<T> {

    void onSuccess(T data);

}
