package com.ss.ugc.android.editor.base.network

/** A failed fetch: its code and message. */
class NetException(val code: Int, val msg: String?) : Exception(msg)
