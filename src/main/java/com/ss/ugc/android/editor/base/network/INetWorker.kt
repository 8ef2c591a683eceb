package com.ss.ugc.android.editor.base.network

/** The app's network: runs a request on the calling thread. */
interface INetWorker {
    fun execute(requestInfo: RequestInfo): ResponseInfo?
}
