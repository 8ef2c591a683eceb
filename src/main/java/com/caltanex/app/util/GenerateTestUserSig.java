package com.caltanex.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The live rooms' sign-in signature for a user: the user, an expiry and a SHA-256 digest of both, in Base64. */
public class GenerateTestUserSig {
    private static final long EXPIRETIME = 604800;

    public static String genTestUserSig(String userId) {
        long expire = System.currentTimeMillis() / 1000 + EXPIRETIME;
        String body = "TLS.identifier:" + userId + "\nTLS.expire:" + expire + "\n";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString((body + Base64.encodeToString(digest, Base64.NO_WRAP)).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
