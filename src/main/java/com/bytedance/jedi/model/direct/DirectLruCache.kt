package com.bytedance.jedi.model.direct

import android.util.LruCache

/** An in-memory cache that keeps the most recently used entries. */
open class DirectLruCache<K : Any, V : Any>(maxSize: Int = 32) {

    private val cache = LruCache<K, V>(maxSize)

    fun get(key: K): V? = cache.get(key)

    fun put(key: K, value: V) {
        cache.put(key, value)
    }

    fun clear() = cache.evictAll()
}
