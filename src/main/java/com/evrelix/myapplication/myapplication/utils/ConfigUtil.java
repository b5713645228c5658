/*
 * Shared in-memory store of JSON strings keyed by code, plus lazy access to the default MMKV store
 * for the saved login. Beans go in as JSON text and come back parsed, with null returned for
 * missing, empty or unparsable entries. The "address" key is filled by LocationUtil.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.YwymGoodsBean;
import com.tencent.mmkv.MMKV;

public abstract class ConfigUtil {

    public static final ArrayMap cache = new ArrayMap<>();
    public static MMKV mmkv = null;
    public static boolean torchEnabled;
    public static boolean configMode;

    public static void putGoodsBean(String code, YwymGoodsBean b) {
        String value = "";
        // A null bean is stored as an empty string, which getGoodsBean reads back as null.
        if (b != null) {
            value = JSONObject.toJSONString(b);
        }
        cache.put(code, value);
    }

    public static YwymGoodsBean getGoodsBean(String code) {
        String value =(String)cache.get(code);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        YwymGoodsBean ret = null;
        try {
            ret = JSON.parseObject(value, YwymGoodsBean.class);
        } catch (Exception ex) {
            // 解析失败时返回 null
        }

        return ret;
    }

    /**
     * Parses the cached string as FwCodeInfoSNBean but returns it typed as Object, so callers must
     * cast.
     */
    public static Object getFwCodeInfo(String code) {
        if (cache.containsKey(code)) {
            String v = (String)cache.get(code);
            if (TextUtils.isEmpty(v) == false) {
                FwCodeInfoSNBean b = null;

                try {
                    b = JSON.parseObject(v, FwCodeInfoSNBean.class);
                } catch (Exception ex) {
                    // 解析失败时返回 null
                }
                return b;
            }
        }
        return null;
    }

    public static LoginInfo getLoginInfo() {
        // Goes through getMmkv, so the default MMKV instance is created on first use.
        String jsonString = getMmkv().decodeString("login_info");

        LoginInfo info = null;
        if (TextUtils.isEmpty(jsonString) == false) {
            try {
                info = JSON.parseObject(jsonString, LoginInfo.class);
            } catch (Exception ex) {
                // 解析失败时返回 null
            }
        }

        return info;
    }

    public static boolean loaded = false;

    public static String getAddress(){
        String address = "";

        // Returns an empty string until a location fix has stored the address.
        if(cache.containsKey("address")){
            address = (String)cache.get("address");
        }

        return address;
    }

    public static MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }

        return mmkv;
    }
}
