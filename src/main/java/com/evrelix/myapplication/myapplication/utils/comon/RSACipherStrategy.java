/*
 * Encrypts with RSA in ECB mode with PKCS#1 padding using a caller-set public key. The ciphertext
 * is then Base64-encoded by hand with Base64Utils.encodeTable, turning each three input bytes into
 * four characters, with = padding. publicKey must be assigned before encryptEmpty is called,
 * otherwise it throws NullPointerException.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA加密
 */
public class RSACipherStrategy extends CipherStrategy {

    /**
     * Filled directly by callers such as EncryptUtil2; no constructor or setter sets it.
     */
    public PublicKey publicKey;

    public final String encryptEmpty() {
        String plainString = "";
        if (publicKey == null) {
            throw new NullPointerException("PublicKey is null, please init it first");
        }
        byte[] encData = null;
        byte[] plainBytes = plainString.getBytes();
        try {
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cp.init(Cipher.ENCRYPT_MODE, publicKey);
            // 执行加密操作返回加密字节数组
            encData = cp.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64 编码加密结果
        StringBuffer sb = new StringBuffer();
        int len = encData.length;
        int i = 0;
        int b1, b2, b3;
        while (i < len) {
            // Masking with 0xff makes each byte 0–255, so every shifted value indexes the table
            // within 0–63; b1 >>> 2 takes the top six bits.
            b1 = encData[i++] & 0xff;
            // One byte left: its low two bits, shifted left by 4, form the second index, and two =
            // characters pad the group; byte 0xFF gives indexes 63 and 48.
            if (i == len) {
                sb.append(Base64Utils.encodeTable[b1 >>> 2]);
                sb.append(Base64Utils.encodeTable[(b1 & 0x3) << 4]);
                sb.append("==");
                break;
            }
            b2 = encData[i++] & 0xff;
            // Two bytes left: their 16 bits spread over three characters, the last with two zero
            // low bits, and one = pads the group.
            if (i == len) {
                sb.append(Base64Utils.encodeTable[b1 >>> 2]);
                sb.append(Base64Utils.encodeTable[((b1 & 0x03) << 4) | ((b2 & 0xf0) >>> 4)]);
                sb.append(Base64Utils.encodeTable[(b2 & 0x0f) << 2]);
                sb.append("=");
                break;
            }
            b3 = encData[i++] & 0xff;
            // Full group: 24 bits split into four six-bit indexes; with a 2048-bit key the
            // 256-byte ciphertext gives 85 full groups plus one byte, or 344 characters.
            sb.append(Base64Utils.encodeTable[b1 >>> 2]);
            sb.append(Base64Utils.encodeTable[((b1 & 0x03) << 4) | ((b2 & 0xf0) >>> 4)]);
            sb.append(Base64Utils.encodeTable[((b2 & 0x0f) << 2) | ((b3 & 0xc0) >>> 6)]);
            sb.append(Base64Utils.encodeTable[b3 & 0x3f]);
        }
        return sb.toString();
    }
}
