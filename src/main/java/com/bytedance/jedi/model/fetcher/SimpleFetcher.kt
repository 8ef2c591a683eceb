package com.bytedance.jedi.model.fetcher

import io.reactivex.Observable

/** Fetches a response for a request; subclasses do the actual work in requestActual. */
abstract class SimpleFetcher<REQ, RESP> {

    abstract fun requestActual(req: REQ): Observable<RESP>
}
