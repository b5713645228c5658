/*
 * Login response fields held as strings, with two checks based on which fields are filled.
 */
package com.evrelix.open.beans;

import android.text.TextUtils;

public class LoginInfo {
    public String message;
    public String CustomerID;
    public String mobile;
    public String WEIXIN;
    public String nickname;
    public String user_img;
    public String member_id;

    public LoginInfo() {
        super();
    }

    /**
     * Valid only when CustomerID is neither null nor empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(CustomerID);
    }

    public boolean isWxLogin() {
        return !TextUtils.isEmpty(WEIXIN);
    }
}
