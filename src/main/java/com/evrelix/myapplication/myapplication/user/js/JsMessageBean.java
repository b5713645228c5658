/*
 * Holds one bridge message: the no-argument constructor and public fields let JSON.parseObject
 * fill cmd, content and timestamp, and toString prints all three for logging.
 */
package com.evrelix.myapplication.myapplication.user.js;

import com.alibaba.fastjson2.JSONObject;

import java.io.Serializable;

public class JsMessageBean implements Serializable {

  public JsMessageBean() {
  }

  public JsMessageBean(String cmd, JSONObject content, String timestamp) {
    this.cmd = cmd;
    this.content = content;
    this.timestamp = timestamp;
  }

  public String cmd;
  public JSONObject content;
  public String timestamp;

  @Override
  public String toString() {
    return "JsMessageBean{" + "" +
        "cmd='" + cmd + '\'' +
        ", content=" + content +
        ", timestamp='" + timestamp + '\'' +
        '}';
  }
}
