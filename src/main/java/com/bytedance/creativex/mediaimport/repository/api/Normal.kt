/*
 * One "column operator ?" condition whose value is bound through the placeholder rather than
 * written into the SQL.
 */
package com.bytedance.creativex.mediaimport.repository.api

internal data class Normal(
    private val column: String,
    private val operator: Selection.Operator,
    private val args: String
): Selection() {
  override fun newInstance(): Selection = copy()

  override fun asRawSql() = "$column ${operator.option} ?"

  override fun asRawSqlArgs() = "$args"

  /**
   * Exposes the protected argument string outside the Selection hierarchy.
   */
  fun asRawSqlArgsTrickily() = asRawSqlArgs()
}
