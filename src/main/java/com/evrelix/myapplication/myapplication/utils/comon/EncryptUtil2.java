/*
 * Builds the encrypted request bean from three parts: a secret encrypted by RSACipherStrategy, an
 * RSA signature of the content from signData, and the content DES-encrypted by DesEcode. Any
 * exception along the way is printed and the method returns null, so callers must check for null.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.util.Base64;

import com.evrelix.open.beans.CommonEncryptParamBean;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public abstract class EncryptUtil2 {
    public static CommonEncryptParamBean createEncryptParam(String content) {
        try {
            RSACipherStrategy rsaCipherStrategy = new RSACipherStrategy();
            try {
                // A failure here is only printed, leaving publicKey null, so encryptEmpty then
                // throws and the whole method returns null.
                rsaCipherStrategy.publicKey = RSAUtils.getPublicKey();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //加密为空
            String secret = rsaCipherStrategy.encryptEmpty();

            String signature = signData(content.getBytes(""));
            String data = DesEcode.encryptDes(content);

            CommonEncryptParamBean encryptParamBean = new CommonEncryptParamBean(secret, signature, data, "");
            encryptParamBean.toString();
            return encryptParamBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用私钥对信息生成数字签名。
     */
    public static String signData(byte[] plainText) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        //私钥
        String privateKey = "";
        // The key text is Base64 of a PKCS#8-encoded RSA private key and is decoded before the key
        // spec is built.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateK = keyFactory.generatePrivate(keySpec);
        Signature signature = Signature.getInstance("");
        signature.initSign(privateK);
        signature.update(plainText);
        // The signature bytes are returned as Base64 text with the same line wrapping as
        // Base64.DEFAULT elsewhere.
        return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }


}
