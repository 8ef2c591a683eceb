/*
 * Single-method factory that wraps one IItemDecoration in another, and as a fun interface it can
 * be given as a lambda.
 */
package com.bytedance.creativex.mediaimport.view.internal

fun interface IItemDecorationAdapterFactory {

    fun createAdapter(
        delegate: IItemDecoration
    ): IItemDecoration

}
