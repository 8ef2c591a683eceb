/*
 * getToken is the only entry point and keeps no state. The clock feeds the expiry, so calls made
 * in different seconds with the same inputs give different tokens.
 */
package com.lanreren.livertc.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 生成 RTC 进房 Token：应用、房间、用户与过期时间，以 AppKey 做 HMAC-SHA256 签名 */
public class Token {

    /** 有效期 24 小时 */
    private static final long EXPIRE_SECONDS = 24 * 3600;

    public static String getToken(String appId, String appKey, String roomId, String userId) {
        // The expiry in Unix seconds, 86,400 seconds from now.
        long expireAt = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
        byte[] room = roomId.getBytes(StandardCharsets.UTF_8);
        byte[] user = userId.getBytes(StandardCharsets.UTF_8);
        // The 16 bytes hold the two int lengths and the long expiry, so room "r1" and user "u"
        // give 19 bytes in all; ByteBuffer writes the numbers big-endian.
        ByteBuffer message = ByteBuffer.allocate(16 + room.length + user.length);
        message.putInt(room.length).put(room).putInt(user.length).put(user).putLong(expireAt);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // An HmacSHA256 signature is 32 bytes, so the example above gives 51 bytes of content.
            byte[] signature = mac.doFinal(message.array());
            ByteBuffer content = ByteBuffer.allocate(message.capacity() + signature.length);
            content.put(message.array()).put(signature);
            // appId goes into the token unencoded; NO_WRAP keeps the Base64 part on one line.
            return "001" + appId + Base64.encodeToString(content.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any signing error is rethrown as an unchecked exception, so callers never get null.
            throw new IllegalStateException("token signing failed", e);
        }
    }
}
