/*
 * Holds an access key and a secret key, plus a service and region that both have defaults.
 */
package com.ss.ugc.android.editor.main.init

data class SignParams(
    val accessKey : String,
    val secretKey : String,
    val service : String = "iccloud_muse",
    val region : String = "cn-north-1",
)
