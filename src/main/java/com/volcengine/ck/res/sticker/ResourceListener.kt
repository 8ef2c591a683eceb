/*
 * Callback for one resource's outcome: progress updates, then either success with the item or
 * failure.
 */
package com.volcengine.ck.res.sticker

interface ResourceListener<T> {

    /**
     * 完成回调
     */
    fun onSuccess(item: T)

    /**
     * 进度回调
     */
    fun onProgress(item: T, progress: Float)

    /**
     * 失败回调
     */
    fun onFailed(errorCode: Int, msg: String)

}
