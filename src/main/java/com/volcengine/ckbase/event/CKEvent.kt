/*
 * A thin wrapper over LiveEventBus that carries only String payloads, with one channel per key.
 * Posting and observing must use the same key. Forever observers stay attached until
 * removeGlobalObserve is called with the same key and observer, while lifecycle-bound observers
 * detach together with their owner.
 */
package com.volcengine.ckbase.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

object CKEvent {

    @JvmStatic
    fun postCKEvent(key: String, extra: String = "") {
        LiveEventBus.get(key, String::class.java).post(extra)
    }

    @JvmStatic
    fun globalObserve(key: String, observer: Observer<String?>) {
        LiveEventBus.get(key, String::class.java).observeForever(observer)
    }

    @JvmStatic
    fun removeGlobalObserve(key: String, observer: Observer<String?>) {
        LiveEventBus.get(key, String::class.java).removeObserver(observer)
    }


    @JvmStatic
    fun observeByLifeCycle(key: String, lifecycleOwner: LifecycleOwner, observer: Observer<String?>) {
        LiveEventBus.get(key, String::class.java).observe(lifecycleOwner, observer)
    }
}
