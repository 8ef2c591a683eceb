/*
 * Groups receipts so one release call releases each receipt still held.
 */
package com.bytedance.jedi.model.sync

import io.reactivex.internal.util.OpenHashSet

class CompositeReceipt : ISyncReceipt {

    private val hashSet = OpenHashSet<ISyncReceipt>(32)

    fun add(receipt: ISyncReceipt) {
        hashSet.add(receipt)
    }

    fun remove(receipt: ISyncReceipt) {
        receipt.release()
        hashSet.remove(receipt)
    }

    override fun release() {
        // filterIsInstance skips empty key slots and copies into a new list, so removing during
        // iteration works.
        hashSet.keys().filterIsInstance<ISyncReceipt>().forEach {
            it.release()
            hashSet.remove(it)
        }
    }
}
