/*
 * Builds a device identifier from up to four sources: the telephony device ID (read only when
 * READ_PHONE_STATE is granted), ANDROID_ID, the build serial, and a UUID derived from build
 * fields. Each source is read in its own try block, so one failure leaves only that part empty.
 * The non-empty parts are joined with "|" and reduced to an uppercase hex SHA-1 digest. When
 * nothing is available to hash, a random UUID without dashes is returned instead, which differs on
 * every call.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public abstract class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        String tmDevice = "";
        String androidId = "";
        String serialId = "";
        String uuid = "";
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                tmDevice = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            serialId = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each digit is one build field's length mod 10, giving an eight-digit string; for
            // example, a MODEL of length 12 contributes the digit 2.
            String m_szDevIDShort =
                    "" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                            + (Build.DEVICE.length() % 10) + (Build.HARDWARE.length() % 10)
                            + (Build.ID.length() % 10) + (Build.MODEL.length() % 10)
                            + (Build.PRODUCT.length() % 10) + (Build.SERIAL.length() % 10);
            // The digit string's hashCode fills the high 64 bits and the serial's hashCode the low
            // 64 bits; both are ints widened with sign extension.
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), Build.SERIAL.hashCode());
            uuid = deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tmDevice)) {
            deviceId.append(tmDevice).append("|");
        }
        if (!TextUtils.isEmpty(androidId)) {
            deviceId.append(androidId).append("|");
        }
        if (!TextUtils.isEmpty(serialId)) {
            deviceId.append(serialId).append("|");
        }
        if (!TextUtils.isEmpty(uuid)) {
            // Dashes are removed so this part adds 32 hex characters; it is appended last, so it
            // gets no trailing separator.
            uuid = uuid.replace("-", "");
            deviceId.append(uuid);
        }

        if (deviceId.length() > 0) {
            try {
                StringBuilder hexBuilder =new StringBuilder();
                // 对拼接后的标识做 SHA1 摘要
                byte[] hash;
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    md.reset();
                    md.update(deviceId.toString().getBytes("UTF-8"));
                    hash = md.digest();
                } catch (Exception e) {
                    hash = "".getBytes();
                }
                for (byte aHash : hash) {
                    // Masking with 0xFF maps negative bytes to 0–255, and values below 16 get a
                    // leading 0, so every byte yields exactly two digits; byte -1 gives ff, byte
                    // 10 gives 0a, and a 20-byte SHA-1 digest gives 40 characters.
                    String hex = Integer.toHexString(0xFF & aHash);
                    if (hex.length() == 1) {
                        hexBuilder.append('0');
                    }
                    hexBuilder.append(hex);
                }
                // A fixed locale keeps the upper-casing independent of the device's default
                // locale.
                String hashHex = hexBuilder.toString().toUpperCase(Locale.CHINA);

                // Empty hex text falls through to the random fallback below.
                if (!TextUtils.isEmpty(hashHex)) {
                    return hashHex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UUID.randomUUID().toString().replace("-","");
    }

}
