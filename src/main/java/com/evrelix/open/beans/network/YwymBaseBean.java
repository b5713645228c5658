/*
 * Response wrapper with a status code, a Message text and a typed payload; YwymObserver treats
 * code 200 as success.
 */
package com.evrelix.open.beans.network;

import java.io.Serializable;

public class YwymBaseBean<T> implements Serializable {
    public int code;
    public String Message;
    public T data;
}
