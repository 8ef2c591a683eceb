package com.ss.ugc.android.editor.base.network

/** The result of a fetch. */
interface IFetchListener<T> {
    fun onSuccess(response: T)
    fun onFailure(ex: NetException)
}
