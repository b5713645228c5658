/*
 * Encrypts a string with DES in ECB mode and PKCS5 padding and returns the ciphertext as Base64
 * text; EncryptUtil2 uses it for the data field of its request bean.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesEcode {

    public static String encryptDes(String encryptString) throws Exception {
        String encStr;
        byte[] strBuff = encryptString.getBytes();
        try {
            DESKeySpec dks = new DESKeySpec("".getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so longer
            // ciphertexts come back as multi-line text.
            encStr = Base64.encodeToString(cipher.doFinal(strBuff), Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure in key or cipher setup is rethrown inside a plain Exception, with the
            // original kept as its cause.
            throw new Exception(e);
        }
        return encStr;
    }
}
