/*
 * Builds an RSA public key from Base64 key text. The text is decoded to bytes, read as an X.509
 * SubjectPublicKeyInfo spec, and turned into a key by the platform's RSA KeyFactory. Decoding and
 * key errors propagate to the caller through the throws clause.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA公钥
 */
public abstract class RSAUtils {

    /**
     * The key text is empty here, so generatePublic throws and callers keep a null key.
     */
    public static PublicKey getPublicKey() throws Exception {
        //公钥
        String publicKey = "";
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
