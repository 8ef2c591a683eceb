package com.ss.ugc.android.editor.core.api

/**
 * Callbacks for one compileVideo call; errors carry both a Java-side code and a native code.
 */
interface IExportStateListener {
    /***
     *
     * @param progress float percentage value of compilation
     */
    fun onExportProgress(progress: Float)

    /***
     * @param error java error code:
     * @param ext native error code
     * @param value percentage value of compilation
     */
    fun onExportError(
        error: Int,
        ext: Int,
        value: Float,
        msg: String?
    )

    fun onExportDone()
}
