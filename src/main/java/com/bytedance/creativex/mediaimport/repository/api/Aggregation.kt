/*
 * Combines two selections into one parenthesised condition joined by AND or OR (AND by default),
 * and joins their argument strings with a comma, recursing into nested aggregations.
 */
package com.bytedance.creativex.mediaimport.repository.api

internal data class Aggregation(
    private val primary: Selection,
    private val secondary: Selection,
    private val aggregate: Aggregate = Aggregate.AND
) : Selection() {

    /**
     * Data class copy is shallow, so the new instance shares the same primary and secondary
     * selections.
     */
    override fun newInstance(): Selection {
        return this.copy()
    }

    override fun asRawSql(): String {
        return "($primary ${aggregate.option} $secondary)"
    }

    override fun asRawSqlArgs(): String {
        return "${primary.asRawSqlArgsTrickily()},${secondary.asRawSqlArgsTrickily()}"
    }

    fun Selection.asRawSqlArgsTrickily() = when (this) {
        is Normal -> this.asRawSqlArgsTrickily()
        is Aggregation -> this.asRawSqlArgs()
    }

    enum class Aggregate(val option: String) { AND("AND"), OR("OR") }
}
