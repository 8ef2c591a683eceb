package com.ss.ugc.android.editor.core.api

/**
 * Codes 5 and 6 from pause() still mean the call succeeded, so not every non-zero code is a
 * failure.
 */
interface IVideoCompile {
    /**
     * compile the material resource to video
     */
    fun compileVideo(exportVideoPath: String?, listener: IExportStateListener?): Boolean


    val exportRatio: Float

    /***
     * pause the compile process
     *
     * not support vod resource again.
     *
     * @return result 0： 成功
     * 1： 失败
     * 2： 上抛
     * 5： 调用成功但不支持暂停/继续功能
     * 6： 调用成功但返回值还不能通过 onExportProgress
     */
    fun pause(): Int

    fun calculateVideoSize(): Long

    var exportFilePath: String

}
