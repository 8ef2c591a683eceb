package com.lanreren.hsim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接入Token
 */
public class Token {

    // 标准的62进制的字符
    private static final char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final int standardBase = 256;
    private static final int targetBase = 62;

    public static String getToken(final int appID, final long userID, final long expired, final String encryptKey) throws Exception {
        TokenInfo tokenInfo = new TokenInfo(appID, userID, expired);
        byte[] plainBytes = tokenInfo.toBytes();


        byte[] keyBytes = Base64.getDecoder().decode(encryptKey);
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes, 0, 16);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final byte[] plainBytesPadding = pkcs5Padding(plainBytes, cipher.getBlockSize());

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        byte[] resultBytes = cipher.update(plainBytesPadding, 0, plainBytesPadding.length);

        // Token格式 = 4字节 CRC32校验 + 4字节 appID + 密文 + padding
        java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
        crc32.update(resultBytes);
        long checkSum = crc32.getValue();

        ByteBuffer bbCheckSum = ByteBuffer.allocate(8);
        bbCheckSum.putInt((int) checkSum);
        bbCheckSum.putInt(tokenInfo.ID);

        byte[] prefixBytes = bbCheckSum.array();
        byte[] tokenBytes = new byte[prefixBytes.length + resultBytes.length];
        System.arraycopy(prefixBytes, 0, tokenBytes, 0, prefixBytes.length);
        System.arraycopy(resultBytes, 0, tokenBytes, prefixBytes.length, resultBytes.length);
        String resultToken = encode(tokenBytes);
        return resultToken;
    }

    private static String encode(byte[] tokenBytes) throws Exception {
        byte[] base62Bytes = convert(tokenBytes, standardBase, targetBase);
        translate(base62Bytes, alphabet);
        return new String(base62Bytes);
    }

    /**
     * Converts input bytes from one base to another, where the base is an integer.
     *
     * @param b        the input byte array
     * @param fromBase the base to translate from
     * @param toBase   the base to translate to
     * @return a new byte array holding the digits in the target base, most significant first.
     * @throws Exception
     */
    private static byte[] convert(byte[] b, final int fromBase, final int toBase) throws Exception {
        final ByteBuffer bb = ByteBuffer.allocate(estimateOutputLength(b.length, fromBase, toBase));
        int zeroCount = 0;
        final int len = b.length;
        int position = 0;

        for (int i = 0; i < len && b[i] == 0; ++i) {
            zeroCount++;
        }

        while (b.length > 0) {
            final ByteArrayOutputStream quotient = new ByteArrayOutputStream();
            int remainder = 0;
            final int blen = b.length;
            for (int i = 0; i < blen; ++i) {
                final int input = (b[i] & 0xff);
                int value = input + (remainder * fromBase);
                remainder = value % toBase;
                value = ((value - remainder) / toBase);
                if (quotient.size() > 0 || value != 0) {
                    quotient.write(new byte[]{(byte) value});
                }
            }
            // Appends the remainder each pass.
            bb.put((byte) remainder);

            b = quotient.toByteArray();
            quotient.close();
        }
        // Mustn't forget to append zeros we counted at the beginning.
        if (zeroCount != 0) {
            bb.put(new byte[zeroCount]);
        }
        // Reverse so the most significant digit comes first.
        final byte[] bytes = java.util.Arrays.copyOf(bb.array(), bb.position());
        position = bytes.length - 1;
        for (int i = 0; i < bytes.length / 2; ++i) {
            final byte tmp = bytes[i];
            bytes[i] = bytes[position];
            bytes[position--] = tmp;
        }
        return bytes;
    }

    /**
     * Estimates the length of the output array given the base of input, output, and length of the input array.
     * The actual length may occupy less space.
     *
     * @param inputBase the base to estimate from
     * @param outputBase the base to estimate to
     * @param inputLength the length of the input array
     * @return an integral value which is the estimated length of the output array.
     */
    private static int estimateOutputLength(final int inputLength, final int inputBase, final int outputBase) {
        return (int) Math.ceil((Math.log(inputBase) / Math.log(outputBase)) * inputLength);
    }

    private static void translate(byte[] convertedBytes, char[] charBuffer) {
        for (int i = 0; i < convertedBytes.length; i++) {
            convertedBytes[i] = (byte) (charBuffer[convertedBytes[i]]);
        }
    }

    /**
     * 填充
     * @param src
     * @param blockSize
     * @return
     * @throws IOException
     */
    public static byte[] pkcs5Padding(byte[] src, int blockSize) throws IOException {
        int paddingLength = blockSize - (src.length % blockSize);
        byte[] paddingBytes = new byte[paddingLength];
        for (int i = 0; i < paddingLength; i++) {
            paddingBytes[i] = (byte) paddingLength;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(src);
        outputStream.write(paddingBytes);

        return outputStream.toByteArray();
    }

    private static class TokenInfo {
        int ID;
        short Type;
        int AppID;
        long UserID;
        long Timestamp;

        TokenInfo(final int appID, final long userID, final long expire) {
            this.ID = appID;
            this.Type = 1;
            this.AppID = appID;
            this.UserID = userID;
            this.Timestamp = expire;
        }

        /**
         * 将TokenInfo结构序列化为字节数组
         */
        byte[] toBytes() {
            // 转换为字节流
            final ByteBuffer bytes = ByteBuffer.allocate(4 + 2 + 2 + 8 + 8);
            bytes.putShort((short) 1);
            bytes.putShort(this.Type);
            bytes.putInt(this.AppID);
            bytes.putLong(this.UserID);
            bytes.putLong(this.Timestamp);
            return bytes.array();
        }
    }
}
