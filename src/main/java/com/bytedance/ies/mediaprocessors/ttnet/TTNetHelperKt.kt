@file:JvmName("TTNetHelperKt")

package com.bytedance.ies.mediaprocessors.ttnet

/**
 * 指标上报的域名
 */
const val TTNET_NETLOG_DOMAIN = "netlog.example"

/**
 * HttpDns下发IP的域名
 */
const val TTNET_HTTPDNS_DOMAIN = "dns.example"
