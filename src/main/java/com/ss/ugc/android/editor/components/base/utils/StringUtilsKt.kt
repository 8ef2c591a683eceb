/*
 * Hashes a string with MD5 and returns lowercase two-digit hex for each byte. The extension just
 * forwards to getStringMd5.
 */
package com.ss.ugc.android.editor.components.base.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.getMd5(): String {
    return getStringMd5(this)
}

fun getStringMd5(text: String): String {
    try { // Create MD5 Hash
        val digest = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray uses UTF-8, so the hash covers the string's UTF-8 bytes.
        digest.update(text.toByteArray())
        val messageDigest = digest.digest()
        val hexString = StringBuffer()
        for (aMessageDigest in messageDigest) {
            // Masking gives values from 0 to 255. Byte -1 becomes ff, and 10 becomes a, which the
            // next line pads to 0a.
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            while (h.length < 2) h = "0$h"
            hexString.append(h)
        }
        return hexString.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // This line is reached only when MD5 is unavailable, and it yields an empty string.
    return ""
}
