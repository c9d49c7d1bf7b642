/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as hex.
 */
package com.elvano.android.framework.crypt;

import java.security.MessageDigest;

/**
 * MD5 of a text's UTF-8 bytes, as 32 lower-case hex digits.
 */
public class Md5 {
    public static String getMD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two digits, so 0x0a prints as "0a" and byte -1 as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
