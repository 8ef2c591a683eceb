package com.volcengine.ckbase

/**
 * 全局静态变量
 */
object CKGlobalConstant {

    var appName = "default"

    // license
    var veLicensePath = ""
    /**
     * Process-wide mutable values, so whatever is assigned last is seen by every reader.
     */
    var veAppKey = ""
    var veToken = ""

    var volcAccessKey = ""
    var volcSecretKey = ""
    // the speech service's app: the settings openspeech.appid / openspeech.token unless the host sets them
    var subtitleAppId: String = System.getProperty("openspeech.appid", "")
    var subtitleToken: String = System.getProperty("openspeech.token", "")

}
