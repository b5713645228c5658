/*
 * Wrapper that nests one AppConfigBean under the phoneInfo field.
 */
package com.evrelix.open.beans;

public class AppConfigDataBean {
    public AppConfigBean phoneInfo;

    @Override
    public String toString() {
        return "AppConfigDataBean{" +
                "phoneInfo=" + phoneInfo +
                '}';
    }
}
