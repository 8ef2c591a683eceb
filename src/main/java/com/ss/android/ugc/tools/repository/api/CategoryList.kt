/*
 * Holds a flat list of values alongside a table of key-grouped value lists.
 */
package com.ss.android.ugc.tools.repository.api

data class CategoryList<K, V>(
  val list : List<V>,
  val table : List<Pair<K, List<V>>>
)
