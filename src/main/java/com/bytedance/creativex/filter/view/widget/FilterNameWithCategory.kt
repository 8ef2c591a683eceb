/*
 * Pairs a filter's display name with an optional category label.
 */
package com.bytedance.creativex.filter.view.widget

data class FilterNameWithCategory(val filterName: String, val category: String?)
