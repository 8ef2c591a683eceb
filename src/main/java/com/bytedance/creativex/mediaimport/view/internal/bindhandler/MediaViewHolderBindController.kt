/*
 * Fans one bind call out to a mutable, ordered list of handlers, so features can be attached to or
 * detached from a view holder's binding at runtime.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindController
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler

internal class MediaViewHolderBindController<DATA, STATE> : IMediaViewHolderBindController<DATA, STATE> {

    companion object {
        /**
         * Adds the handlers in list order, which is the order handleBind later runs them in.
         */
        fun <DATA, STATE> withDefault(
            defaultHandlers: List<IMediaViewHolderBindHandler<DATA, STATE>>
        ): IMediaViewHolderBindController<DATA, STATE> {
            val controller = MediaViewHolderBindController<DATA, STATE>()
            defaultHandlers.forEach {
                controller.addHandler(it)
            }
            return controller
        }
    }

    private val handlers = mutableListOf<IMediaViewHolderBindHandler<DATA, STATE>>()

    /**
     * Runs in insertion order; with no handlers nothing happens, and a handler added twice runs
     * twice.
     */
    override fun handleBind(data: DATA, position: Int, state: STATE) {
        handlers.forEach {
            it.handleBind(data, position, state)
        }
    }

    override fun addHandler(handler: IMediaViewHolderBindHandler<DATA, STATE>) {
        handlers.add(handler)
    }

    /**
     * Removes only the first equal entry, so a duplicate added earlier keeps running.
     */
    override fun removeHandler(handler: IMediaViewHolderBindHandler<DATA, STATE>) {
        handlers.remove(handler)
    }

    /**
     * Unlike the other overload, this removes every handler the predicate matches.
     */
    override fun removeHandler(predicate: (handler: IMediaViewHolderBindHandler<DATA, STATE>) -> Boolean) {
        handlers.removeAll(predicate)
    }
}
