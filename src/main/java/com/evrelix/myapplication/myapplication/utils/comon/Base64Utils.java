/*
 * Holds the 64-character Base64 alphabet as a shared table to look characters up by index.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

/**
 * The Base64 alphabet that RSACipherStrategy encodes with.
 */
public class Base64Utils {
    public static final char[] encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
