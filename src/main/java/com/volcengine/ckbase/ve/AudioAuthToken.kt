/*
 * Holds the app key, token and expiry timestamp used for audio authorisation.
 */
package com.volcengine.ckbase.ve

data class AudioAuthToken(
    val app_key: String,
    val app_token: String,
    val expiredTs: Long
)
