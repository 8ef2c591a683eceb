package com.bytedance.creativex.mediaimport.repository.api

/** A cache of media, values by key. */
interface IMediaCache<K, V>
