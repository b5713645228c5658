/*
 * Adds a "signature" entry to a parameter map, computed by EncryptUtil2 over the UTF-8 bytes of
 * the map's JSON.
 */
package com.evrelix.myapplication.myapplication.http;

import com.alibaba.fastjson.JSON;
import com.evrelix.myapplication.myapplication.utils.comon.EncryptUtil2;

import java.util.LinkedHashMap;

public abstract class HttpUtil {
    /**
     * 加签名参数
     */
    public static void addSignature(LinkedHashMap<String, String> paramsMap) {
        // The JSON is taken before "signature" is put, so only the earlier entries are signed, in
        // insertion order.
        String json = JSON.toJSONString(paramsMap);
        String signature = "";
        try {
            signature = EncryptUtil2.signData(json.getBytes("utf-8"));
        } catch ( Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("signature", signature);
    }


}
