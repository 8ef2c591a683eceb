/*
 * Holds one filter's title, resource and icon strings, each empty by default.
 */
package com.volcengine.ck.res.bean

data class FilterItem(
    var title: String = "",
    var resource: String = "",
    var icon: String = ""
)
