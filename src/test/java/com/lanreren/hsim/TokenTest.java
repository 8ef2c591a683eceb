/*
 * Checks Token.getToken by taking its output apart by hand. The base-62 text is turned back into a
 * number, and the last 40 bytes of that number are split into a CRC32 checksum, the app id and a
 * 32-byte AES/CBC block. The block is then decrypted with the 16-byte key, which also serves as
 * the IV. Three uids run through the check, one of them above the int range.
 */
package com.lanreren.hsim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TokenTest {

    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    @Test
    public void tokenOpensWithTheAppKeyToAppUserAndExpiry() throws Exception {
        byte[] key = "0123456789abcdef".getBytes();
        for (long uid : new long[]{1001, 7, 9_000_000_001L}) {
            String token = Token.getToken(42, uid, 1_700_000_000_000L + uid, Base64.getEncoder().encodeToString(key));
            BigInteger value = BigInteger.ZERO;
            // Each character adds its index in DIGITS as one base-62 digit, most significant
            // first.
            for (char c : token.toCharArray()) value = value.multiply(BigInteger.valueOf(62)).add(BigInteger.valueOf(DIGITS.indexOf(c)));
            byte[] raw = value.toByteArray();
            // toByteArray can add a sign byte or drop leading zeros, so only the last 40 bytes are
            // read: 4 for the checksum, 4 for the app id and 32 cipher bytes.
            ByteBuffer bytes = ByteBuffer.wrap(Arrays.copyOfRange(raw, raw.length - 40, raw.length));
            CRC32 crc = new CRC32();
            // The checksum covers only the 32 encrypted bytes, so it starts at offset 8.
            crc.update(bytes.array(), 8, 32);
            // getValue gives an unsigned value as a long; the int cast keeps its low 32 bits so it
            // matches the signed int read from the buffer.
            assertEquals((int) crc.getValue(), bytes.getInt());
            assertEquals(42, bytes.getInt());

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            ByteBuffer plain = ByteBuffer.wrap(cipher.doFinal(bytes.array(), 8, 32));
            // The decrypted fields come in this order: two shorts, the app id, the uid, then the
            // expiry passed in; bytes after the 24th are not checked.
            assertEquals(1, plain.getShort());
            assertEquals(1, plain.getShort());
            assertEquals(42, plain.getInt());
            assertEquals(uid, plain.getLong());
            assertEquals(1_700_000_000_000L + uid, plain.getLong());
        }
    }
}
