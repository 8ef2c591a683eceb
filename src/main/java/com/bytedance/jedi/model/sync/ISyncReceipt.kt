package com.bytedance.jedi.model.sync

/** A handle on a running sync; releasing it stops the sync. */
interface ISyncReceipt {
    fun release()
}
