/*
 * Builds Selection trees: selection makes a leaf condition, and the and/or infixes wrap two
 * selections in an Aggregation with the matching operator.
 */
@file:JvmName("QueryParamKt")

package com.bytedance.creativex.mediaimport.repository.api

fun selection(
  column: String,
  args: String,
  operator: Selection.Operator = Selection.Operator.EQUAL
): Selection = Normal(column, operator, args)

infix fun Selection.and(other: Selection): Selection {
  return Aggregation(this, other, Aggregation.Aggregate.AND)
}

infix fun Selection.or(other: Selection): Selection {
  return Aggregation(this, other, Aggregation.Aggregate.OR)
}
