package com.bytedance.jedi.model.keyless

import io.reactivex.Observable

/** A fetcher that needs no key: each request gives the current value. */
interface ISimpleSingleFetcher<T> {
    fun request(): Observable<T>
}
