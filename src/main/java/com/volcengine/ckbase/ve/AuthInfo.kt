/*
 * Pairs a licence file path with an optional audio authorisation token.
 */
package com.volcengine.ckbase.ve

data class AuthInfo(
    val licensePath: String,
    val audioAuthToken: AudioAuthToken?
)
