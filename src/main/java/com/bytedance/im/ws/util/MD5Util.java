/*
 * Computes MD5 hex digests through the JDK's MessageDigest.
 */
package com.bytedance.im.ws.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest bytes as a non-negative number, and %032x zero-pads, so
            // leading zero bytes still give 32 characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
