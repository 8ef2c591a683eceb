/*
 * Groups FilterItem entries into one read-only list, empty when none are given.
 */
package com.volcengine.ck.res.bean

data class FilterList(
    val filters: List<FilterItem> = emptyList()
)
