/*
 * Generic response wrapper: success flag, error text, numeric code and a typed payload.
 * BcxObserver picks a branch from isSuccess alone; code and error are only passed along on
 * failure.
 */
package com.evrelix.open.beans.network;

import java.io.Serializable;

public class BcxBaseBean<T> implements Serializable {

    /**
     * true 成功 false 失败
     */
    public boolean isSuccess;
    public String error;
    public int code;
    public T data;

    @Override
    public String toString() {
        return "BcxBaseBean{" +
                "isSuccess=" + isSuccess +
                ", error='" + error + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
