package com.volcengine.ckbase

/**
 * 关键配置
 */
object CKAppConfig {

    //是否为海外节点
    var isOverSea: Boolean = false

    //授权类型,默认 Standard
    var productType: String = "Standard"

}
