/*
 * Callbacks for a reverse run on a VEEditor, reporting its start, progress, result, failure and
 * finish.
 */
package com.ss.ugc.android.editor.core.handler

import com.ss.android.dalrivio.VEEditor

interface IReverseListener {

    /**
     * -1.  生成失败
     * -2.  重命名失败
     */
    companion object{
        const val ERROR_GEN_FAIL = -1
        const val ERROR_RENAME_FAIL = -2
    }

    fun onReverseStart(editor: VEEditor)

    /**
     * The ret value is a plain Int, separate from the errorCode passed to onReverseFailed.
     */
    fun onReverseDone(ret: Int, reverse: Boolean)

    fun onReverseProgress(progress: Double)

    fun onReverseFailed(errorCode: Int, msg: String)

    fun onReverseFinish()
}
