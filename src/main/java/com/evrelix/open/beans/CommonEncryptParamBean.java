/*
 * Serializable carrier for four strings, key, sign, data and clientId, filled either through the
 * four-argument constructor or through the empty constructor plus setters, and read back through
 * getters.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class CommonEncryptParamBean implements Serializable {
    private String key;
    private String sign;
    private String data;
    private String clientId;
    public CommonEncryptParamBean(){}
    /**
     * The argument order is key, sign, data, clientId; swapping two of these strings still
     * compiles, so call sites must keep this order.
     */
    public CommonEncryptParamBean(String key, String sign, String data,String clientId) {
        this.key = key;
        this.sign = sign;
        this.data = data;
        this.clientId=clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getSign() {
        return sign;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "CommonEncryptParamBean{" +
                "key='" + key + '\'' +
                ", sign='" + sign + '\'' +
                ", data='" + data + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
