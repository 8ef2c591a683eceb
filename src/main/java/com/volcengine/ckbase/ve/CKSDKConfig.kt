/*
 * Validity checks used by initAuth: token present with non-empty key and token, and licence file
 * existing on disk.
 */
package com.volcengine.ckbase.ve

import java.io.File

fun AuthInfo.isValid(): Boolean {
    return audioAuthToken != null && audioAuthToken.isValid() && File(licensePath).exists()
}

fun AudioAuthToken.isValid(): Boolean {
    return app_key.isNotEmpty() && app_token.isNotEmpty()
}
