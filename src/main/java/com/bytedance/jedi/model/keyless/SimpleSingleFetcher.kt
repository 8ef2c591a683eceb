/*
 * Implements the keyless fetcher by handing each request() straight to requestActual, which
 * subclasses supply.
 */
package com.bytedance.jedi.model.keyless

import io.reactivex.Observable

abstract class SimpleSingleFetcher<T> : ISimpleSingleFetcher<T> {

    override fun request(): Observable<T> = requestActual()

    abstract fun requestActual(): Observable<T>
}
