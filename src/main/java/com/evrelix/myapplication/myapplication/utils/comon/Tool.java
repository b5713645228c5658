/*
 * Checks whether a string looks like a phone number: non-empty, exactly 11 characters, and
 * starting with 1.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.text.TextUtils;

public abstract class Tool {
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11) {
            return false;
        }
        return phone.startsWith("1");
    }

}
