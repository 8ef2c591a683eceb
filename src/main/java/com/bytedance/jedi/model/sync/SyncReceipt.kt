/*
 * Wraps one RxJava Disposable; releasing disposes it only while still undisposed.
 */
package com.bytedance.jedi.model.sync

import io.reactivex.disposables.Disposable

class SyncReceipt(private val disposable: Disposable) : ISyncReceipt {

    override fun release() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
