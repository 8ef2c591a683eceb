// Stand-in for the IM SDK engine's media helpers (com.bytedance.im.core.multimedia.Util).
package com.bytedance.im.core.multimedia;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Util {
    public static String fileToMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
