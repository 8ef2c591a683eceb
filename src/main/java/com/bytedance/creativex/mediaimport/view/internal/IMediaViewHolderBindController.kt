/*
 * Combines a bind handler with registration of further handlers, which can be removed by instance
 * or by a matching predicate.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IMediaViewHolderBindController<DATA, STATE> : IMediaViewHolderBindHandler<DATA, STATE> {

    fun addHandler(handler: IMediaViewHolderBindHandler<DATA, STATE>)

    fun removeHandler(handler: IMediaViewHolderBindHandler<DATA, STATE>)

    fun removeHandler(predicate: (IMediaViewHolderBindHandler<DATA, STATE>) -> Boolean)
}
