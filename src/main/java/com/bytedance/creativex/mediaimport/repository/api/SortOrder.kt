/*
 * Renders one ORDER BY term: Asc leaves the bare column and relies on SQL's default ascending
 * order, while Desc appends DESC.
 */
package com.bytedance.creativex.mediaimport.repository.api

sealed class SortOrder {
  abstract val column: String

  class Asc(override val column: String) : SortOrder() {
    override fun toString(): String {
      return column
    }
  }

  class Desc(override val column: String) : SortOrder() {
    override fun toString(): String {
      return "$column DESC"
    }
  }
}
