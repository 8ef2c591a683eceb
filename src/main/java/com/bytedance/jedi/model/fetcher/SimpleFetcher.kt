package com.bytedance.jedi.model.fetcher

import io.reactivex.Observable

/** Fetches a response for a request; subclasses do the actual work in requestActual. */
abstract class SimpleFetcher<REQ, RESP> {

    fun request(req: REQ): Observable<RESP> = requestActual(req)

    abstract fun requestActual(req: REQ): Observable<RESP>
}
