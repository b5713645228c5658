package com.evrelix.myapplication.myapplication.http;

public interface HttpCallBack<T> {

    /**
     * Data arrives as Object, not T, so implementations must cast it.
     */
    void onSuccess(Object data);

}
