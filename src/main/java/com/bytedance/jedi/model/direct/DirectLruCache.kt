package com.bytedance.jedi.model.direct

import android.util.LruCache

/** An in-memory cache that keeps the most recently used entries. */
open class DirectLruCache<K : Any, V : Any>(maxSize: Int = 32) : LruCache<K, V>(maxSize)
