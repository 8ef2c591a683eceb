// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): small helpers.
package com.ss.avframework.utils;

import java.util.UUID;

public class MiscUtils {
    /** A new unique id, named after {@code seed}. */
    public static String getUUID(String seed) {
        return UUID.nameUUIDFromBytes((seed + System.nanoTime()).getBytes()).toString();
    }
}
