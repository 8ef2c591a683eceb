/*
 * Models a WHERE clause as a tree of conditions. toString gives the SQL text, prefixed with NOT
 * when negated, and asSqlArgs gives the values bound to its placeholders.
 */
package com.bytedance.creativex.mediaimport.repository.api

/**
 * A basic query param of sql, to build a "WHERE" clause basically.
 */
sealed class Selection {
  enum class Operator(internal val option: String) {
    EQUAL("="),
    GREATER(">"),
    LESS("<"),
    GOE(">="),
    LOE("<="),
    NE("!="),
    BETWEEN("BETWEEN"),
    LIKE("LIKE"),
    IN("IN")
    ;
  }

  private var isNot: Boolean = false

  protected abstract fun newInstance(): Selection

  /**
   * Applies the flag to the instance newInstance returns, not to the receiver.
   */
  fun not(): Selection {
    val instance = newInstance()
    instance.isNot = !instance.isNot

    return instance
  }

  final override fun toString(): String = asRawSql().let {
    if (isNot) {
      "NOT $it"
    } else {
      it
    }
  }

  protected abstract fun asRawSql(): String

  protected abstract fun asRawSqlArgs(): String

  /**
   * The raw argument string is split on commas, so "a,b" becomes two bound values, "a" and "b".
   */
  fun asSqlArgs(): Array<String> = asRawSqlArgs().split(",").toTypedArray()
}
