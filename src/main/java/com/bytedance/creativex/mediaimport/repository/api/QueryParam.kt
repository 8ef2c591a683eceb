/*
 * Carries everything a media query needs and renders it into projection, selection, selection args
 * and ordering strings. Paging from a MediaRange is placed by Android version: before R it is
 * appended to the sort order, and from R on limitAndOffset supplies it separately.
 */
package com.bytedance.creativex.mediaimport.repository.api

import com.bytedance.creativex.mediaimport.util.isROrLater

data class QueryParam(
  val mediaType: MediaType,
  val columns: List<String>,
  val selection: Selection? = null,
  val sortOrders: List<SortOrder>? = null,
) {
  fun projection() = columns.toTypedArray()

  fun selectionString() = selection?.toString()

  fun selectionArgs() = selection?.asSqlArgs()

  fun sortOrderWithLimitAndOffset(range: MediaRange): String? {

    val order = sortOrders?.joinToString()
    // With no orders and range (20, 10) before R, this yields " LIMIT 10 OFFSET 20"; with no
    // orders and range (0, 0), the result is null.
    return if (order != null || range.totalCount > 0 || range.startPosition > 0) {
      if (isROrLater()) {
        order
      } else {
        (order ?: "") +
            " LIMIT ${if (range.totalCount > 0) range.totalCount else -1}" +
            if (range.startPosition > 0) " OFFSET ${range.startPosition}" else ""
      }
    } else {
      null
    }
  }

  fun limitAndOffset(range: MediaRange): String? {
    // From R on, range (0, 5) gives "5 OFFSET 0"; before R this returns null because paging is
    // already in the sort order.
    return if (isROrLater() && (range.totalCount > 0 || range.startPosition > 0)) {
      "${if (range.totalCount > 0) range.totalCount else -1} OFFSET ${range.startPosition}"
    } else {
      null
    }
  }
}
